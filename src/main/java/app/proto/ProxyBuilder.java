package app.proto;

import protolite.GeneratedMessage;
import protolite.MessageBuilder;

public final class ProxyBuilder extends MessageBuilder {
   /**
    * Adds nothing to MessageBuilder and passes the given message straight to the superclass
    * constructor.
    */
   public ProxyBuilder(GeneratedMessage generatedMessage) {
      super(generatedMessage);
   }
}
