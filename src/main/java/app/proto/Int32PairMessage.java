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
import util.Strings;

import java.io.IOException;

/**
 * Two optional int fields: bit 1 of bitField0_ marks field 6 and bit 2 marks field 7.
 */
public final class Int32PairMessage extends q_2 {
	public static final Int32PairMessage DEFAULT_INSTANCE;
	public static volatile k_2 PARSER;
	public int bitField0_;
	public int firstValue_;
	public int secondValue_;

	public Int32PairMessage() {
	}

	@Override
	public final Object a(int method, Object argument, Object extra) {
		switch (Strings.ordinal(method)) {
			case 0:
				// No field is required, so this check always returns DEFAULT_INSTANCE and caches
				// nothing.
				return DEFAULT_INSTANCE;
			case 1:
				p_2 visitor = (p_2) argument;
				Int32PairMessage other = (Int32PairMessage) extra;
				boolean hasFirst = (this.bitField0_ & 1) == 1;
				int currentFirst = this.firstValue_;
				boolean otherHasFirst = (other.bitField0_ & 1) == 1;
				this.firstValue_ = visitor.e(currentFirst, other.firstValue_, hasFirst, otherHasFirst);
				boolean hasSecond = (this.bitField0_ & 2) == 2;
				int currentSecond = this.secondValue_;
				boolean otherHasSecond = (other.bitField0_ & 2) == 2;
				this.secondValue_ = visitor.e(currentSecond, other.secondValue_, hasSecond, otherHasSecond);
				// Has-bits for both fields are merged only for o_2.a.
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
						// Tags 48 and 56 are fields 6 and 7 times 8, with wire type 0. Fields may
						// arrive in either order, and a repeat overwrites the earlier value.
						int tag = input.j();
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								this.bitField0_ |= 1;
								this.firstValue_ = input.g();
								continue;
							}
							// field 7, varint
							if (tag == 56) {
								this.bitField0_ |= 2;
								this.secondValue_ = input.g();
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
				return new Int32PairMessage();
			case 5:
				return new Int32PairMessageBuilder(DEFAULT_INSTANCE);
			case 6:
				break;
			case 7:
				if (PARSER == null) {
					synchronized (Int32PairMessage.class) {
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
		if (this.c != -1) {
			return this.c;
		}
		// Only fields whose has-bit is set count. With both bits clear, the size is this.b.a()
		// alone.
		int size = (this.bitField0_ & 1) == 1 ? g_2.P(6, this.firstValue_) : 0;
		if ((this.bitField0_ & 2) == 2) {
			size += g_2.P(7, this.secondValue_);
		}
		this.c = this.b.a() + size;
		return this.c;
	}

	@Override
	public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
		// Field 6 is always written before field 7, whatever order they were parsed in.
		if ((this.bitField0_ & 1) == 1) {
			output.W(6, this.firstValue_);
		}
		if ((this.bitField0_ & 2) == 2) {
			output.W(7, this.secondValue_);
		}
		this.b.d(output);
	}

	static {
		Int32PairMessage defaultInstance = new Int32PairMessage();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.e();
	}
}
