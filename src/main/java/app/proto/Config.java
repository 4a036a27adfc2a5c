package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with fields 1 (xDefaultInstanceClass_), 6 (xDefaultInstanceFields_, a bool), 7
 * (xSerializedSize_) and 8 (xSerializationMode_), using presence bits 1, 2, 4 and 8 in that order.
 */
public final class Config extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final Config DEFAULT_INSTANCE = new Config();
    public int bitField0_;
    public int xDefaultInstanceClass_;
    public boolean xDefaultInstanceFields_;
    public int xSerializedSize_;
    public int xSerializationMode_;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean z = true;
        int readInt32;
        switch (methodToInvoke.ordinal()) {
            case 0:
                // There are no required fields, so the check always passes.
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Config config = (Config) arg1;
                boolean z2 = (this.bitField0_ & 1) == 1;
                int i = this.xDefaultInstanceClass_;
                boolean z3 = (config.bitField0_ & 1) == 1;
                this.xDefaultInstanceClass_ = visitor.visitInt(z2, i, z3, config.xDefaultInstanceClass_);
                boolean z4 = (this.bitField0_ & 2) == 2;
                boolean z5 = this.xDefaultInstanceFields_;
                if ((config.bitField0_ & 2) != 2) {
                    z = false;
                }
                // The bool goes through visitor.d, with the presence flags ahead of the values.
                this.xDefaultInstanceFields_ = visitor.visitBoolean(z4, z5, z, config.xDefaultInstanceFields_);
                z4 = (this.bitField0_ & 4) == 4;
                int i2 = this.xSerializedSize_;
                z5 = (config.bitField0_ & 4) == 4;
                this.xSerializedSize_ = visitor.visitInt(z4, i2, z5, config.xSerializedSize_);
                z4 = (this.bitField0_ & 8) == 8;
                i2 = this.xSerializationMode_;
                z5 = (config.bitField0_ & 8) == 8;
                this.xSerializationMode_ = visitor.visitInt(z4, i2, z5, config.xSerializationMode_);
                // Presence bits from config are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= config.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean z6 = false;
                while (!z6) {
                    try {
                        int readTag = codedInput.readTag();
                        if (readTag != 0) {
                            // 8 is field 1, 48 is field 6, 56 is field 7 and 64 is (8 << 3) | 0,
                            // field 8. All are varints. A tag of 0 ends the loop.
                            if (readTag == 8) {
                                readInt32 = codedInput.readInt32();
                                // Field 1 is kept only when it is 0 or 1. Any other value, such as
                                // 2, goes to f with field number 1, and bit 1 stays unset.
                                if (readInt32 == 0 || readInt32 == 1) {
                                    this.bitField0_ |= 1;
                                    this.xDefaultInstanceClass_ = readInt32;
                                } else {
                                    mergeVarintField(1, readInt32);
                                }
                            } else if (readTag == 48) {
                                this.bitField0_ |= 2;
                                this.xDefaultInstanceFields_ = codedInput.readBool();
                            } else if (readTag == 56) {
                                this.bitField0_ |= 4;
                                this.xSerializedSize_ = codedInput.readInt32();
                            } else if (readTag == 64) {
                                this.bitField0_ |= 8;
                                this.xSerializationMode_ = codedInput.readInt32();
                            } else if (!parseUnknownField(readTag, codedInput)) {
                                z6 = true;
                            }
                        } else {
                            z6 = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new Config();
            case 5:
                return new ConfigBuilder2(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The volatile field plus the double-checked lock give at most one parser.
                if (PARSER == null) {
                    synchronized (Config.class) {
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
        // This block must stay below DEFAULT_INSTANCE's initializer, because static initialization
        // runs in source order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The result is cached in c and reused while c is not -1. The bool field is sized by field
     * number alone.
     */
    @Override
    public final int getSerializedSize() {
        int i = 0;
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        if ((this.bitField0_ & 1) == 1) {
            i2 = CodedOutputStream.computeEnumSize(1, this.xDefaultInstanceClass_);
        } else {
            i2 = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            i2 += CodedOutputStream.computeBoolSize(6, true);
        }
        if ((this.bitField0_ & 4) == 4) {
            i2 += CodedOutputStream.computeInt32Size(7, this.xSerializedSize_);
        }
        if ((this.bitField0_ & 8) == 8) {
            i = CodedOutputStream.computeInt32Size(8, this.xSerializationMode_);
        }
        i += i2 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Fields are written in ascending order 1, 6, 7, 8, each only when its bit is set, and this
     * must match c().
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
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
        this.unknownFields.writeTo(codedOutput);
    }
}
