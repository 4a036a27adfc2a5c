/*
 * Holds one required int, field 6, with its presence in bit 1 of bitField0_. The initialization
 * check, the merge, the size computation and writeTo all test that bit, and the check can cache
 * its answer in memoizedIsInitialized. A parsed number that the validator rejects is kept in the
 * unknown fields, so writeTo still emits it, while the message stays uninitialized unless an
 * accepted value arrived. dynamicMethod also supplies new instances, a builder over the immutable
 * DEFAULT_INSTANCE and a lazily built shared parser.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;
import app.adapters.FragmentTransactions;

import java.io.IOException;

/**
 * Message with one required int field, number 6, whose raw number is screened by FragmentTransactions.validate before
 * it is kept.
 */
public final class RawEnumMessage extends GeneratedMessageLite {
    public static final RawEnumMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Bit 1 marks value_ present; this class sets it but never clears it.
     */
    public int bitField0_;
    public int value_;
    /**
     * Cached answer of the initialization check: -1 not yet computed, 1 initialized, 0 not.
     */
    public byte memoizedIsInitialized = (byte) -1;

    public RawEnumMessage() {
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extra) {
        switch (method.ordinal()) {
            case 0:
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == 0) {
                    return null;
                }
                // A non-null DEFAULT_INSTANCE signals initialized. Example: a parse that saw only
                // rejected numbers leaves bit 1 clear, so this returns null and, when caching,
                // stores 0.
                boolean shouldMemoize = (Boolean) argument;
                // the single field is required
                if ((this.bitField0_ & 1) == 1) {
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                if (shouldMemoize) {
                    this.memoizedIsInitialized = 0;
                }
                return null;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
                RawEnumMessage other = (RawEnumMessage) extra;
                // Presence is captured before visiting, so visitInt sees the bits as they stood
                // before this call.
                boolean hasValue = (this.bitField0_ & 1) == 1;
                int currentValue = this.value_;
                boolean otherHasValue = (other.bitField0_ & 1) == 1;
                // Has-bits are read before bitField0_ changes. They are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE, so
                // other visitors leave them as they were.
                this.value_ = visitor.visitInt(hasValue, currentValue, otherHasValue, other.value_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) argument;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) extra;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // field 6, varint
                            if (tag == 48) {
                                // readInt32 yields a signed int, so the validator also sees
                                // negative numbers.
                                int value = input.readInt32();
                                // A number for which FragmentTransactions.validate gives 0 goes to mergeVarintField with
                                // field 6 instead. value_ and the has-bit stay untouched.
                                if (FragmentTransactions.validate(value) == 0) {
                                    mergeVarintField(6, value);
                                    continue;
                                }
                                // Each accepted number overwrites the one before, so the last
                                // accepted value wins; each rejected one is added to the unknown
                                // fields.
                                this.bitField0_ |= 1;
                                this.value_ = value;
                                continue;
                            }
                            // Other tags are kept among the unknown fields; a false return ends
                            // the loop like tag 0.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        // Reached on tag 0, the end of input, or when parseUnknownField returns
                        // false.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure kinds surface as a RuntimeException around an
                        // InvalidProtocolBufferException; an IOException keeps only its message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new RawEnumMessage();
            case 5:
                return new OptionalMessageBuilder(DEFAULT_INSTANCE);
            case 6:
                break;
            case 7:
                // PARSER is volatile and re-checked under the class lock, so concurrent callers
                // share one parser.
                if (PARSER == null) {
                    synchronized (RawEnumMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached total is returned as is.
        if (this.memoizedSerializedSize != -1) {
            return this.memoizedSerializedSize;
        }
        // Field 6 is sized with computeEnumSize here and written with writeEnum in writeTo. Change
        // both together, or getSerializedSize disagrees with the bytes written.
        int size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeEnumSize(6, this.value_) : 0;
        // Example: value_ 2 gives one tag byte plus one varint byte, so 2 bytes, plus the unknown
        // fields, which hold every rejected field 6 number.
        this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size;
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(6, this.value_);
        }
        // Rejected numbers come out here as field 6 entries, after the accepted one if bit 1 is
        // set.
        this.unknownFields.writeTo(output);
    }

    static {
        // makeImmutable freezes the shared default that builders and the parser start from.
        RawEnumMessage defaultInstance = new RawEnumMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }
}
