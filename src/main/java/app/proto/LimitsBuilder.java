package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Builder Limits returns for case 5, seeded with its default instance.
 */
public final class LimitsBuilder extends MessageBuilder {

   public LimitsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }
}
