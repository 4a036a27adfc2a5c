package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import util.Strings;

import java.io.IOException;

/**
 * Message with one enum field, number 1, holding 0 or 1; bit 1 of bitField0_ records whether it is
 * set.
 */
public final class BooleanSetting extends D2.q_2 {
    public static final BooleanSetting DEFAULT_INSTANCE;
    public static volatile D2.k_2 PARSER;
    public int bitField0_;
    public int value_;

    static {
        DEFAULT_INSTANCE = new BooleanSetting();
        DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object a(int type, Object arg0, Object arg1) {
        int method = Strings.getMethodToInvoke(type);
        switch (method) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;
                BooleanSetting booleanSetting = (BooleanSetting) arg1;
                // Both presence flags go to the visitor; only for D2.o_2.a are the two bit fields
                // combined afterwards.
                boolean hasValue = (this.bitField0_ & 1) == 1;
                boolean otherHasValue = (booleanSetting.bitField0_ & 1) == 1;
                this.value_ = visitor.e(this.value_, booleanSetting.value_, hasValue, otherHasValue);
                if (visitor == D2.o_2.a) {
                    this.bitField0_ = booleanSetting.bitField0_ | this.bitField0_;
                }
                return this;
            case 2:
                D2.f input = (D2.f) arg0;
                D2.i_2 extensionRegistry = (D2.i_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.j();
                        // Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 0 ends the loop, as does
                        // any other tag for which j returns false.
                        if (tag != 0) {
                            if (tag == 8) {
                                int value = input.g();
                                if (value != 0 && value != 1) {
                                    // Unknown enum value is kept as an unknown field
                                    f(1, value);
                                    continue;
                                }
                                this.bitField0_ |= 1;
                                this.value_ = value;
                                continue;
                            }
                            if (j(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new BooleanSetting();
            case 5:
                return new BooleanSettingBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                D2.k_2 parser = PARSER;
                if (parser == null) {
                    // The second check under the lock stops two threads from each creating a
                    // parser; PARSER is volatile, so the unlocked first read sees a fully built
                    // one.
                    synchronized (BooleanSetting.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new D2.k_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int c() {
        // The size is cached in c, where -1 means not yet computed; value_ and bitField0_ must not
        // change after this runs, or the cached size goes stale.
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int fieldsSize = (bitField0_ & 1) == 1 ? D2.g_2.M(1, value_) : 0;
        return this.c = b.a() + fieldsSize;
    }

    @Override
    public final void n(D2.g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        if ((this.bitField0_ & 1) == 1) {
            output.T(1, value_);
        }
        b.d(output);
    }
}
