package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import app.util.Strings;

import java.io.IOException;

/**
 * Message with one bool, enabled, in field 6 with presence bit 1.
 */
public final class FlagMessage extends D2.q_2 {
    public static volatile D2.k_2 PARSER;
    public static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    public int bitField0_;
    public boolean enabled_;

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        boolean z = false;
        switch (Strings.methodNumber(methodToInvoke)) {
            case 0:
                // There are no required fields, so the check always passes.
                return DEFAULT_INSTANCE;
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;
                FlagMessage flagMessage = (FlagMessage) arg1;
                boolean z2 = (this.bitField0_ & 1) == 1;
                boolean z3 = this.enabled_;
                if ((flagMessage.bitField0_ & 1) == 1) {
                    z = true;
                }
                // The bool goes through visitor.d, which takes the presence flags ahead of the
                // values, unlike the int fields' e.
                this.enabled_ = visitor.d(z2, z3, z, flagMessage.enabled_);
                // Presence bits from flagMessage are ORed in only for D2.o_2.a.
                if (visitor == D2.o_2.a) {
                    this.bitField0_ |= flagMessage.bitField0_;
                }
                return this;
            case 2:
                D2.f codedInput = (D2.f) arg0;
                D2.i_2 extensionRegistry = (D2.i_2) arg1;
                boolean z4 = false;
                while (!z4) {
                    try {
                        int readTag = codedInput.j();
                        if (readTag != 0) {
                            // 48 is (6 << 3) | 0, field 6 as a varint. A tag of 0 ends the loop,
                            // and unknown tags go to j.
                            if (readTag == 48) {
                                this.bitField0_ |= 1;
                                this.enabled_ = codedInput.e();
                            } else if (!j(readTag, codedInput)) {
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
                            PARSER = new D2.k_2(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE.e();
    }

    @Override
    public final int c() {
        int i = 0;
        int i2 = this.c;
        if (i2 != -1) {
            return i2;
        }
        if ((this.bitField0_ & 1) == 1) {
            // K gets only the field number. A protobuf bool always encodes as a one-byte varint,
            // so the size never depends on enabled_.
            i = D2.g_2.K(6);
        }
        i += this.b.a();
        this.c = i;
        return i;
    }

    /**
     * Writes field 6 only when bit 1 is set, then b.
     */
    @Override
    public final void n(D2.g_2 codedOutput) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.R(6, this.enabled_);
        }
        this.b.d(codedOutput);
    }
}
