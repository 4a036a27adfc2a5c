package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with one bool, enabled, in field 6 with presence bit 1.
 */
public final class FlagMessage extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    public int bitField0_;
    public boolean enabled_;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean z = false;
        switch (methodToInvoke.ordinal()) {
            case 0:
                // There are no required fields, so the check always passes.
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FlagMessage flagMessage = (FlagMessage) arg1;
                boolean z2 = (this.bitField0_ & 1) == 1;
                boolean z3 = this.enabled_;
                if ((flagMessage.bitField0_ & 1) == 1) {
                    z = true;
                }
                // The bool goes through visitor.d, which takes the presence flags ahead of the
                // values, unlike the int fields' e.
                this.enabled_ = visitor.visitBoolean(z2, z3, z, flagMessage.enabled_);
                // Presence bits from flagMessage are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= flagMessage.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean z4 = false;
                while (!z4) {
                    try {
                        int readTag = codedInput.readTag();
                        if (readTag != 0) {
                            // 48 is (6 << 3) | 0, field 6 as a varint. A tag of 0 ends the loop,
                            // and unknown tags go to j.
                            if (readTag == 48) {
                                this.bitField0_ |= 1;
                                this.enabled_ = codedInput.readBool();
                            } else if (!parseUnknownField(readTag, codedInput)) {
                                z4 = true;
                            }
                        } else {
                            z4 = true;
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
                return new FlagMessage();
            case 5:
                return new FlagMessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The volatile field plus the double-checked lock give at most one parser.
                if (PARSER == null) {
                    synchronized (FlagMessage.class) {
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
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        if ((this.bitField0_ & 1) == 1) {
            // K gets only the field number. A protobuf bool always encodes as a one-byte varint,
            // so the size never depends on enabled_.
            i = CodedOutputStream.computeBoolSize(6, true);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Writes field 6 only when bit 1 is set, then b.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeBool(6, this.enabled_);
        }
        this.unknownFields.writeTo(codedOutput);
    }
}
