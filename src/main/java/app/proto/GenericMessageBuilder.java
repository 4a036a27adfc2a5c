package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class GenericMessageBuilder extends MessageBuilder {
   public GenericMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }

    public final void setValue(int value) {
        copyOnWrite();
        Int32Message message = (Int32Message) instance;
        message.bitField0_ |= 1;
        message.value_ = value;
    }
}
