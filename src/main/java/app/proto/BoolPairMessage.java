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
 * Two optional boolean fields: bit 1 of bitField0_ marks field 6 and bit 2 marks field 7.
 */
public final class BoolPairMessage extends q_2 {
	public static final BoolPairMessage DEFAULT_INSTANCE;
	public static volatile k_2 PARSER;
	public int bitField0_;
	public boolean flag_;
	public boolean secondFlag_;

	public BoolPairMessage() {
	}

	@Override
	public final Object a(int method, Object argument, Object extra) {
		switch (Strings.ordinal(method)) {
			case 0:
				// No field is required, so this always returns DEFAULT_INSTANCE.
				return DEFAULT_INSTANCE;
			case 1:
				p_2 visitor = (p_2) argument;
				BoolPairMessage other = (BoolPairMessage) extra;
				// d takes each side's has-flag before its value, unlike e in the int messages.
				// Keep that argument order.
				this.flag_ = visitor.d((this.bitField0_ & 1) == 1, this.flag_, (other.bitField0_ & 1) == 1, other.flag_);
				this.secondFlag_ = visitor.d((this.bitField0_ & 2) == 2, this.secondFlag_, (other.bitField0_ & 2) == 2, other.secondFlag_);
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
						// Tags 48 and 56 are fields 6 and 7 times 8, with wire type 0. A repeated
						// tag overwrites the earlier flag.
						int tag = input.j();
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								this.bitField0_ |= 1;
								this.flag_ = input.e();
								continue;
							}
							// field 7, varint
							if (tag == 56) {
								this.bitField0_ |= 2;
								this.secondFlag_ = input.e();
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
				return new BoolPairMessage();
			case 5:
				return new BoolPairBuilder(DEFAULT_INSTANCE);
			case 6:
				break;
			case 7:
				if (PARSER == null) {
					synchronized (BoolPairMessage.class) {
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
		// Each flag's size comes from its field number alone, so true and false cost the same.
		int size = (this.bitField0_ & 1) == 1 ? g_2.K(6) : 0;
		if ((this.bitField0_ & 2) == 2) {
			size += g_2.K(7);
		}
		this.c = this.b.a() + size;
		return this.c;
	}

	@Override
	public final void n(g_2 output) throws CodedOutputStream$OutOfSpaceException, InvalidProtocolBufferException {
		if ((this.bitField0_ & 1) == 1) {
			// Field 6 is written before field 7, and this.b is written after both.
			output.R(6, this.flag_);
		}
		if ((this.bitField0_ & 2) == 2) {
			output.R(7, this.secondFlag_);
		}
		this.b.d(output);
	}

	static {
		BoolPairMessage defaultInstance = new BoolPairMessage();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.e();
	}
}
