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
}
