/*
 * SampleBatchBuilder is the builder for SampleBatch. Each method calls copyOnWrite() before
 * casting instance. setDuration sets bit 1 and duration_, and addAllValues appends to values_.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class SampleBatchBuilder extends MessageBuilder {
    public SampleBatchBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setDuration(int value) {
        copyOnWrite();
        SampleBatch message = (SampleBatch) instance;
        message.bitField0_ |= 1;
        message.duration_ = value;
    }

    /**
     * Appends to the repeated values, copying the list first when it is still the shared
     * immutable one.
     */
    public final void addAllValues(Iterable<Integer> values) {
        copyOnWrite();
        SampleBatch message = (SampleBatch) instance;
        if (!message.values_.isModifiable()) {
            // The copy is given capacity size * 2 + 10, for example 22 for a list of 6 elements.
            message.values_ = message.values_.mutableCopyWithCapacity(message.values_.size() * 2 + 10);
        }
        // Each Integer is unboxed, so a null element throws NullPointerException, and the elements
        // added before it remain.
        for (Integer value : values) {
            message.values_.addInt(value);
        }
    }
}
