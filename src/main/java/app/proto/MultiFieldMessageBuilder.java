package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class MultiFieldMessageBuilder extends MessageBuilder {
   public MultiFieldMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
