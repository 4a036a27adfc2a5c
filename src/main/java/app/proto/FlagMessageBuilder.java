/*
 * FlagMessageBuilder is the builder for FlagMessage. Its one setter calls copyOnWrite(), sets bit
 * 1 and stores enabled_, so false is still marked present.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class FlagMessageBuilder extends MessageBuilder {
    public FlagMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setEnabled(boolean value) {
        copyOnWrite();
        FlagMessage message = (FlagMessage) instance;
        message.bitField0_ |= 1;
        message.enabled_ = value;
    }
}
