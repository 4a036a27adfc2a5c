/*
 * Defines a one-field message carried as field 6, whose presence is bit 1 of bitField.
 * dynamicMethod picks its work from the MethodToInvoke ordinal: the initialization check, visitor
 * merge, parsing, instance, builder and parser creation. getSerializedSize() caches its count, and
 * writeTo() emits the same present field followed by unknownFields.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with a single field, number 6, whose presence is bit 1 of bitField. It counts as
 * initialized only when that field is set.
 */
public final class Ping extends GeneratedMessageLite {

    /**
     * Presence is read from bitField, not from this value, so a stored 0 can still be present.
     */
    public int value;
    public int bitField;
    public byte memoizedIsInitialized = -1;
    public static final Ping defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;

    static {
        // Created and made immutable once, and cases 0, 2, 6 and 7 all hand out this same shared
        // object.
        defaultInstance = new Ping();
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {

        int methodId = methodToInvoke.ordinal();
        boolean done = false;

        switch (methodId) {
            case 0:
                // A cached 1 returns defaultInstance and a cached 0 returns null. Otherwise the
                // result depends on bit 1 and is cached only when arg0 is true.
                byte memoized = memoizedIsInitialized;
                if (memoized == 1)
                    return defaultInstance;

                if (memoized == 0) {

                    // Breaking out falls to the final return null, the not-initialized answer.
                    break;
                } else {

                    // arg0 must be a Boolean here; a null arg0 throws NullPointerException on
                    // unboxing.
                    boolean shouldMemoize = (boolean) arg0;
                    if ((bitField & 1) == 1) {
                        if (shouldMemoize) {
                            memoized = 1;
                            memoizedIsInitialized = memoized;
                        }
                        return defaultInstance;
                    }
                    if (shouldMemoize)
                        memoizedIsInitialized = 0;
                    break;
                }
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Ping ping = (Ping) arg1;

                boolean hasValue = (bitField & 1) == 1;

                boolean otherHasValue = (ping.bitField & 1) == 1;
                // The visitor gets both presence flags with both values, and its return replaces
                // this.value.
                this.value = visitor.visitInt(hasValue, this.value, otherHasValue, ping.value);
                // Presence bits are combined only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                    bitField |= ping.bitField;
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;

                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // 48 = 6 << 3 is field 6 as a varint. Every other nonzero tag goes to
                            // parseUnknownField, and a false result or tag 0 ends the loop.
                            if (tag == 48) {

                                // A repeated tag 48 overwrites value, so the last occurrence read
                                // wins.
                                bitField |= 1;
                                this.value = input.readInt32();

                                continue;
                            }

                            if (parseUnknownField(tag, input))
                                continue;
                        }


                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure kinds leave as a RuntimeException wrapping an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // Returns defaultInstance, not this; the parsed data lives in the object
                // dynamicMethod ran on.
                return defaultInstance;

            case 3:
                return null;

            case 4:
                return new Ping();

            case 5:
                return new PingBuilder(defaultInstance);

            case 6:
                return defaultInstance;

            case 7:
                // parser is volatile, so the unlocked check sees only a fully built instance.
                if (parser == null) {
                    // The lock on Ping.class plus the second null check keep creation to once.
                    synchronized (Ping.class) {
                        if (parser == null)
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);

                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }


    @Override
    public final int getSerializedSize() {

        int size;
        size = this.memoizedSerializedSize;
        // -1 marks an uncomputed size.
        if (size != -1)
            return size;
        // Example: with bit 1 set and value 5, computeInt32Size(6, 5) is one tag byte plus one
        // value byte, 2 in all. A negative value takes ten bytes as int32, giving 11, and any
        // unknown-field bytes are added on top.
        size = 0;
        if ((bitField & 1) == 1)
            size += CodedOutputStream.computeInt32Size(6, this.value);
        size += unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;

        return size;
    }


    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {

        // Checks the same bit as getSerializedSize(), so the bytes written match the counted size.
        if ((bitField & 1) == 1)
            codedOutput.writeInt32(6, value);
        unknownFields.writeTo(codedOutput);
    }

}
