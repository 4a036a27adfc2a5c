package app.proto;

import protolite.GeneratedMessage;
import protolite.MessageBuilder;

public final class FlagsBuilder extends MessageBuilder {
   /**
    * Builder for Flags; case 5 of Flags.dynamicMethod creates it from the default instance.
    */
   public FlagsBuilder(GeneratedMessage generatedMessage) {
      super(generatedMessage);
   }
}
