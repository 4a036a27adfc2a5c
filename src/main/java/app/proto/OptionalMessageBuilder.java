package app.proto;

import app.lite.GeneratedMessage;
import app.lite.MessageBuilder;

/**
 * Adds nothing to MessageBuilder; it starts from the default instance passed in.
 */
public final class OptionalMessageBuilder extends MessageBuilder {
   public OptionalMessageBuilder(GeneratedMessage defaultInstance) {
      super(defaultInstance);
   }
}
