/*
 * LegacyBuilder casts instance to Settings2. Each setter calls copyOnWrite(), then sets one bit in
 * bitField and stores one field.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Builder that passes the given default instance to GeneratedMessageLite.Builder and declares nothing else.
 */
public final class LegacyBuilder extends MessageBuilder {
    public LegacyBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The bits are 1 for mode, 2 for active and 8 for retries. No setter here touches bit 4.
     */
    public final void setMode(int value) {
        copyOnWrite();
        Settings2 message = (Settings2) instance;
        message.bitField |= 1;
        message.mode = value;
    }

    public final void setActive(boolean value) {
        copyOnWrite();
        Settings2 message = (Settings2) instance;
        message.bitField |= 2;
        message.active = value;
    }

    public final void setRetries(int value) {
        copyOnWrite();
        Settings2 message = (Settings2) instance;
        message.bitField |= 8;
        message.retries = value;
    }
}
