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
import app.util.Strings;

import java.io.IOException;

/**
 * Three required byte-string fields at 6, 7 and 8, tracked by bitField bits 1, 2 and 4. The
 * message is initialized only when all three are present.
 */
public final class Names extends q_2 {
    public static volatile k_2 parser;
    public static final Names defaultInstance = new Names();

    public int bitField;
    public byte memoizedIsInitialized = -1;
    public D2.e_2 firstName;
    public D2.e_2 secondName;
    public D2.e_2 thirdName;

    static {
        defaultInstance.e();
    }

    public Names() {
        // All three fields start as the same e_2.d object until they are set or parsed.
        D2.d_2 empty = D2.e_2.d;
        firstName = empty;
        secondName = empty;
        thirdName = empty;
    }

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        switch (Strings.ordinal(methodToInvoke)) {
            case 4: // new mutable instance
                return new Names();
            case 0: // is initialized
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return defaultInstance;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = (Boolean) arg0;
                // Any missing name fails the check. With shouldMemoize the failure is cached as 0,
                // and later calls return null without rechecking the bits.
                if ((bitField & 1) != 1) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if ((bitField & 2) != 2) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if ((bitField & 4) != 4) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if (shouldMemoize) memoizedIsInitialized = 1;
                return defaultInstance;
            case 3: // make immutable
                return null;
            case 5: // new builder
                return new NamesBuilder(defaultInstance);
            case 1: // visit
                p_2 visitor = (p_2) arg0;
                Names other = (Names) arg1;

                // visitor.c takes each presence flag before its value, unlike the e calls, which
                // take both values first.
                this.firstName = visitor.c((bitField & 1) == 1, this.firstName, (other.bitField & 1) == 1, other.firstName);
                this.secondName = visitor.c((bitField & 2) == 2, this.secondName, (other.bitField & 2) == 2, other.secondName);
                this.thirdName = visitor.c((bitField & 4) == 4, this.thirdName, (other.bitField & 4) == 4, other.thirdName);

                // bitField merges only for the o_2.a visitor.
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
                        } else if (tag == 50) {
                            bitField |= 1;
                            // A repeated tag replaces the earlier value, and the bit stays set.
                            firstName = input.f();
                        } else if (tag == 58) {
                            bitField |= 2;
                            secondName = input.f();
                        } else if (tag == 66) {
                            bitField |= 4;
                            thirdName = input.f();
                        } else {
                            // Any other tag goes to j; a false result ends parsing.
                            if (!j(tag, input)) {
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // I/O failures surface as RuntimeException wrapping
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            case 6: // default instance
                return defaultInstance;
            case 7: // parser
                if (parser == null) {
                    synchronized (Names.class) {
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
        int size = this.c;
        // -1 means not yet computed; the total is cached in c.
        if (size != -1) return size;

        int computedSize = 0;
        if ((bitField & 1) == 1) {
            computedSize += g_2.L(6, this.firstName);
        }
        if ((bitField & 2) == 2) {
            computedSize += g_2.L(7, this.secondName);
        }
        if ((bitField & 4) == 4) {
            computedSize += g_2.L(8, this.thirdName);
        }

        this.c = computedSize + b.a();
        return this.c;
    }

    @Override
    public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        // Write order and field set must match what c() sums.
        if ((bitField & 1) == 1) {
            output.S(6, this.firstName);
        }
        if ((bitField & 2) == 2) {
            output.S(7, this.secondName);
        }
        if ((bitField & 4) == 4) {
            output.S(8, this.thirdName);
        }
        b.d(output);
    }
}
