/*
 * Builds Options messages. Each setter calls copyOnWrite(), casts instance to Options, sets its
 * presence bit in bitField and stores the value, so later calls to Options.writeTo() and
 * getSerializedSize() see the field. Mode, kind and priority are the three fields the Options
 * initialization check requires; their setters reject zero and convert the value through
 * FragmentTransactions. The other five store their argument unchanged.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

import app.adapters.FragmentTransactions;

public final class OptionsBuilder extends MessageBuilder {

    /**
     * Each setter calls copyOnWrite() first and throws NullPointerException on 0 before touching the
     * message. It then sets its presence bit: mode 1, kind 2, priority 4.
     */
    public final void setKind(int value) {

        copyOnWrite();
        Options message = (Options) instance;

        if (value == 0) {
            throw null;
        }

        message.bitField |= 2;
        message.kind = FragmentTransactions.forKind(value);

    }

    public final void setMode(int value) {
        copyOnWrite();
        Options message = (Options) instance;
        if (value == 0) {
            throw null;
        }
        message.bitField |= 1;
        message.mode = FragmentTransactions.forMode(value);
    }

    public final void setPriority(int value) {
        copyOnWrite();
        Options message = (Options) instance;
        if (value == 0) {
            throw null;
        }
        message.bitField |= 4;
        message.priority = FragmentTransactions.forPriority(value);
    }

    /**
     * Options.dynamicMethod case 5 creates one of these around Options.defaultInstance.
     */
    public OptionsBuilder(GeneratedMessageLite message) {
        super(message);
    }

    /**
     * count, retries and window accept any int, including zero and negatives. Bits 8, 64 and 128
     * mark them present, so writeTo() emits them even when the value is zero.
     */
    public final void setCount(int value) {
        copyOnWrite();
        Options message = (Options) instance;
        message.bitField |= 8;
        message.count = value;
    }

    /**
     * Setting false still sets bit 16, so field 6 is written with false rather than left out.
     */
    public final void setEnabled(boolean value) {
        copyOnWrite();
        Options message = (Options) instance;
        message.bitField |= 16;
        message.enabled = value;
    }

    public final void setLabel(ByteString value) {
        copyOnWrite();
        Options message = (Options) instance;
        message.bitField |= 32;
        message.label = value;
    }

    public final void setRetries(int value) {
        copyOnWrite();
        Options message = (Options) instance;
        message.bitField |= 64;
        message.retries = value;
    }

    public final void setWindow(int value) {
        copyOnWrite();
        Options message = (Options) instance;
        message.bitField |= 128;
        message.window = value;
    }
}
