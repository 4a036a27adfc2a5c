package app.proto;

import cache.IntCache;
import tasks.ImageLoaderTask;
import util.Strings;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Three repeated enum-coded lists carried as fields 6, 7 and 8. Each list is parsed from either
 * single values or packed runs, and n() writes it packed.
 */
public final class PacketLists extends D2.q_2 {

    /**
     * All three lists start as the shared D2.r_2.f value. The parse step replaces a list through g
     * before appending whenever that list's b flag is false.
     */
    public D2.s_2 firstCodes = D2.r_2.f;
    public D2.s_2 secondCodes = D2.r_2.f;
    public D2.s_2 thirdCodes = D2.r_2.f;

    /**
     * These hold the payload byte count per list. c() fills them and n() writes them as the packed
     * length prefixes, so they are stale until c() runs.
     */
    public int firstCodesMemoizedSerializedSize;
    public int secondCodesMemoizedSerializedSize;
    public int thirdCodesMemoizedSerializedSize;

    public static final PacketLists DEFAULT_INSTANCE;

    public static final IntCache firstSizeCache;
    public static final ImageLoaderTask secondSizeCache;
    public static final IntCache thirdSizeCache;

    public static volatile D2.k_2 PARSER;

    static {
        // Static fields initialize in textual order, so these caches exist before DEFAULT_INSTANCE
        // is built below.
        firstSizeCache = new IntCache(10);
        secondSizeCache = new ImageLoaderTask(10);
        thirdSizeCache = new IntCache(11);

        DEFAULT_INSTANCE = new PacketLists();
        DEFAULT_INSTANCE.e();
    }

