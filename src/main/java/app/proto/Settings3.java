package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import D2.f;
import D2.g_2;
import D2.i_2;
import D2.k_2;
import D2.o_2;
import D2.p_2;
import D2.q_2;
import app.adapters.FragmentTransactions;
import app.util.Strings;

import java.io.IOException;

/**
 * Four fields: kind (1), status (2), count (6) and level (7), tracked by bitField bits 1, 2, 4 and
 * 8. kind and count are required.
 */
public final class Settings3 extends q_2 {
    public static volatile k_2 parser;
    public static final Settings3 defaultInstance = new Settings3();

    public int bitField;
    public int kind = 0;
    public int status;
    public int count;
    public int level = 0;
    public byte memoizedIsInitialized = -1;

    static {
        defaultInstance.e();
    }

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        switch (Strings.ordinal(methodToInvoke)) {
            case 4: // new mutable instance
                return new Settings3();
            case 0: // is initialized
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return defaultInstance;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = (Boolean) arg0;
                if ((bitField & 1) != 1) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                // Second required field is count (bit 4); status and level may be missing.
                if ((bitField & 4) != 4) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if (shouldMemoize) memoizedIsInitialized = 1;
                return defaultInstance;
            case 3: // make immutable
                return null;
            case 5: // new builder
                return new SettingsBuilder(defaultInstance);
            case 1: // visit
                p_2 visitor = (p_2) arg0;
                Settings3 other = (Settings3) arg1;

                this.kind = visitor.e(this.kind, other.kind, (bitField & 1) == 1, (other.bitField & 1) == 1);
                this.status = visitor.e(this.status, other.status, (bitField & 2) == 2, (other.bitField & 2) == 2);
                this.count = visitor.e(this.count, other.count, (bitField & 4) == 4, (other.bitField & 4) == 4);
                this.level = visitor.e(this.level, other.level, (bitField & 8) == 8, (other.bitField & 8) == 8);

                // Bits from other are added only for the o_2.a visitor.
                if (visitor == o_2.a) {
                    bitField |= other.bitField;
                }
                return this;
            case 2: // merge from stream
                f input = (f) arg0;
                i_2 extensions = (i_2) arg1;

                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.j();

                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            int val = input.g();
                            // kind accepts 0, 1 or 2. Anything else goes to f under field 1 and
                            // leaves kind and bit 1 untouched.
                            if (val == 0 || val == 1 || val == 2) {
                                bitField |= 1;
                                kind = val;
                            } else {
                                f(1, val);
                            }
                        } else if (tag == 16) {
                            int val = input.g();
                            int kindFromInt;
                            // Maps 0, 1, 2 to 1, 2, 3 and all else to 0, so 0 marks a rejected
                            // value. Example: val 2 maps to 3 and is accepted, but status stores
                            // the raw 2, not the mapped value.
                            switch (val) {
                                case 0:
                                    kindFromInt = 1;
                                    break;
                                case 1:
                                    kindFromInt = 2;
                                    break;
                                case 2:
                                    kindFromInt = 3;
                                    break;
                                default:
                                    kindFromInt = 0;
                                    break;
                            }

                            if (kindFromInt != 0) {
                                bitField |= 2;
                                status = val;
                            } else {
                                f(2, val);
                            }
                        } else if (tag == 48) {
                            // count has no range check.
                            bitField |= 4;
                            count = input.g();
                        } else if (tag == 56) {
                            int val = input.g();

                            // level is kept only when fromNumber returns non-zero; otherwise the
                            // raw value goes to f under field 7.
                            if (FragmentTransactions.fromNumber(val) != 0) {
                                bitField |= 8;
                                level = val;
                            } else {
                                f(7, val);
                            }
                        } else {
                            if (!j(tag, input)) {
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // I/O errors surface as RuntimeException wrapping
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            case 6: // default instance
                return defaultInstance;
            case 7: // parser
                if (parser == null) {
                    synchronized (Settings3.class) {
                        if (parser == null) {
                            parser = new k_2(defaultInstance);
                        }
                    }
                }
                return parser;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final int c() {
        // -1 means not yet computed; later calls reuse the cached total.
        int size = this.c;
        if (size != -1) return size;

        int computedSize = 0;
        if ((bitField & 1) == 1) {
            computedSize += g_2.M(1, this.kind);
        }
        if ((bitField & 2) == 2) {
            computedSize += g_2.M(2, this.status);
        }
        if ((bitField & 4) == 4) {
            // count is sized with P while the enum-like fields use M, matching W versus T in n().
            computedSize += g_2.P(6, this.count);
        }
        if ((bitField & 8) == 8) {
            computedSize += g_2.M(7, this.level);
        }

        this.c = computedSize + b.a();
        return this.c;
    }

    @Override
    public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        // Fields are written in ascending field number and must match the set counted in c().
        if ((bitField & 1) == 1) {
            output.T(1, this.kind);
        }
        if ((bitField & 2) == 2) {
            output.T(2, this.status);
        }
        if ((bitField & 4) == 4) {
            output.W(6, this.count);
        }
        if ((bitField & 8) == 8) {
            output.T(7, this.level);
        }
        b.d(output);
    }
}
