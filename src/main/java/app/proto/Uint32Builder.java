package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Uint32Builder extends MessageBuilder {
	public Uint32Builder(GeneratedMessageLite proto) {
		super(proto);
	}
}
