/*
 * Writes count and enabled into the SimpleFlagMessage that MessageBuilder holds, and sets one
 * presence bit for each so the message records which fields were given.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Holds no state of its own; construction is entirely delegated to MessageBuilder.
 */
public final class ExtraBuilder extends MessageBuilder {
  public ExtraBuilder(GeneratedMessageLite instance) {
    super(instance);
  }

    public final void setCount(int value) {
        // copyOnWrite is called before instance is read; bit 1 flags count and bit 2 flags
        // enabled.
        copyOnWrite();
        SimpleFlagMessage message = (SimpleFlagMessage) instance;
        message.bitField0_ |= 1;
        message.count = value;
    }

    public final void setEnabled(boolean value) {
        copyOnWrite();
        SimpleFlagMessage message = (SimpleFlagMessage) instance;
        message.bitField0_ |= 2;
        message.enabled = value;
    }
}
