/*
 * Sets the two flags of the builder's BoolPairMessage and marks each present, so that
 * getSerializedSize and writeTo include it.
 */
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

    /**
     * Bit 1 of bitField0_ marks field 6 present and bit 2, set by setOtherFlag, marks field 7;
     * both setters only OR bits in, so neither clears the other's.
     */
    public final void setFlag(boolean value) {
        copyOnWrite();
        BoolPairMessage message = (BoolPairMessage) instance;
        message.bitField0_ |= 1;
        message.flag_ = value;
    }

    public final void setOtherFlag(boolean value) {
        copyOnWrite();
        BoolPairMessage message = (BoolPairMessage) instance;
        message.bitField0_ |= 2;
        message.secondFlag_ = value;
    }
}
