/*
 * Builder setters for IntFlagMessage. Each one calls copyOnWrite, casts instance, then sets the
 * presence bit (1 for index, 2 for visible) with the value so that the field gets serialized.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class IntFlagMessageBuilder extends MessageBuilder {
   public IntFlagMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }

    public final void setIndex(int value) {
        copyOnWrite();
        IntFlagMessage message = (IntFlagMessage) instance;
        message.bitField0_ |= 1;
        message.index = value;
    }

    public final void setVisible(boolean value) {
        copyOnWrite();
        IntFlagMessage message = (IntFlagMessage) instance;
        message.bitField0_ |= 2;
        message.visible = value;
    }
}
