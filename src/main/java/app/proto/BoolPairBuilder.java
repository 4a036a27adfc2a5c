package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class BoolPairBuilder extends MessageBuilder {
	public BoolPairBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
