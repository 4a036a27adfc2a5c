package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


public final class ProxyBuilder extends MessageBuilder {
   /**
    * Adds nothing to GeneratedMessageLite.Builder and passes the given message straight to the superclass
    * constructor.
    */
   public ProxyBuilder(GeneratedMessageLite generatedMessage) {
      super(generatedMessage);
   }
}
