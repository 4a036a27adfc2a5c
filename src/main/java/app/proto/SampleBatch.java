/*
 * SampleBatch is a protobuf-lite message with an optional int32 duration_ on field 5 and a
 * repeated int32 list values_ on field 6. Parsing accepts values one per tag and as packed,
 * length-prefixed runs, and it copies values_ before appending whenever the list is not
 * modifiable. getSerializedSize memoizes the total and stores the packed payload length in
 * valuesMemoizedSerializedSize. writeTo calls getSerializedSize itself and then reads that field.
 * SampleBatchBuilder appends under the same copy-before-modify rule.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with duration (field 5, presence bit 1) and a repeated values list (field 6). writeTo
 * always writes the values packed.
 */
public final class SampleBatch extends GeneratedMessageLite {
    /**
     * Built once by case 7 under double-checked locking. It is volatile so the finished parser is
     * visible to all threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Frozen by the static block and returned by cases 0, 2 and 6.
     */
    public static final SampleBatch DEFAULT_INSTANCE = new SampleBatch();
    /**
     * Only bit 1 is used, for duration_. values_ has no bit, and an empty list is simply not
     * written.
     */
    public int bitField0_;
    public int duration_;
    /**
     * Payload byte count of values. getSerializedSize() sets it, and writeTo() writes it as the
     * packed length.
     */
    public int valuesMemoizedSerializedSize = -1;
    /**
     * Starts as the list returned by emptyIntList(). Parsing and the builder replace it with a
     * copy before their first add when it is not modifiable.
     */
    public Internal.IntList values_ = emptyIntList();

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Starts true. Case 1 clears it when sampleBatch lacks duration_.
        boolean otherHasDuration = true;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SampleBatch sampleBatch = (SampleBatch) arg1;
                boolean hasDuration = (this.bitField0_ & 1) == 1;
                if ((sampleBatch.bitField0_ & 1) != 1) {
                    otherHasDuration = false;
                }
                this.duration_ = visitor.visitInt(hasDuration, this.duration_, otherHasDuration, sampleBatch.duration_);
                // values_ has no presence bit and is merged through visitor.visitIntList instead.
                this.values_ = visitor.visitIntList(this.values_, sampleBatch.values_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= sampleBatch.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = codedInput.readTag();
                        if (tag != 0) {
                            // Tag 40 is field 5 as a varint. Tag 48 is field 6 as a single varint,
                            // and tag 50 is field 6 length-delimited. Both forms of field 6
                            // append, so they can be mixed in one stream and keep their stream
                            // order.
                            if (tag == 40) {
                                this.bitField0_ |= 1;
                                this.duration_ = codedInput.readInt32();
                            } else if (tag == 48) {
                                // While values_.isModifiable() is false, values_ is replaced by
                                // mutableCopy(values_) before any value is added.
                                if (!this.values_.isModifiable()) {
                                    this.values_ = mutableCopy(this.values_);
                                }
                                this.values_.addInt(codedInput.readInt32());
                            } else if (tag == 50) {
                                // packed encoding of the repeated values
                                int pushLimit = codedInput.pushLimit(codedInput.readInt32());
                                // pushLimit confines reads to the declared byte count and returns
                                // the outer limit for popLimit to restore. The copy is skipped for
                                // an empty run, so a length of 0 adds nothing. Example: a length
                                // of 3 followed by bytes 01 02 03 appends 1, 2 and 3.
                                if (!this.values_.isModifiable() && codedInput.getBytesUntilLimit() > 0) {
                                    this.values_ = mutableCopy(this.values_);
                                }
                                while (codedInput.getBytesUntilLimit() > 0) {
                                    this.values_.addInt(codedInput.readInt32());
                                }
                                // Restores the outer limit so the main loop can read the tags that
                                // follow.
                                codedInput.popLimit(pushLimit);
                            } else if (!parseUnknownField(tag, codedInput)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // IOExceptions are wrapped as InvalidProtocolBufferException, and both
                        // kinds leave as a RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // The parsed data is in this instance, and DEFAULT_INSTANCE is returned
                // regardless.
                return DEFAULT_INSTANCE;
            // Besides returning null, this makes values_ unmodifiable, so the next value read under
            // tag 48 or 50 replaces values_ first.
            case 3:
                this.values_.makeImmutable();
                return null;
            case 4:
                return new SampleBatch();
            case 5:
                // Builders start from DEFAULT_INSTANCE, whose values_ has been made immutable by
                // case 3.
                return new SampleBatchBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The lock is taken only while PARSER is null, and PARSER is tested again inside
                // it.
                if (PARSER == null) {
                    synchronized (SampleBatch.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        // Sums only the payload bytes of values_, without the tag or the length prefix.
        int valuesSize = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(5, this.duration_);
        } else {
            size = 0;
        }
        // Example: values 1, 300 and -1 give valuesSize = 1 + 2 + 10 = 13. With duration_ absent,
        // size = 13 + 1 + 1 = 15 plus the unknown fields.
        for (int i = 0; i < this.values_.size(); i++) {
            valuesSize += CodedOutputStream.computeInt32SizeNoTag(this.values_.getInt(i));
        }
        size = size + valuesSize;
        // When the list is non-empty, the added 1 is tag 50, which fits one varint byte because it
        // is below 128. computeUInt32SizeNoTag(valuesSize) covers the length prefix. An empty list
        // adds no tag and no length.
        if (!this.values_.isEmpty()) {
            size = (size + 1) + CodedOutputStream.computeUInt32SizeNoTag(valuesSize);
        }
        // Set on every full computation, to 0 for an empty list. An early return at the memo check
        // leaves the earlier value in place.
        this.valuesMemoizedSerializedSize = valuesSize;
        size = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        int i;
        // getSerializedSize() runs first, so valuesMemoizedSerializedSize holds the length written
        // after tag 50.
        getSerializedSize();
        // duration_ goes first under field 5, followed by the packed block for field 6.
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeInt32(5, this.duration_);
        }
        if (this.values_.size() > 0) {
            // Tag 50 is written as a plain varint, which is the single byte for field 6 with the
            // length-delimited wire type.
            codedOutput.writeInt32NoTag(50);
            codedOutput.writeInt32NoTag(this.valuesMemoizedSerializedSize);
        }
        // Runs zero times for an empty list, so in that case no part of field 6 is written.
        for (i = 0; i < this.values_.size(); i++) {
            codedOutput.writeInt32NoTag(this.values_.getInt(i));
        }
        // Written last, after field 6.
        this.unknownFields.writeTo(codedOutput);
    }
}
