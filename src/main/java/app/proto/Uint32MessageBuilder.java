/*
 * Sets value_ on the builder's Uint32Message and ORs in bit 1, the bit its initialization check
 * requires.
 */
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

    public final void setValue(int value) {
        copyOnWrite();
        Uint32Message message = (Uint32Message) instance;
        message.bitField0_ |= 1;
        message.value_ = value;
    }
}
