package app.proto;

import app.lite.GeneratedMessage;
import app.lite.MessageBuilder;

/**
 * Adds nothing to MessageBuilder; it starts from the default instance passed in.
 */
public final class ZigZagIntMessageBuilder extends MessageBuilder {
   public ZigZagIntMessageBuilder(GeneratedMessage defaultInstance) {
      super(defaultInstance);
   }
}
