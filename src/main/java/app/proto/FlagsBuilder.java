/*
 * Builder for Flags. Each setter calls copyOnWrite, then sets the value together with its presence
 * bit, so that getSerializedSize and writeTo include the field.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


public final class FlagsBuilder extends MessageBuilder {
   public FlagsBuilder(GeneratedMessageLite generatedMessage) {
      super(generatedMessage);
   }

    public final void setWarning(boolean value) {
        copyOnWrite();
        Flags message = (Flags) instance;
        message.bitField |= 1;
        message.warning = value;
    }

    public final void setError(boolean value) {
        copyOnWrite();
        Flags message = (Flags) instance;
        message.bitField |= 2;
        message.error = value;
    }
}
