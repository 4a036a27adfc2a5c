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
 * Message with one required int field, number 6, stored exactly as read with no range check.
 */
public final class Int32Message extends q_2 {
	public static final Int32Message DEFAULT_INSTANCE;
	public static volatile k_2 PARSER;
	public int bitField0_;
	public int value_;
	public byte memoizedIsInitialized = -1;

	public Int32Message() {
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
				// The result is remembered only when argument is true.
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
				Int32Message other = (Int32Message) extra;
				boolean hasValue = (this.bitField0_ & 1) == 1;
				int currentValue = this.value_;
				boolean otherHasValue = (other.bitField0_ & 1) == 1;
				// Has-bits are ORed in only when the visitor is o_2.a.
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
						// Tag 48 is 6 * 8 + 0. A tag of 0, or a false result from j, stops
						// parsing. A repeated field 6 keeps the last value.
						int tag = input.j();
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								this.bitField0_ |= 1;
								this.value_ = input.g();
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
				return new Int32Message();
			case 5:
				return new GenericMessageBuilder(DEFAULT_INSTANCE);
			case 6:
				break;
			case 7:
				if (PARSER == null) {
					synchronized (Int32Message.class) {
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
		// P here and W in n() must stay paired so the cached size matches what n() writes.
		int size = (this.bitField0_ & 1) == 1 ? g_2.P(6, this.value_) : 0;
		this.c = this.b.a() + size;
		return this.c;
	}

	@Override
	public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
		if ((this.bitField0_ & 1) == 1) {
			output.W(6, this.value_);
		}
		this.b.d(output);
	}

	static {
		Int32Message defaultInstance = new Int32Message();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.e();
	}
}
