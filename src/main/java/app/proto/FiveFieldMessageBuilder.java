/*
 * Sets FiveFieldMessage fields from a builder started at its default instance. Each setter calls
 * copyOnWrite before casting instance and writing. It then sets the field's presence bit together
 * with its value, since getSerializedSize and writeTo skip any field whose bit is clear.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class FiveFieldMessageBuilder extends MessageBuilder {
   public FiveFieldMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }

    /**
     * Unlike parsing, no isValidScale check applies here, so any int is stored in first and
     * written as field 1.
     */
    public final void setFirst(int value) {
        copyOnWrite();
        FiveFieldMessage message = (FiveFieldMessage) instance;
        message.bitField0_ |= 1;
        message.first = value;
    }

    public final void setSecond(int value) {
        copyOnWrite();
        FiveFieldMessage message = (FiveFieldMessage) instance;
        message.bitField0_ |= 2;
        message.second = value;
    }

    public final void setActive(boolean value) {
        copyOnWrite();
        FiveFieldMessage message = (FiveFieldMessage) instance;
        message.bitField0_ |= 4;
        message.active = value;
    }

    public final void setWidth(int value) {
        copyOnWrite();
        FiveFieldMessage message = (FiveFieldMessage) instance;
        message.bitField0_ |= 8;
        message.width = value;
    }

    public final void setHeight(int value) {
        copyOnWrite();
        FiveFieldMessage message = (FiveFieldMessage) instance;
        message.bitField0_ |= 16;
        message.height = value;
    }
}
