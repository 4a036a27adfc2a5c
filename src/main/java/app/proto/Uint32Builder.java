/*
 * Sets three fields of the builder's instance, cast to SyncOptions, each with its own presence bit
 * in bitField.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Uint32Builder extends MessageBuilder {
	public Uint32Builder(GeneratedMessageLite proto) {
		super(proto);
	}

    /**
     * Bits 1, 2 and 4 belong to enabled, count and strict in turn; each setter ORs in only its own
     * bit, so none clears another's.
     */
    public final void setEnabled(boolean value) {
        copyOnWrite();
        SyncOptions message = (SyncOptions) instance;
        message.bitField |= 1;
        message.enabled = value;
    }

    public final void setCount(int value) {
        copyOnWrite();
        SyncOptions message = (SyncOptions) instance;
        message.bitField |= 2;
        message.count = value;
    }

    public final void setStrict(boolean value) {
        copyOnWrite();
        SyncOptions message = (SyncOptions) instance;
        message.bitField |= 4;
        message.strict = value;
    }
}
