package app.proto;

import D2.f;
import D2.g_2;
import D2.i_2;
import D2.k_2;
import D2.o_2;
import D2.p_2;
import D2.q_2;
import com.google.protobuf.CodedOutputStream$OutOfSpaceException;
import com.google.protobuf.InvalidProtocolBufferException;
import enums.Enum2Int;
import util.Strings;

import java.io.IOException;

/**
 * Message with one required int field, number 6, whose raw number is screened by Enum2Int before
 * it is kept.
 */
public final class RawEnumMessage extends q_2 {
    public static final RawEnumMessage DEFAULT_INSTANCE;
    public static volatile k_2 PARSER;
    public int bitField0_;
    public int value_;
    /**
     * -1 means not yet checked, 1 means known complete and 0 means known incomplete. Only case 0
     * changes it.
     */
    public byte memoizedIsInitialized = (byte) -1;

    public RawEnumMessage() {
    }

    @Override
    public final Object a(int method, Object argument, Object extra) {
        switch (Strings.ordinal(method)) {
            case 0:
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == 0) {
                    return null;
                }
                // The answer is cached only when argument is true. Otherwise the check runs again
                // on each call.
                boolean shouldMemoize = (Boolean) argument;
                // the single field is required
                if ((this.bitField0_ & 1) == 1) {
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                if (shouldMemoize) {
                    this.memoizedIsInitialized = 0;
                }
                return null;
            case 1:
                p_2 visitor = (p_2) argument;
                RawEnumMessage other = (RawEnumMessage) extra;
                boolean hasValue = (this.bitField0_ & 1) == 1;
                int currentValue = this.value_;
                boolean otherHasValue = (other.bitField0_ & 1) == 1;
                // Has-bits are read before bitField0_ changes. They are ORed in only for o_2.a, so
                // other visitors leave them as they were.
                this.value_ = visitor.e(currentValue, other.value_, hasValue, otherHasValue);
                if (visitor == o_2.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                f input = (f) argument;
                i_2 extensionRegistry = (i_2) extra;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 48 is 6 * 8 + 0. A tag of 0, or a false result from j, ends the
                        // loop. A repeated tag 48 overwrites the earlier value.
                        int tag = input.j();
                        if (tag != 0) {
                            // field 6, varint
                            if (tag == 48) {
                                int value = input.g();
                                // A number for which Enum2Int.forNumber gives 0 goes to f with
                                // field 6 instead. value_ and the has-bit stay untouched.
                                if (Enum2Int.forNumber(value) == 0) {
                                    f(6, value);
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
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new RawEnumMessage();
            case 5:
                return new OptionalMessageBuilder(DEFAULT_INSTANCE);
            case 6:
                break;
            case 7:
                // Double-checked creation on the volatile field yields one parser per class.
                if (PARSER == null) {
                    synchronized (RawEnumMessage.class) {
                        if (PARSER == null) {
                            PARSER = new k_2(DEFAULT_INSTANCE);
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
        // -1 marks the size as not yet computed. Once set, later calls return the stored value
        // unchanged.
        if (this.c != -1) {
            return this.c;
        }
        // Field 6 is sized with M here and written with T in n(). Change both together, or c()
        // disagrees with the bytes written.
        int size = (this.bitField0_ & 1) == 1 ? g_2.M(6, this.value_) : 0;
        this.c = this.b.a() + size;
        return this.c;
    }

    @Override
    public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
        if ((this.bitField0_ & 1) == 1) {
            output.T(6, this.value_);
        }
        this.b.d(output);
    }

    static {
        RawEnumMessage defaultInstance = new RawEnumMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.e();
    }
}
