package app.proto;

import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;

import app.util.Strings;

import java.io.IOException;

/**
 * Message with duration (field 5, presence bit 1) and a repeated values list (field 6). n() always
 * writes the values packed.
 */
public final class SampleBatch extends D2.q_2 {
    public static volatile D2.k_2 PARSER;
    public static final SampleBatch DEFAULT_INSTANCE = new SampleBatch();
    public int bitField0_;
    public int duration_;
    /**
     * Payload byte count of values. c() sets it, and n() writes it as the packed length.
     */
    public int valuesMemoizedSerializedSize = -1;
    public D2.s_2 values_ = D2.r_2.f;

    @Override
    public final Object a(int methodToInvoke, Object arg0, Object arg1) {
        boolean z = true;
        switch (Strings.methodNumber(methodToInvoke)) {
            case 0:
                // There are no required fields, so the check always passes.
                return DEFAULT_INSTANCE;
            case 1:
                D2.p_2 visitor = (D2.p_2) arg0;
                SampleBatch sampleBatch = (SampleBatch) arg1;
                boolean z2 = (this.bitField0_ & 1) == 1;
                int i = this.duration_;
                if ((sampleBatch.bitField0_ & 1) != 1) {
                    z = false;
                }
                this.duration_ = visitor.e(i, sampleBatch.duration_, z2, z);
                // values_ has no presence bit and is merged through visitor.a instead.
                this.values_ = visitor.a(this.values_, sampleBatch.values_);
                if (visitor == D2.o_2.a) {
                    this.bitField0_ |= sampleBatch.bitField0_;
                }
                return this;
            case 2:
                D2.f codedInput = (D2.f) arg0;
                D2.i_2 extensionRegistry = (D2.i_2) arg1;
                boolean z3 = false;
                while (!z3) {
                    try {
                        int readTag = codedInput.j();
                        if (readTag != 0) {
                            // 40 is field 5 as a varint. 48 is field 6 holding a single unpacked
                            // value. 50 is (6 << 3) | 2, field 6 holding a packed run. Both forms
                            // of field 6 append to values_.
                            if (readTag == 40) {
                                this.bitField0_ |= 1;
                                this.duration_ = codedInput.g();
                            } else if (readTag == 48) {
                                // While the b flag of values_ is false, values_ is replaced by
                                // D2.q_2.g(values_) before any value is added.
                                if (!((D2.a_2) this.values_).b) {
                                    this.values_ = D2.q_2.g(this.values_);
                                }
                                ((D2.r_2) this.values_).b(codedInput.g());
                            } else if (readTag == 50) {
                                // packed encoding of the repeated values
                                int pushLimit = codedInput.d(codedInput.g());
                                // An empty packed run, with no bytes left to read, leaves values_
                                // as it was.
                                if (!((D2.a_2) this.values_).b && codedInput.a() > 0) {
                                    this.values_ = D2.q_2.g(this.values_);
                                }
                                while (codedInput.a() > 0) {
                                    ((D2.r_2) this.values_).b(codedInput.g());
                                }
                                codedInput.c(pushLimit);
                            } else if (!j(readTag, codedInput)) {
                                z3 = true;
                            }
                        } else {
                            z3 = true;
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
            // Besides returning null, this sets the b flag of values_ to false, so the next value
            // read under tag 48 or 50 replaces values_ first.
            case 3:
                ((D2.a_2) this.values_).b = false;
                return null;
            case 4:
                return new SampleBatch();
            case 5:
                return new SampleBatchBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                if (PARSER == null) {
                    synchronized (SampleBatch.class) {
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
            i2 = D2.g_2.P(5, this.duration_);
        } else {
            i2 = 0;
        }
        // Sums the payload bytes of all values. The values carry no per-value tag.
        for (int i3 = 0; i3 < ((D2.r_2) this.values_).e; i3++) {
            i += D2.g_2.Q(((D2.r_2) this.values_).e(i3));
        }
        i2 = i2 + i;
        // When the list is non-empty, the added 1 is tag 50, which fits one varint byte because it
        // is below 128. N(i) covers the length prefix. An empty list adds no tag and no length.
        if (!this.values_.isEmpty()) {
            i2 = (i2 + 1) + D2.g_2.N(i);
        }
        // Holds 0 when the list is empty, because the loop above never runs.
        this.valuesMemoizedSerializedSize = i;
        i = i2 + this.b.a();
        this.c = i;
        return i;
    }

    @Override
    public final void n(D2.g_2 codedOutput) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        int i;
        // c() runs first, so valuesMemoizedSerializedSize holds the length written after tag 50.
        c();
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.W(5, this.duration_);
        }
        // Packed layout is tag 50, then the payload length, then the bare values. Nothing for
        // field 6 is written when the list is empty.
        if (((D2.r_2) this.values_).e > 0) {
            codedOutput.X(50);
            codedOutput.X(this.valuesMemoizedSerializedSize);
        }
        for (i = 0; i < ((D2.r_2) this.values_).e; i++) {
            codedOutput.X(((D2.r_2) this.values_).e(i));
        }
        this.b.d(codedOutput);
    }
}
