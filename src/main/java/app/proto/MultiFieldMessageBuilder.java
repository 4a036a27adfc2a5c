package app.proto;

import app.lite.GeneratedMessage;
import app.lite.MessageBuilder;

/**
 * Adds nothing to MessageBuilder; it starts from the default instance passed in.
 */
public final class MultiFieldMessageBuilder extends MessageBuilder {
   public MultiFieldMessageBuilder(GeneratedMessage defaultInstance) {
      super(defaultInstance);
   }
}
