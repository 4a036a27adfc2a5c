package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Uint32MessageBuilder extends MessageBuilder {
	public Uint32MessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
