/*
 * Holds two ints: field 6, required and limited on parse to the numbers 0 and 1, and field 7, an
 * optional int32 kept as read. Presence lives in bits 1 and 2 of bitField0_, which the
 * initialization check, the merge, the size computation and writeTo all consult. During parsing, a
 * field 6 number outside 0 and 1 goes into the unknown fields instead of firstValue_, so writeTo
 * still emits it. dynamicMethod also hands out new instances, builders over the immutable
 * DEFAULT_INSTANCE and a lazily built shared parser.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class EnumPairMessage extends GeneratedMessageLite {
    public static final EnumPairMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Bit 1 marks firstValue_ present and bit 2 marks secondValue_; only bit 1 decides whether the
     * message is initialized.
     */
    public int bitField0_;
    public int firstValue_;
    public int secondValue_;
    /**
     * Cached answer of the initialization check: -1 not yet computed, 1 initialized, 0 not.
     */
    public byte memoizedIsInitialized = (byte) -1;

    public EnumPairMessage() {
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
                // A non-null DEFAULT_INSTANCE means initialized and null means not; argument says
                // whether to cache. Example: bitField0_ of 2 (only field 7) returns null and, when
                // caching, stores 0, so later checks return null at once.
                boolean shouldMemoize = (Boolean) argument;
                // the first field is required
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
                EnumPairMessage other = (EnumPairMessage) extra;
                // Presence is captured before visiting, so visitInt sees the bits as they stood
                // before this call.
                boolean hasFirst = (this.bitField0_ & 1) == 1;
                int currentFirst = this.firstValue_;
                boolean otherHasFirst = (other.bitField0_ & 1) == 1;
                // visitInt takes each presence flag before its value. Keep that order for each field.
                this.firstValue_ = visitor.visitInt(hasFirst, currentFirst, otherHasFirst, other.firstValue_);
                boolean hasSecond = (this.bitField0_ & 2) == 2;
                int currentSecond = this.secondValue_;
                boolean otherHasSecond = (other.bitField0_ & 2) == 2;
                this.secondValue_ = visitor.visitInt(hasSecond, currentSecond, otherHasSecond, other.secondValue_);
                // Example: bits 1 here and 2 on the other side give 3; other visitors leave
                // bitField0_ unchanged.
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
                            // field 6, varint; only the numbers 0 and 1 are known enum values
                            if (tag == 48) {
                                // readInt32 yields a signed int, so a negative number also fails
                                // the 0/1 test below and is diverted.
                                int value = input.readInt32();
                                // The ternary maps 0 to 1, 1 to 2 and anything else to 0. For
                                // example, 5 gives 0 and goes to CodedInputStream with field 6, while 1 gives 2
                                // and is stored.
                                if ((value != 0 ? value != 1 ? 0 : 2 : 1) == 0) {
                                    // mergeVarintField keeps the number among the unknown fields,
                                    // and writeTo emits it after the known fields; bitField0_ and
                                    // any earlier accepted firstValue_ stay as they were.
                                    mergeVarintField(6, value);
                                    continue;
                                }
                                // A repeated accepted field 6 overwrites the earlier value; the
                                // last one wins.
                                this.bitField0_ |= 1;
                                this.firstValue_ = value;
                                continue;
                            }
                            // field 7, varint
                            if (tag == 56) {
                                // Field 7 has no range test; any int32 is stored.
                                this.bitField0_ |= 2;
                                this.secondValue_ = input.readInt32();
                                continue;
                            }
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
                return new EnumPairMessage();
            case 5:
                return new EnumPairMessageBuilder(DEFAULT_INSTANCE);
            case 6:
                break;
            case 7:
                // PARSER is volatile and re-checked under the class lock, so concurrent callers
                // share one parser.
                if (PARSER == null) {
                    synchronized (EnumPairMessage.class) {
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
        // -1 means not yet computed; later calls return the cached total without reading the
        // fields.
        if (this.memoizedSerializedSize != -1) {
            return this.memoizedSerializedSize;
        }
        // Example: firstValue_ 1 takes the one-byte tag 48 plus one value byte, 2 bytes in all; a
        // negative secondValue_ is sign-extended to 10 value bytes, 11 in all.
        int size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeEnumSize(6, this.firstValue_) : 0;
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(7, this.secondValue_);
        }
        this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size;
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(6, this.firstValue_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(7, this.secondValue_);
        }
        // Unknown fields, including field 6 numbers diverted during parsing, come after fields 6
        // and 7.
        this.unknownFields.writeTo(output);
    }

    static {
        // makeImmutable freezes the shared default that builders and the parser start from.
        EnumPairMessage defaultInstance = new EnumPairMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }
}
