package app.proto;

import util.Strings;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with a single field, number 6, whose presence is bit 1 of bitField. It counts as
 * initialized only when that field is set.
 */
public final class Ping extends D2.q_2 {

    public int value;
    public int bitField;
    public byte memoizedIsInitialized = -1;
    public static final Ping defaultInstance;
    public static volatile D2.k_2 parser;

    static {
        defaultInstance = new Ping();
        defaultInstance.e();
    }

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {

        int methodId = Strings.getId(methodToInvoke);
        boolean now = false;

        switch (methodId) {
            case 0:
                // A cached 1 returns defaultInstance and a cached 0 returns null. Otherwise the
                // result depends on bit 1 and is cached only when arg0 is true.
                byte b = memoizedIsInitialized;
                if (b == 1)
                    return defaultInstance;

                if (b == 0) {

                    break;
                } else {

                    boolean boolResult = (boolean) arg0;
                    if ((bitField & 1) == 1) {
                        if (boolResult) {
                            b = 1;
                            memoizedIsInitialized = b;
                        }
                        return defaultInstance;
                    }
                    if (boolResult)
                        memoizedIsInitialized = 0;
                    break;
                }
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;
                Ping ping = (Ping) arg1;

                boolean visitResult = (bitField & 1) == 1;

                boolean visitResult2 = (ping.bitField & 1) == 1;
                this.value = visitor.e(this.value, ping.value, visitResult, visitResult2);
                // Presence bits are combined only for the D2.o_2.a visitor.
                if (visitor == D2.o_2.a)
                    bitField |= ping.bitField;
                return this;
            case 2:
                D2.f input = (D2.f) arg0;

                D2.i_2 registry = (D2.i_2) arg1;
                while (!now) {
                    try {
                        int value = input.j();
                        if (value != 0) {
                            // 48 = 6 << 3 is field 6 as a varint. Every other nonzero tag goes to
                            // j, and a false result or tag 0 ends the loop.
                            if (value == 48) {

                                bitField |= 1;
                                this.value = input.g();

                                continue;
                            }

                            if (j(value, input))
                                continue;
                        }


                        now = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;

            case 3:
                return null;

            case 4:
                return new Ping();

            case 5:
                return new PingBuilder(defaultInstance);

            case 6:
                return defaultInstance;

            case 7:
                // parser is volatile, so the unlocked check sees only a fully built instance.
                if (parser == null) {
                    synchronized (Ping.class) {
                        if (parser == null)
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

        int i;
        i = this.c;
        // -1 marks an uncomputed size.
        if (i != -1)
            return i;
        i = 0;
        if ((bitField & 1) == 1)
            i += D2.g_2.P(6, this.value);
        i += b.a();
        this.c = i;

        return i;
    }


    @Override
    public final void n(D2.g_2 codedOutput) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {

        if ((bitField & 1) == 1)
            codedOutput.W(6, value);
        b.d(codedOutput);
    }

}
