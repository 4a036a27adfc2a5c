/*
 * DeviceStatus2 is a protobuf-lite message with kind_ on wire field 6, which parsing stores only
 * when FragmentTransactions.isValidKind accepts it, and count_ on field 7. Bit 1 of bitField0_
 * marks kind_ and is the one bit the initialization check requires. Bit 2 marks count_.
 * dynamicMethod handles that check, visitor merging, parsing, instance creation,
 * DeviceStatusBuilder builders and the lazy PARSER. getSerializedSize and writeTo count and emit
 * the present fields in the order 6 then 7.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import app.adapters.FragmentTransactions;

import java.io.IOException;

public final class DeviceStatus2 extends GeneratedMessageLite {
    /**
     * Created once by case 7 under double-checked locking. It is volatile so the finished parser
     * is visible to every thread.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Frozen by the static block and returned by cases 2 and 6, and by case 0 on success.
     */
    public static final DeviceStatus2 DEFAULT_INSTANCE = new DeviceStatus2();
    /**
     * Bit 1 marks kind_ (field 6) and bit 2 marks count_ (field 7).
     */
    public int bitField0_;
    public int kind_;
    public int count_;
    /**
     * -1 means not yet checked, 0 means bit 1 was missing and 1 means it was present. It is
     * written only when arg0 is Boolean.TRUE.
     */
    public byte memoizedIsInitialized = -1;

    /**
     * bitSet starts false. Case 0 sets it when bit 1 is present, and case 1 reuses it for whether
     * other has count_.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean bitSet = false;
        switch (methodToInvoke.ordinal()) {
            case 0:
                // Example: bitField0_ = 2 (only count_) leaves bitSet false, so the call returns
                // null and stores 0 if arg0 is true. bitField0_ = 1 returns DEFAULT_INSTANCE.
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == (byte) 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == (byte) 0) {
                    return null;
                }
                if ((this.bitField0_ & 1) == 1) {
                    bitSet = true;
                }
                if (!bitSet) {
                    if (((Boolean) arg0).booleanValue()) {
                        this.memoizedIsInitialized = (byte) 0;
                    }
                    return null;
                }
                if (((Boolean) arg0).booleanValue()) {
                    this.memoizedIsInitialized = (byte) 1;
                }
                return DEFAULT_INSTANCE;
            case 1:
                // Both fields go to the visitor with their two presence flags, and the results
                // replace kind_ and count_.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceStatus2 other = (DeviceStatus2) arg1;
                boolean hasKind = (this.bitField0_ & 1) == 1;
                boolean otherHasKind = (other.bitField0_ & 1) == 1;
                this.kind_ = visitor.visitInt(hasKind, this.kind_, otherHasKind, other.kind_);
                boolean hasCount = (this.bitField0_ & 2) == 2;
                if ((other.bitField0_ & 2) == 2) {
                    bitSet = true;
                }
                this.count_ = visitor.visitInt(hasCount, this.count_, bitSet, other.count_);
                // Presence bits from other are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                // Tag 48 is field 6 as a varint and tag 56 is field 7. Unlike DeviceState, kind
                // arrives on field 6 here, so a tag of 8 is unknown.
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tagOrValue = codedInput.readTag();
                        if (tagOrValue != 0) {
                            if (tagOrValue == 48) {
                                tagOrValue = codedInput.readInt32();
                                // A kind that isValidKind rejects goes to mergeVarintField with
                                // field number 6. It is not stored, and bit 1 stays unset.
                                if (FragmentTransactions.isValidKind(tagOrValue) == 0) {
                                    mergeVarintField(6, tagOrValue);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.kind_ = tagOrValue;
                                }
                            } else if (tagOrValue == 56) {
                                this.bitField0_ |= 2;
                                // count_ takes any int32, with no validator.
                                this.count_ = codedInput.readInt32();
                            } else if (!parseUnknownField(tagOrValue, codedInput)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // IOExceptions become InvalidProtocolBufferException, and both leave as a
                        // RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // kind_ is not checked for presence here, so a stream without field 6 parses and
                // then fails only the case-0 check.
                return DEFAULT_INSTANCE;
            case 3:
                // DeviceStatus2 has no list fields, so this returns null without further work.
                return null;
            case 4:
                return new DeviceStatus2();
            case 5:
                // Builders start from DEFAULT_INSTANCE.
                return new DeviceStatusBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (DeviceStatus2.class) {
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

    /**
     * The result is cached in memoizedSerializedSize and reused while that is not -1. Absent
     * fields add nothing.
     */
    @Override
    public final int getSerializedSize() {
        // Example: kind_ = 2 and count_ = 1000, both present, give size = 1 + 1 = 2 and total = 1
        // + 2 = 3, since 1000 takes two varint bytes. The result is 5 plus the unknown fields.
        int total = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeEnumSize(6, this.kind_);
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            total = CodedOutputStream.computeInt32Size(7, this.count_);
        }
        total += size + this.unknownFields.getSerializedSize();
        // Later calls return this stored sum until memoizedSerializedSize is -1 again.
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Fields are written in field-number order 6 then 7, matching what getSerializedSize()
     * counts.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeEnum(6, this.kind_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutput.writeInt32(7, this.count_);
        }
        // Unknown fields follow, including any field-6 kinds that isValidKind rejected during
        // parsing.
        this.unknownFields.writeTo(codedOutput);
    }
}