    public PacketLists() {
    }

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        int methodId = Strings.getId(methodToInvoke);
        switch (methodId) {
            case 0:
                return DEFAULT_INSTANCE;

            case 1: {

                D2.p_2 visitor = (D2.p_2) arg0;

                PacketLists other = (PacketLists) arg1;

                // Each list is merged through the visitor in field order. arg1 must be a
                // PacketLists, or the cast throws ClassCastException.
                firstCodes = visitor.a(firstCodes, other.firstCodes);
                secondCodes = visitor.a(secondCodes, other.secondCodes);
                thirdCodes = visitor.a(thirdCodes, other.thirdCodes);

                return this;
            }

            case 2: {
                D2.f input = (D2.f) arg0;
                D2.i_2 registry = (D2.i_2) arg1;

                // Tags 48/56/64 carry single values, 50/58/66 carry packed runs of the same fields.
                boolean now = false;
                while (!now) {
                    try {
                        // A tag of 0 ends the loop. Tags are field << 3 | wire type, so 48 = 6 <<
                        // 3 is a single varint and 50 = 6 << 3 | 2 is a length-delimited run.
                        int value = input.j();
                        if (value != 0) {

                            if (value == 48) {
                                if (!((D2.a_2) firstCodes).b) firstCodes = D2.q_2.g(firstCodes);
                                int now1 = input.g();
                                // Values that FirstCode.forKindCheck does not recognize go to f
                                // with field number 6 and are kept out of the list.
                                if (FirstCode.forKindCheck(now1) == null)
                                    f(6, now1);
                                else
                                    ((D2.r_2) firstCodes).b(now1);
                                continue;
                            }

                            if (value == 50) {
                                if (!((D2.a_2) firstCodes).b) firstCodes = D2.q_2.g(firstCodes);

                                // The run's length prefix goes to d, and values are read while a()
                                // stays positive. c(limit) must run with d's result before the
                                // next tag is read.
                                int limit = input.d(input.g());

                                while (input.a() > 0) {
                                    int now2 = input.g();
                                    if (FirstCode.forKindCheck(now2) == null)
                                        f(6, now2);
                                    else
                                        ((D2.r_2) firstCodes).b(now2);
                                }

                                input.c(limit);
                                continue;
                            }

                            if (value == 56) {
                                if (!((D2.a_2) secondCodes).b) secondCodes = D2.q_2.g(secondCodes);

                                int now3 = input.g();
                                if (SecondCode.forNumber(now3) == null)
                                    f(7, now3);
                                else
                                    ((D2.r_2) secondCodes).b(now3);
                                continue;
                            }

                            if (value == 58) {
                                if (!((D2.a_2) secondCodes).b) secondCodes = D2.q_2.g(secondCodes);

                                int limit = input.d(input.g());

                                while (input.a() > 0) {
                                    int value2 = input.g();
                                    if (SecondCode.forNumber(value2) == null)
                                        f(7, value2);
                                    else
                                        ((D2.r_2) secondCodes).b(value2);
                                }

                                input.c(limit);
                                continue;
                            }

                            if (value == 64) {
                                if (!((D2.a_2) thirdCodes).b) thirdCodes = D2.q_2.g(thirdCodes);
                                int value3 = input.g();
                                if (ThirdCode.forNumber2(value3) == null)
                                    f(8, value3);
                                else
                                    ((D2.r_2) thirdCodes).b(value3);

                                continue;
                            }

                            if (value == 66) {
                                if (!((D2.a_2) thirdCodes).b) thirdCodes = D2.q_2.g(thirdCodes);

                                int limit = input.d(input.g());

                                while (input.a() > 0) {
                                    int value4 = input.g();
                                    if (ThirdCode.forNumber2(value4) == null)
                                        f(8, value4);
                                    else
                                        ((D2.r_2) thirdCodes).b(value4);
                                }

                                input.c(limit);
                                continue;
                            }

                            // Any other tag goes to j. A false result ends parsing, the same as
                            // tag 0.
                            if (j(value, input)) {
                                continue;
                            }
                        }

                        now = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure kinds leave as a RuntimeException around an
                        // InvalidProtocolBufferException, so callers catch one unchecked type.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            }
            // Clears b on every list, so a later parse into this object replaces each list through
            // g before appending.
            case 3:
                ((D2.a_2) firstCodes).b = false;
                ((D2.a_2) secondCodes).b = false;
                ((D2.a_2) thirdCodes).b = false;
                return null;
            case 4:
                return new PacketLists();
            case 5:
                return new IntListSettingsBuilder2(DEFAULT_INSTANCE);
            // Falls out of the switch and returns DEFAULT_INSTANCE, as the parse step does.
            case 6:
                break;
            case 7:
                // PARSER is volatile, so a thread passing the unlocked check sees a fully built
                // instance. The lock keeps creation to once.
                if (PARSER == null) {
                    synchronized (PacketLists.class) {
                        if (PARSER == null) {
                            PARSER = new D2.k_2(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }


    @Override
    public final int c() {

        int total;
        // -1 marks an uncomputed size. Any other cached value is returned without recounting.
        int i = this.c;
        if (i != -1) return i;
        i = 0;
        total = 0;
        for (int i2 = 0; i2 < ((D2.r_2) firstCodes).e; i2++) {
            i += D2.g_2.N(((D2.r_2) firstCodes).e(i2));
        }

        // A nonempty list costs one tag byte plus its length prefix plus its payload. Tags 50, 58
        // and 66 are all below 128, so each fits in one byte.
        if (!(new D2.u_2(firstCodes, firstSizeCache).isEmpty()))
            total = total + 1 + D2.g_2.Q(i);
        total += i;

        firstCodesMemoizedSerializedSize = i;
        i = 0;
        for (int i2 = 0; i2 < ((D2.r_2) secondCodes).e; i2++) {
            i += D2.g_2.N(((D2.r_2) secondCodes).e(i2));
        }
        total += i;
        if (!(new D2.u_2(secondCodes, secondSizeCache).isEmpty()))
            total = total + 1 + D2.g_2.Q(i);
        secondCodesMemoizedSerializedSize = i;
        i = 0;
        for (int i2 = 0; i2 < ((D2.r_2) thirdCodes).e; i2++) {
            i += D2.g_2.N(((D2.r_2) thirdCodes).e(i2));
        }
        total += i;

        if (!(new D2.u_2(thirdCodes, thirdSizeCache).isEmpty()))
            total = total + 1 + D2.g_2.Q(i);
        thirdCodesMemoizedSerializedSize = i;
        // Unknown-field bytes from b are added before the total is cached.
        this.c = total = total + b.a();
        return total;
    }

    @Override
    public final void n(D2.g_2 codedOutput) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {

        // This call must come first, because it fills the memoized per-list lengths that are
        // written as prefixes below.
        c();

        if ((new D2.u_2(firstCodes, firstSizeCache)).b.size() > 0) {
            codedOutput.X(50);
            codedOutput.X(firstCodesMemoizedSerializedSize);
        }

        // Runs even when no header was written. An empty list writes nothing here.
        for (int i = 0; i < ((D2.r_2) firstCodes).e; i++) {
            codedOutput.U(((D2.r_2) firstCodes).e(i));
        }

        if ((new D2.u_2(secondCodes, secondSizeCache)).b.size() > 0) {
            codedOutput.X(58);
            codedOutput.X(secondCodesMemoizedSerializedSize);
        }

        for (int i = 0; i < ((D2.r_2) secondCodes).e; i++) {
            codedOutput.U(((D2.r_2) secondCodes).e(i));
        }

        if ((new D2.u_2(thirdCodes, thirdSizeCache)).b.size() > 0) {
            codedOutput.X(66);
            codedOutput.X(thirdCodesMemoizedSerializedSize);
        }

        for (int i = 0; i < ((D2.r_2) thirdCodes).e; i++) {
            codedOutput.U(((D2.r_2) thirdCodes).e(i));
        }

        b.d(codedOutput);
    }
}
