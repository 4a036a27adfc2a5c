/*
 * Config is a protobuf-lite message with four optional scalar fields on wire field numbers 1, 6, 7
 * and 8. Each field has one presence bit in bitField0_: 1, 2, 4 and 8 in that order. dynamicMethod
 * picks an operation by ordinal: it returns the frozen DEFAULT_INSTANCE, merges another Config
 * through a visitor, parses a CodedInputStream into this instance, makes new instances and
 * ConfigBuilder2 builders, or builds the shared PARSER on first use. getSerializedSize and writeTo
 * test the same presence bits, so a field is counted exactly when it is written. The total is
 * memoized, and writeTo has to emit exactly the bytes that were counted.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Config extends GeneratedMessageLite {
    /**
     * Created on first request by case 7 and reused afterwards. It is volatile so that a thread
     * that sees it non-null also sees a fully built parser under the double-checked lock.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * This is the shared empty message, frozen by the static block. Cases 0, 2 and 6 return it.
     */
    public static final Config DEFAULT_INSTANCE = new Config();
    /**
     * Bit 1 marks xDefaultInstanceClass_ (field 1), bit 2 xDefaultInstanceFields_ (field 6), bit 4
     * xSerializedSize_ (field 7) and bit 8 xSerializationMode_ (field 8). A field whose bit is
     * clear is neither sized nor written, even if its value is non-zero.
     */
    public int bitField0_;
    public int xDefaultInstanceClass_;
    public boolean xDefaultInstanceFields_;
    public int xSerializedSize_;
    public int xSerializationMode_;

    /**
     * No bit is tested in case 0, so that case returns DEFAULT_INSTANCE unconditionally.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Starts true. Case 1 clears it when config lacks bit 2, and no other case reads it.
        boolean otherHasInstanceFields = true;
        int value;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // Each field goes to the visitor with both presence flags, and whatever the
                // visitor returns becomes this field's value. The method returns this.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Config config = (Config) arg1;
                boolean hasClass = (this.bitField0_ & 1) == 1;
                boolean otherHasClass = (config.bitField0_ & 1) == 1;
                this.xDefaultInstanceClass_ = visitor.visitInt(hasClass, this.xDefaultInstanceClass_, otherHasClass, config.xDefaultInstanceClass_);
                boolean hasField = (this.bitField0_ & 2) == 2;
                if ((config.bitField0_ & 2) != 2) {
                    otherHasInstanceFields = false;
                }
                // The bool goes through visitor.visitBoolean, with the presence flags ahead of the
                // values.
                this.xDefaultInstanceFields_ = visitor.visitBoolean(hasField, this.xDefaultInstanceFields_, otherHasInstanceFields, config.xDefaultInstanceFields_);
                hasField = (this.bitField0_ & 4) == 4;
                boolean otherHasField = (config.bitField0_ & 4) == 4;
                this.xSerializedSize_ = visitor.visitInt(hasField, this.xSerializedSize_, otherHasField, config.xSerializedSize_);
                hasField = (this.bitField0_ & 8) == 8;
                otherHasField = (config.bitField0_ & 8) == 8;
                this.xSerializationMode_ = visitor.visitInt(hasField, this.xSerializationMode_, otherHasField, config.xSerializationMode_);
                // Presence bits from config are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= config.bitField0_;
                }
                return this;
            case 2:
                // Reads tags until tag 0 or until parseUnknownField returns false. Tags 8, 48, 56
                // and 64 are fields 1, 6, 7 and 8 as varints (field << 3). A field that arrives
                // twice keeps its last value.
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = codedInput.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                value = codedInput.readInt32();
                                // Field 1 is kept only when it is 0 or 1. Any other value, such as
                                // 2, goes to mergeVarintField with field number 1, and bit 1 stays
                                // unset.
                                if (value == 0 || value == 1) {
                                    this.bitField0_ |= 1;
                                    this.xDefaultInstanceClass_ = value;
                                } else {
                                    mergeVarintField(1, value);
                                }
                            } else if (tag == 48) {
                                this.bitField0_ |= 2;
                                this.xDefaultInstanceFields_ = codedInput.readBool();
                            } else if (tag == 56) {
                                this.bitField0_ |= 4;
                                this.xSerializedSize_ = codedInput.readInt32();
                            } else if (tag == 64) {
                                this.bitField0_ |= 8;
                                this.xSerializationMode_ = codedInput.readInt32();
                            } else if (!parseUnknownField(tag, codedInput)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as an unchecked RuntimeException. An IOException is
                        // first wrapped in an InvalidProtocolBufferException that carries its
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // The fields were read into this instance. The return value is DEFAULT_INSTANCE
                // whatever was read.
                return DEFAULT_INSTANCE;
            case 3:
                // Returns null and does nothing else, because Config holds no list that could be
                // made immutable (compare SampleBatch).
                return null;
            case 4:
                // A new, empty, mutable Config, separate from DEFAULT_INSTANCE.
                return new Config();
            case 5:
                // The builder starts from DEFAULT_INSTANCE. ConfigBuilder2's setters set the same
                // presence bits that parsing sets.
                return new ConfigBuilder2(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The unsynchronized test skips the lock once PARSER exists. The second test,
                // under the class lock, keeps two racing threads from each building a parser.
                if (PARSER == null) {
                    synchronized (Config.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Reached for any ordinal above 7.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // it is frozen here.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The result is cached in memoizedSerializedSize and reused while that is not -1. The bool
     * field is sized by field number alone.
     */
    @Override
    public final int getSerializedSize() {
        // total receives the field-8 size and then the final sum, while size accumulates fields 1,
        // 6 and 7.
        int total = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: with bits 1 and 4 set, xDefaultInstanceClass_ = 1 and xSerializedSize_ = 300,
        // size is 2 (one tag byte plus one value byte) plus 3 (one tag byte plus two varint bytes
        // for 300), which is 5. total is then 5 plus the unknown fields.
        if ((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeEnumSize(1, this.xDefaultInstanceClass_);
        } else {
            size = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBoolSize(6, true);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(7, this.xSerializedSize_);
        }
        // A negative xSerializationMode_ or xSerializedSize_ costs ten value bytes, because int32
        // negatives are sign-extended to 64-bit varints.
        if ((this.bitField0_ & 8) == 8) {
            total = CodedOutputStream.computeInt32Size(8, this.xSerializationMode_);
        }
        total += size + this.unknownFields.getSerializedSize();
        // From here on, calls return this stored sum without looking at the fields again.
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Fields are written in ascending order 1, 6, 7, 8, each only when its bit is set, and this
     * must match getSerializedSize().
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        // writeEnum writes the same varint that computeEnumSize measured.
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeEnum(1, this.xDefaultInstanceClass_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutput.writeBool(6, this.xDefaultInstanceFields_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutput.writeInt32(7, this.xSerializedSize_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutput.writeInt32(8, this.xSerializationMode_);
        }
        // Written last. This includes any field-1 values outside 0 and 1 that parsing set aside
        // through mergeVarintField.
        this.unknownFields.writeTo(codedOutput);
    }
}
