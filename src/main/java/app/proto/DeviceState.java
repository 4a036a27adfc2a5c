/*
 * DeviceState is a protobuf-lite message with three fields on wire numbers 1, 2 and 3, each stored
 * only after a FragmentTransactions check, and two plain int32 fields on numbers 6 and 7. Presence
 * sits in bitField0_ as bits 1, 2, 4, 8 and 16 in field order. The initialization check in case 0
 * fails unless bits 1, 2 and 4 are all set, and it can memoize its answer in
 * memoizedIsInitialized. Merging, parsing, sizing and writing all key off the same bits.
 * getSerializedSize memoizes a total that writeTo must match byte for byte.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import app.adapters.FragmentTransactions;

import java.io.IOException;

public final class DeviceState extends GeneratedMessageLite {
    /**
     * Built lazily by case 7 under double-checked locking. It is volatile so other threads see the
     * finished object.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Frozen by the static block. Cases 2 and 6 return it, and case 0 does when the check passes.
     */
    public static final DeviceState DEFAULT_INSTANCE = new DeviceState();
    /**
     * Bits 1, 2, 4, 8 and 16 mark kind_ (field 1), level_ (2), type_ (3), count_ (6) and limit_
     * (7) as present.
     */
    public int bitField0_;
    public int kind_;
    public int level_;
    public int type_;
    public int count_;
    public int limit_;
    /**
     * Holds three states: -1 for not yet checked, 0 for a required bit known to be missing, and 1
     * for known complete. It is written only when case 0 receives Boolean.TRUE in arg0.
     */
    public byte memoizedIsInitialized = -1;

    /**
     * Dispatches on methodToInvoke.ordinal(). Any number outside 0 to 7 throws
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Cleared at the first missing required bit. Each later bit test runs only while it is
        // still true.
        boolean hasRequired = true;
        int tagOrValue;
        switch (methodToInvoke.ordinal()) {
            case 0:
                // A stored 1 or 0 answers at once without testing bits again. Example: bitField0_
                // = 3 (kind_ and level_ present) passes the tests for bits 1 and 2, fails on bit 4
                // and returns null, storing 0 if arg0 is true.
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == (byte) 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == (byte) 0) {
                    return null;
                }
                if ((this.bitField0_ & 1) != 1) {
                    hasRequired = false;
                }
                if (!hasRequired) {
                    if (((Boolean) arg0).booleanValue()) {
                        this.memoizedIsInitialized = (byte) 0;
                    }
                    return null;
                } else if ((this.bitField0_ & 2) != 2) {
                    hasRequired = false;
                }
                if (!hasRequired) {
                    if (((Boolean) arg0).booleanValue()) {
                        this.memoizedIsInitialized = (byte) 0;
                    }
                    return null;
                } else if ((this.bitField0_ & 4) != 4) {
                    hasRequired = false;
                }
                if (!hasRequired) {
                    if (((Boolean) arg0).booleanValue()) {
                        this.memoizedIsInitialized = (byte) 0;
                    }
                    return null;
                }
                // Reached only when bits 1, 2 and 4 are all set. Bits 8 and 16 are not tested, so
                // count_ and limit_ may be absent.
                if (((Boolean) arg0).booleanValue()) {
                    this.memoizedIsInitialized = (byte) 1;
                }
                return DEFAULT_INSTANCE;
            case 1:
                // All five fields are visited in field order, each with this and deviceState's
                // presence flags. The visitor's result replaces each value.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceState deviceState = (DeviceState) arg1;
                boolean minePresent = (this.bitField0_ & 1) == 1;
                boolean otherPresent = (deviceState.bitField0_ & 1) == 1;
                this.kind_ = visitor.visitInt(minePresent, this.kind_, otherPresent, deviceState.kind_);
                minePresent = (this.bitField0_ & 2) == 2;
                otherPresent = (deviceState.bitField0_ & 2) == 2;
                this.level_ = visitor.visitInt(minePresent, this.level_, otherPresent, deviceState.level_);
                minePresent = (this.bitField0_ & 4) == 4;
                otherPresent = (deviceState.bitField0_ & 4) == 4;
                this.type_ = visitor.visitInt(minePresent, this.type_, otherPresent, deviceState.type_);
                minePresent = (this.bitField0_ & 8) == 8;
                otherPresent = (deviceState.bitField0_ & 8) == 8;
                this.count_ = visitor.visitInt(minePresent, this.count_, otherPresent, deviceState.count_);
                minePresent = (this.bitField0_ & 16) == 16;
                otherPresent = (deviceState.bitField0_ & 16) == 16;
                this.limit_ = visitor.visitInt(minePresent, this.limit_, otherPresent, deviceState.limit_);
                // Presence bits from deviceState are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE. With any other
                // visitor, bitField0_ keeps its own bits.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= deviceState.bitField0_;
                }
                return this;
            case 2:
                // Tags 8, 16 and 24 are fields 1 to 3, and tags 48 and 56 are fields 6 and 7, all
                // as varints. The loop ends on tag 0 or when parseUnknownField returns false.
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // tagOrValue holds the tag and is then overwritten by the value read after
                        // it. The tag is not needed again in the same pass.
                        tagOrValue = codedInput.readTag();
                        if (tagOrValue != 0) {
                            if (tagOrValue == 8) {
                                tagOrValue = codedInput.readInt32();
                                // A kind that isValidKind reports as 0 goes to mergeVarintField
                                // with field number 1. It is not stored, so kind_ and bit 1 stay as
                                // they were. Level and type follow the same rule.
                                if (FragmentTransactions.isValidKind(tagOrValue) == 0) {
                                    mergeVarintField(1, tagOrValue);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.kind_ = tagOrValue;
                                }
                            } else if (tagOrValue == 16) {
                                tagOrValue = codedInput.readInt32();
                                if (FragmentTransactions.isValidLevel(tagOrValue) == 0) {
                                    mergeVarintField(2, tagOrValue);
                                } else {
                                    this.bitField0_ |= 2;
                                    this.level_ = tagOrValue;
                                }
                            } else if (tagOrValue == 24) {
                                tagOrValue = codedInput.readInt32();
                                if (FragmentTransactions.isValidType(tagOrValue) == 0) {
                                    mergeVarintField(3, tagOrValue);
                                } else {
                                    this.bitField0_ |= 4;
                                    this.type_ = tagOrValue;
                                }
                            } else if (tagOrValue == 48) {
                                // count_ and limit_ take any int32, with no validator.
                                this.bitField0_ |= 8;
                                this.count_ = codedInput.readInt32();
                            } else if (tagOrValue == 56) {
                                this.bitField0_ |= 16;
                                this.limit_ = codedInput.readInt32();
                            } else if (!parseUnknownField(tagOrValue, codedInput)) {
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
                // Required bits are not checked here. A stream missing kind_, level_ or type_
                // still parses, and only the case-0 check then fails.
                return DEFAULT_INSTANCE;
            case 3:
                // DeviceState has only scalar fields, so this returns null without further work.
                return null;
            case 4:
                return new DeviceState();
            case 5:
                // The builder here is ConfigBuilder, not the ConfigBuilder2 that Config returns.
                return new ConfigBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The lock is taken only while PARSER is still null, and PARSER is checked again
                // inside it, so only one parser is ever stored.
                if (PARSER == null) {
                    synchronized (DeviceState.class) {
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
     * The result is stored in memoizedSerializedSize and returned directly while that is not -1.
     * Only fields whose presence bit is set are counted, under the same field numbers that
     * writeTo() writes.
     */
    @Override
    public final int getSerializedSize() {
        // total receives limit_'s size and then the final sum, while size accumulates the other
        // fields.
        int total = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: kind_ = 2, level_ = 1 and type_ = 3 all present cost one tag byte and one value
        // byte each, so size = 6 before count_ and limit_.
        if ((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeEnumSize(1, this.kind_);
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeEnumSize(2, this.level_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeEnumSize(3, this.type_);
        }
        // A negative count_ or limit_ costs ten value bytes, and so does a negative value passed
        // to computeEnumSize, because negatives are sign-extended to 64-bit varints.
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(6, this.count_);
        }
        if ((this.bitField0_ & 16) == 16) {
            total = CodedOutputStream.computeInt32Size(7, this.limit_);
        }
        total += size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Set fields are written in ascending field-number order, then unknownFields. These writes
     * must stay in step with what getSerializedSize() counts.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            // writeEnum emits the same varint bytes that computeEnumSize counted for each of
            // fields 1 to 3.
            codedOutput.writeEnum(1, this.kind_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutput.writeEnum(2, this.level_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutput.writeEnum(3, this.type_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutput.writeInt32(6, this.count_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutput.writeInt32(7, this.limit_);
        }
        // Includes any field-1, 2 or 3 values that parsing set aside through mergeVarintField.
        this.unknownFields.writeTo(codedOutput);
    }
}
