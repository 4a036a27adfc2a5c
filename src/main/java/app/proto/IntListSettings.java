package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import util.Strings;

import java.io.IOException;

/**
 * Message with two repeated int fields, 6 and 7; parsing accepts packed or unpacked form, and n
 * writes them packed.
 */
public final class IntListSettings extends D2.q_2 {
    public static final IntListSettings DEFAULT_INSTANCE;
    public static volatile D2.k_2 PARSER;
    public D2.s_2 firstList_;
    /**
     * Payload byte counts set by c() and written by n as the length after each packed tag; both
     * stay -1 until c() runs.
     */
    public int memoizedFirstListSize;
    public int memoizedSecondListSize;
    public D2.s_2 secondList_;

    static {
        DEFAULT_INSTANCE = new IntListSettings();
        DEFAULT_INSTANCE.e();
    }

    public IntListSettings() {
        memoizedFirstListSize = -1;
        memoizedSecondListSize = -1;
        firstList_ = D2.r_2.f;
        secondList_ = D2.r_2.f;
    }

    @Override
    public final Object a(int type, Object arg0, Object arg1) {
        int method = Strings.getMethodToInvoke(type);
        switch (method) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;
                IntListSettings intListSettings = (IntListSettings) arg1;
                firstList_ = visitor.a(firstList_, intListSettings.firstList_);
                secondList_ = visitor.a(secondList_, intListSettings.secondList_);
                return this;
            case 2:
                D2.f input = (D2.f) arg0;
                D2.i_2 extensionRegistry = (D2.i_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.j();
                        if (tag != 0) {
                            // Tag 48 is field 6 as a single varint and 50 is the same field packed
                            // with a length prefix; both append to firstList_. Tags 56 and 58 do
                            // the same for field 7.
                            if (tag == 48) {
                                // When this flag is false, the list is first replaced through
                                // D2.q_2.g and then appended to.
                                if (!((D2.a_2) firstList_).b) {
                                    firstList_ = D2.q_2.g(firstList_);
                                }
                                ((D2.r_2) firstList_).b(input.g());
                                continue;
                            }
                            if (tag == 50) {
                                // Packed encoding: read values until the length limit
                                int limit = input.d(input.g());
                                // The copy is made only when the loop below will add at least one
                                // value, so an empty packed run leaves the list as it is.
                                if (!((D2.a_2) firstList_).b && input.a() > 0) {
                                    firstList_ = D2.q_2.g(firstList_);
                                }
                                while (input.a() > 0) {
                                    ((D2.r_2) firstList_).b(input.g());
                                }
                                input.c(limit);
                                continue;
                            }
                            if (tag == 56) {
                                if (!((D2.a_2) secondList_).b) {
                                    secondList_ = D2.q_2.g(secondList_);
                                }
                                ((D2.r_2) secondList_).b(input.g());
                                continue;
                            }
                            if (tag == 58) {
                                int limit = input.d(input.g());
                                if (!((D2.a_2) secondList_).b && input.a() > 0) {
                                    secondList_ = D2.q_2.g(secondList_);
                                }
                                while (input.a() > 0) {
                                    ((D2.r_2) secondList_).b(input.g());
                                }
                                input.c(limit);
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
            // Clearing these flags makes the next parsed value replace each list through D2.q_2.g
            // before appending.
            case 3:
                ((D2.a_2) firstList_).b = false;
                ((D2.a_2) secondList_).b = false;
                return null;
            case 4:
                return new IntListSettings();
            case 5:
                return new IntListSettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                D2.k_2 parser = PARSER;
                if (parser == null) {
                    synchronized (IntListSettings.class) {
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
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int firstDataSize = 0;
        for (int i = 0; i < ((D2.r_2) firstList_).e; i++) {
            firstDataSize += D2.g_2.Q(((D2.r_2) firstList_).e(i));
        }
        // The extra 1 is the tag byte, since 50 and 58 each encode in one byte; for example, three
        // one-byte values cost 1 + 1 + 3 = 5 bytes. An empty list adds no tag or length, matching
        // n, which writes them only when the count is above zero.
        int total = !firstList_.isEmpty() ? D2.g_2.N(firstDataSize) + (firstDataSize + 1) : firstDataSize;
        memoizedFirstListSize = firstDataSize;
        int secondDataSize = 0;
        for (int i = 0; i < ((D2.r_2) secondList_).e; i++) {
            secondDataSize += D2.g_2.Q(((D2.r_2) secondList_).e(i));
        }
        total += secondDataSize;
        if (!secondList_.isEmpty()) {
            total++;
            total += D2.g_2.N(secondDataSize);
        }
        memoizedSecondListSize = secondDataSize;
        return this.c = b.a() + total;
    }

    @Override
    public final void n(D2.g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        // Called first so both memoized lengths are filled in before they are written.
        c();
        if (((D2.r_2) firstList_).e > 0) {
            output.X(50);
            output.X(memoizedFirstListSize);
        }
        for (int i = 0; i < ((D2.r_2) firstList_).e; i++) {
            output.X(((D2.r_2) firstList_).e(i));
        }
        if (((D2.r_2) secondList_).e > 0) {
            output.X(58);
            output.X(memoizedSecondListSize);
        }
        for (int i = 0; i < ((D2.r_2) secondList_).e; i++) {
            output.X(((D2.r_2) secondList_).e(i));
        }
        b.d(output);
    }
}
