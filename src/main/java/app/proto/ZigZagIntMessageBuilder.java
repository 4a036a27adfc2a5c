package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class ZigZagIntMessageBuilder extends MessageBuilder {
   public ZigZagIntMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }

    public final void setValue(int value) {
        copyOnWrite();
        ZigZagIntMessage message = (ZigZagIntMessage) instance;
        message.bitField0_ |= 1;
        message.value = value;
    }
}
