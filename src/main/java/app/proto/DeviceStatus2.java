package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import app.adapters.FragmentTransactions;

import java.io.IOException;

/**
 * Message with kind in field 6 (presence bit 1) and count in field 7 (bit 2).
 */
public final class DeviceStatus2 extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final DeviceStatus2 DEFAULT_INSTANCE = new DeviceStatus2();
    public int bitField0_;
    public int kind_;
    public int count_;
    /**
     * -1 means unchecked, 1 that the check passed and 0 that it failed.
     */
    public byte memoizedIsInitialized = -1;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean z = false;
        switch (methodToInvoke.ordinal()) {
            case 0:
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == (byte) 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == (byte) 0) {
                    return null;
                }
                // Only kind (bit 1) is required. The outcome is cached only when arg0 is true.
                // DEFAULT_INSTANCE means passed and null means failed.
                if ((this.bitField0_ & 1) == 1) {
                    z = true;
                }
                if (!z) {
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
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DeviceStatus2 deviceStatus2 = (DeviceStatus2) arg1;
                boolean z2 = (this.bitField0_ & 1) == 1;
                int i = this.kind_;
                boolean z3 = (deviceStatus2.bitField0_ & 1) == 1;
                this.kind_ = visitor.visitInt(z2, i, z3, deviceStatus2.kind_);
                boolean z4 = (this.bitField0_ & 2) == 2;
                int i2 = this.count_;
                if ((deviceStatus2.bitField0_ & 2) == 2) {
                    z = true;
                }
                this.count_ = visitor.visitInt(z4, i2, z, deviceStatus2.count_);
                // Presence bits from deviceStatus2 are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= deviceStatus2.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean z5 = false;
                while (!z5) {
                    try {
                        int readTag = codedInput.readTag();
                        if (readTag != 0) {
                            // 48 is (6 << 3) | 0, field 6 as a varint. 56 is field 7 as a varint.
                            // A tag of 0 ends the loop.
                            if (readTag == 48) {
                                readTag = codedInput.readInt32();
                                // A kind that isValidKind rejects goes to f with field number 6.
                                // It is not stored, and bit 1 stays unset.
                                if (FragmentTransactions.isValidKind(readTag) == 0) {
                                    mergeVarintField(6, readTag);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.kind_ = readTag;
                                }
                            } else if (readTag == 56) {
                                this.bitField0_ |= 2;
                                this.count_ = codedInput.readInt32();
                            } else if (!parseUnknownField(readTag, codedInput)) {
                                z5 = true;
                            }
                        } else {
                            z5 = true;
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
                return new DeviceStatus2();
            case 5:
                return new DeviceStatusBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The volatile field plus the double-checked lock give at most one parser.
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
        // This block must stay below DEFAULT_INSTANCE's initializer, because static initialization
        // runs in source order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The result is cached in c and reused while c is not -1. Absent fields add nothing.
     */
    @Override
    public final int getSerializedSize() {
        int i = 0;
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        if ((this.bitField0_ & 1) == 1) {
            i2 = CodedOutputStream.computeEnumSize(6, this.kind_);
        } else {
            i2 = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            i = CodedOutputStream.computeInt32Size(7, this.count_);
        }
        i += i2 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Fields are written in field-number order 6 then 7, matching what c() counts.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeEnum(6, this.kind_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutput.writeInt32(7, this.count_);
        }
        this.unknownFields.writeTo(codedOutput);
    }
}
