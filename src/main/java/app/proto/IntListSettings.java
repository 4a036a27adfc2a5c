/*
 * Protobuf-lite message with two repeated int32 fields, numbers 6 and 7, held in Internal.IntList.
 * Parsing accepts each field both unpacked (one value per tag) and packed (a length-prefixed run
 * of values). It appends to a list after first swapping an unmodifiable list for a mutable copy.
 * getSerializedSize computes each list's packed payload length and stores it in
 * memoizedFirstListSize and memoizedSecondListSize. writeTo calls getSerializedSize first so those
 * lengths are set before any packed field is written.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class IntListSettings extends GeneratedMessageLite {
    public static final IntListSettings DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Values of field 6 in input order. The list starts as emptyIntList() and is copied before the
     * first append if it reports unmodifiable.
     */
    public Internal.IntList firstList_;
    /**
     * Payload byte counts set by getSerializedSize() and written by writeTo as the length after
     * each packed tag; both stay -1 until getSerializedSize() runs.
     */
    public int memoizedFirstListSize;
    public int memoizedSecondListSize;
    /**
     * Values of field 7, handled in exactly the same way as firstList_.
     */
    public Internal.IntList secondList_;

    static {
        DEFAULT_INSTANCE = new IntListSettings();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public IntListSettings() {
        memoizedFirstListSize = -1;
        memoizedSecondListSize = -1;
        firstList_ = emptyIntList();
        secondList_ = emptyIntList();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        int method = type.ordinal();
        switch (method) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                IntListSettings intListSettings = (IntListSettings) arg1;
                // Repeated fields have no presence bits, so the visitor only combines the two
                // lists.
                firstList_ = visitor.visitIntList(firstList_, intListSettings.firstList_);
                secondList_ = visitor.visitIntList(secondList_, intListSettings.secondList_);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 48 is field 6 unpacked (6 << 3 | 0), with one varint value per
                            // tag.
                            if (tag == 48) {
                                // When this flag is false, the list is first replaced through
                                // GeneratedMessageLite.g and then appended to.
                                if (!firstList_.isModifiable()) {
                                    firstList_ = mutableCopy(firstList_);
                                }
                                firstList_.addInt(input.readInt32());
                                continue;
                            }
                            // Tag 50 is field 6 packed (6 << 3 | 2).
                            if (tag == 50) {
                                // Packed encoding: read values until the length limit
                                int limit = input.pushLimit(input.readInt32());
                                // An empty run (length 0) makes no copy and appends nothing.
                                if (!firstList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    firstList_ = mutableCopy(firstList_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    firstList_.addInt(input.readInt32());
                                }
                                input.popLimit(limit);
                                continue;
                            }
                            // Tags 56 and 58 are field 7 unpacked and packed, and they follow the
                            // same steps as field 6.
                            if (tag == 56) {
                                if (!secondList_.isModifiable()) {
                                    secondList_ = mutableCopy(secondList_);
                                }
                                secondList_.addInt(input.readInt32());
                                continue;
                            }
                            if (tag == 58) {
                                int limit = input.pushLimit(input.readInt32());
                                if (!secondList_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    secondList_ = mutableCopy(secondList_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    secondList_.addInt(input.readInt32());
                                }
                                input.popLimit(limit);
                                continue;
                            }
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            // Clearing these flags makes the next parsed value replace each list through GeneratedMessageLite.g
            // before appending.
            case 3:
                // After this call both lists report isModifiable() false, so any later parse
                // copies a list before appending to it.
                firstList_.makeImmutable();
                secondList_.makeImmutable();
                return null;
            case 4:
                return new IntListSettings();
            case 5:
                return new IntListSettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                GeneratedMessageLite.DefaultInstanceBasedParser parser = PARSER;
                if (parser == null) {
                    synchronized (IntListSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The payload size is the sum of each value's varint length. A negative int32 takes 10
        // bytes.
        int firstDataSize = 0;
        for (int i = 0; i < firstList_.size(); i++) {
            firstDataSize += CodedOutputStream.computeInt32SizeNoTag(firstList_.getInt(i));
        }
        // A non-empty list adds one tag byte plus the varint length prefix. Example: [1, 300]
        // gives 1 + 2 = 3 payload bytes, plus 1 length byte and 1 tag byte, for 5 bytes in all.
        int total = !firstList_.isEmpty() ? CodedOutputStream.computeUInt32SizeNoTag(firstDataSize) + (firstDataSize + 1) : firstDataSize;
        // Stored even when the list is empty, because writeTo reads it as the length prefix.
        memoizedFirstListSize = firstDataSize;
        int secondDataSize = 0;
        for (int i = 0; i < secondList_.size(); i++) {
            secondDataSize += CodedOutputStream.computeInt32SizeNoTag(secondList_.getInt(i));
        }
        // Same reckoning as for the first list: the tag byte and the length prefix are added only
        // when the list has values.
        total += secondDataSize;
        if (!secondList_.isEmpty()) {
            total++;
            total += CodedOutputStream.computeUInt32SizeNoTag(secondDataSize);
        }
        memoizedSecondListSize = secondDataSize;
        return this.memoizedSerializedSize = unknownFields.getSerializedSize() + total;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effect of filling the memoized payload lengths used below. If the
        // size is already cached, those lengths are still there from the earlier computation.
        getSerializedSize();
        if (firstList_.size() > 0) {
            // Writes tag 50 (field 6, packed) as a raw varint. An empty list writes no tag, no
            // length and no values.
            output.writeInt32NoTag(50);
            output.writeInt32NoTag(memoizedFirstListSize);
        }
        for (int i = 0; i < firstList_.size(); i++) {
            output.writeInt32NoTag(firstList_.getInt(i));
        }
        if (secondList_.size() > 0) {
            // Tag 58 is field 7 packed, with the same rule for an empty list.
            output.writeInt32NoTag(58);
            output.writeInt32NoTag(memoizedSecondListSize);
        }
        for (int i = 0; i < secondList_.size(); i++) {
            output.writeInt32NoTag(secondList_.getInt(i));
        }
        unknownFields.writeTo(output);
    }
}
