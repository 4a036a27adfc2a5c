package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


public final class FlagsBuilder extends MessageBuilder {
   /**
    * Builder for Flags; case 5 of Flags.dynamicMethod creates it from the default instance.
    */
   public FlagsBuilder(GeneratedMessageLite generatedMessage) {
      super(generatedMessage);
   }
}
