package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class EnumPairMessageBuilder extends MessageBuilder {
	public EnumPairMessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
