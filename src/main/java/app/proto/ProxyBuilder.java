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

    public final void setEnabled(boolean value) {
        copyOnWrite();
        Options2 message = (Options2) instance;
        message.bitField |= 2;
        message.enabled = value;
    }
}
