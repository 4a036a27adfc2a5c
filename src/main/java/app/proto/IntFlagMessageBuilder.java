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
}
