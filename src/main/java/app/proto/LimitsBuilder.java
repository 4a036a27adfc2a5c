/*
 * Sets the two Limits fields after copyOnWrite(), marking bit 1 for enabled and bit 2 for size.
 * The setters return void, so calls cannot be chained.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class LimitsBuilder extends MessageBuilder {

   public LimitsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }

    public final void setEnabled(boolean value) {
        copyOnWrite();
        Limits message = (Limits) instance;
        message.bitField |= 1;
        message.enabled = value;
    }

    public final void setSize(int value) {
        copyOnWrite();
        Limits message = (Limits) instance;
        message.bitField |= 2;
        message.size = value;
    }
}
