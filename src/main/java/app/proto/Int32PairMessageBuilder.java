package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Int32PairMessageBuilder extends MessageBuilder {
	public Int32PairMessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
