/*
 * Sets only dirty and direction of a ReportOptions, with bits 16 and 32, each after copyOnWrite().
 * These setters never set kind, state or priority, the bits the initialization check needs, and
 * setDirection stores any int without the 0-or-1 screening that parsing applies.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class ReportOptionsBuilder extends MessageBuilder {

   public ReportOptionsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }

    public final void setDirty(boolean value) {
        copyOnWrite();
        ReportOptions message = (ReportOptions) instance;
        message.bitField |= 16;
        message.dirty = value;
    }

    public final void setDirection(int value) {
        copyOnWrite();
        ReportOptions message = (ReportOptions) instance;
        message.bitField |= 32;
        message.direction = value;
    }
}
