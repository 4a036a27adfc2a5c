/*
 * Sets firstValue_ or secondValue_ on the builder's EnumPairMessage and marks each one present
 * through its bit in bitField0_.
 */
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

    /**
     * Unlike parsing, this has no range check: any int, such as 5, is stored with bit 1 set and
     * later written by writeEnum.
     */
    public final void setFirstValue(int value) {
        copyOnWrite();
        EnumPairMessage message = (EnumPairMessage) instance;
        message.bitField0_ |= 1;
        message.firstValue_ = value;
    }

    public final void setSecondValue(int value) {
        copyOnWrite();
        EnumPairMessage message = (EnumPairMessage) instance;
        message.bitField0_ |= 2;
        message.secondValue_ = value;
    }
}
