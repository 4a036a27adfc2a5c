package app.proto;

import com.google.protobuf.GeneratedMessageLite;


public final class ProxyBuilder extends GeneratedMessageLite.Builder {
   /**
    * Adds nothing to GeneratedMessageLite.Builder and passes the given message straight to the superclass
    * constructor.
    */
   public ProxyBuilder(GeneratedMessageLite generatedMessage) {
      super(generatedMessage);
   }
}
