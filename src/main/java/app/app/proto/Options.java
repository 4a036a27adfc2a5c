package app.proto;

import app.adapters.FragmentTransactions;
import util.Strings;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with eight optional fields whose presence bitField records: bit 1 mode (field 1), 2 kind
 * (2), 4 priority (3), 8 count (5), 16 enabled (6), 32 label (7), 64 retries (8), 128 window (9).
 */
public final class Options extends D2.q_2 {

    public boolean enabled;
    public D2.e_2 label = D2.e_2.d;

    public int count;
    public int retries;
    public int window;
    public int bitField;
    /**
     * -1 is unknown, 1 initialized, 0 not initialized. Only the check in case 0 sets it.
     */
    public byte memoizedIsInitialized = -1;
    public static volatile D2.k_2 parser;
    public int mode;
    public int kind;
    public static final Options defaultInstance = new Options();

    public int priority;

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        int methodId = Strings.getId(methodToInvoke);
        switch (methodId) {
            case 0:
                // Initialization check. defaultInstance means mode, kind and priority are all
                // present (bits 1, 2, 4), and null means one is missing. The result is cached only
                // when arg0 is true.
                byte memoized = this.memoizedIsInitialized;
                if (memoized == 1)
                    return defaultInstance;


                if (memoized == 0) {
                    break;
                }

                // arg0 must be a Boolean here; a null arg0 throws NullPointerException on
                // unboxing.
                boolean boolRes = (boolean) arg0;
                if ((bitField & 1) == 1)
                    if ((bitField & 2) == 2)
                        if ((bitField & 4) == 4) {
                            byte isInit = 1;

                            if (boolRes)
                                memoizedIsInitialized = isInit;
                            return defaultInstance;

                        } else {
                            byte isInit = 0;

                            if (boolRes) {
                                memoizedIsInitialized = isInit;
                                return null;
                            }
                            break;
                        }
                    else {
                        byte isInit = 0;

                        if (boolRes) {
                            memoizedIsInitialized = isInit;
                            return null;
                        }
                        break;
                    }

                else {
                    byte isIt = 0;
                    if (boolRes)
                        memoizedIsInitialized = isIt;
                    break;
                }
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;

                Options options = (Options) arg1;
                // Each field passes both objects' presence bits to the visitor alongside the two
                // values.
                mode = visitor.e(mode, options.mode, (bitField & 1) == 1, (options.bitField & 1) == 1);


                kind = visitor.e(kind, options.kind, (bitField & 2) == 2, (options.bitField & 2) == 2);


                priority = visitor.e(priority, options.priority, (bitField & 4) == 4, (options.bitField & 4) == 4);


                count = visitor.e(count, options.count, (bitField & 8) == 8, (options.bitField & 8) == 8);

                enabled = visitor.d((bitField & 0x10) == 16, enabled, (options.bitField & 16) == 16, options.enabled);


                label = visitor.c((bitField & 0x20) == 32, label, (options.bitField & 32) == 32, options.label);


                retries = visitor.e(retries, options.retries, (bitField & 64) == 64, (options.bitField & 64) == 64);


                window = visitor.e(window, options.window, (bitField & 128) == 128, (options.bitField & 128) == 128);

                // Presence bits are combined only for the D2.o_2.a visitor. With any other
                // visitor, bitField is left unchanged.
                if (visitor == D2.o_2.a)
                    bitField |= options.bitField;

                return this;


            case 2: {
                D2.f input = (D2.f) arg0;

                D2.i_2 registry = (D2.i_2) arg1;

                boolean b1 = false;

                while (!b1) {
                    try {
                        // Tags are field << 3 | wire type. 8, 16 and 24 are fields 1 to 3, 40 is
                        // field 5, 48 field 6, and 64 and 72 fields 8 and 9, all varints. 58 = 7
                        // << 3 | 2 carries label as length-delimited bytes.
                        int value = input.j();

                        if (value != 0) {
                            if (value == 8) {
                                int number = input.g();
                                // A number rejected here goes to f with its field number, and
                                // neither the field nor its presence bit changes.
                                if (FragmentTransactions.validMode(number) == 0) {
                                    f(1, number);
                                    continue;
                                }

                                bitField |= 1;
                                mode = number;
                                continue;
                            }

                            if (value == 16) {
                                int number = input.g();
                                if (FragmentTransactions.validKind(number) == 0) {
                                    f(2, number);
                                    continue;
                                }

                                bitField = 0x2 | this.bitField;
                                kind = number;
                                continue;
                            }

                            if (value == 24) {
                                int number = input.g();
                                if (FragmentTransactions.validPriority(number) == 0) {
                                    f(3, number);
                                    continue;
                                }

                                bitField = 0x4 | this.bitField;
                                priority = number;
                                continue;
                            }

                            if (value == 40) {
                                bitField = 0x8 | this.bitField;
                                count = input.g();
                                continue;
                            }

                            if (value == 48) {
                                bitField |= 16;
                                enabled = input.e();
                                continue;
                            }

                            if (value == 58) {
                                bitField = 0x20 | this.bitField;
                                label = input.f();
                                continue;
                            }

                            if (value == 64) {
                                bitField |= 64;
                                retries = input.g();
                                continue;
                            }

                            if (value == 72) {
                                bitField |= 128;
                                window = input.g();
                                continue;
                            }
                            // Other tags go to j. A false result, like tag 0, ends the loop.
                            if (j(value, input)) continue;
                        }

                        b1 = true;

                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as a RuntimeException around an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            }
            case 3:
                return null;
            case 4:
                return new Options();
            case 5:
                return new OptionsBuilder(defaultInstance);
            case 6:
                return defaultInstance;
            case 7:
                // parser is volatile, so the unlocked check never sees a partly built instance.
                // The lock keeps creation to once.
                if (parser == null)
                    synchronized (Options.class) {

                        if (parser == null) {
                            parser = new D2.k_2(defaultInstance);

                        }

                    }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }


    @Override
    public final int c() {
        int serializedSize = this.c;
        // -1 means not yet computed. Any other value is returned as is.
        if (serializedSize != -1) return serializedSize;

        serializedSize = 0;
        // Only fields whose presence bit is set are counted, in the same order n() writes them.
        // Unknown-field bytes from b are added last.
        if ((bitField & 1) == 1)
            serializedSize += D2.g_2.M(1, mode);

        if ((bitField & 2) == 2)
            serializedSize += D2.g_2.M(2, kind);

        if ((bitField & 4) == 4)
            serializedSize += D2.g_2.M(3, priority);

        if ((bitField & 8) == 8)
            serializedSize += D2.g_2.P(5, count);

        if ((bitField & 16) == 16)
            serializedSize += D2.g_2.K(6);

        if ((bitField & 32) == 32)
            serializedSize += D2.g_2.L(7, label);

        if ((bitField & 64) == 64)
            serializedSize += D2.g_2.P(8, retries);

        if ((bitField & 128) == 128)
            serializedSize += D2.g_2.P(9, window);

        serializedSize += b.a();
        this.c = serializedSize;
        return serializedSize;
    }


    @Override
    public final void n(D2.g_2 codedOutput) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {

        // Writes only present fields, in ascending field number, then the unknown fields kept in
        // b.
        if ((bitField & 1) == 1)
            codedOutput.T(1, mode);

        if ((bitField & 2) == 2)
            codedOutput.T(2, kind);

        if ((bitField & 4) == 4)
            codedOutput.T(3, priority);

        if ((bitField & 8) == 8) {
            codedOutput.W(5, count);

        }
        if ((bitField & 16) == 16) {
            codedOutput.R(6, enabled);

        }
        if ((bitField & 32) == 32) {
            codedOutput.S(7, this.label);

        }
        if ((bitField & 64) == 64) {
            codedOutput.W(8, retries);

        }
        if ((bitField & 128) == 128) {
            codedOutput.W(9, window);

        }
        b.d(codedOutput);
    }

    static {
        // Static initializers execute in textual order, so this runs after defaultInstance's field
        // initializer.
        defaultInstance.e();
    }
}
