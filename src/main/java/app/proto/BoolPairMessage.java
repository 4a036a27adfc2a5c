/*
 * Holds two optional booleans, fields 6 and 7, each with a presence bit in bitField0_, and
 * implements the protobuf-lite hooks over them. dynamicMethod switches on the method ordinal. It
 * returns DEFAULT_INSTANCE unconditionally for the initialization check, so no field is required.
 * It also merges through a visitor, parses a stream, and hands out new instances, builders over
 * the immutable DEFAULT_INSTANCE and a lazily built shared parser. getSerializedSize and writeTo
 * emit only the fields whose bit is set, followed by any unknown fields kept from parsing.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class BoolPairMessage extends GeneratedMessageLite {
	public static final BoolPairMessage DEFAULT_INSTANCE;
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
	/**
	 * Bit 1 belongs to flag_ and bit 2 to secondFlag_; a flag whose bit is clear is neither
	 * counted nor written, even if its value is true.
	 */
	public int bitField0_;
	public boolean flag_;
	public boolean secondFlag_;

	public BoolPairMessage() {
	}

	@Override
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extra) {
		switch (method.ordinal()) {
			case 0:
				return DEFAULT_INSTANCE;
			case 1:
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
				BoolPairMessage other = (BoolPairMessage) extra;
				// visitBoolean takes each side's has-flag before its value, as visitInt does.
				// Keep that argument order.
				this.flag_ = visitor.visitBoolean((this.bitField0_ & 1) == 1, this.flag_, (other.bitField0_ & 1) == 1, other.flag_);
				this.secondFlag_ = visitor.visitBoolean((this.bitField0_ & 2) == 2, this.secondFlag_, (other.bitField0_ & 2) == 2, other.secondFlag_);
				// Example: this side with bits 1 and the other with bits 2 end up with 3; any
				// other visitor leaves bitField0_ as it was.
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					this.bitField0_ |= other.bitField0_;
				}
				return this;
			case 2:
				CodedInputStream input = (CodedInputStream) argument;
				ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) extra;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						// Tag 0 means the input is exhausted and falls through to done = true.
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								// A repeated field 6 overwrites flag_, so the last occurrence
								// wins.
								this.bitField0_ |= 1;
								this.flag_ = input.readBool();
								continue;
							}
							// field 7, varint
							if (tag == 56) {
								this.bitField0_ |= 2;
								this.secondFlag_ = input.readBool();
								continue;
							}
							// Any other tag is kept among the unknown fields; a false return ends
							// the loop the same way tag 0 does.
							if (parseUnknownField(tag, input)) {
								continue;
							}
						}
						done = true;
					} catch (InvalidProtocolBufferException e) {
						// Both failure kinds reach the caller as a RuntimeException around an
						// InvalidProtocolBufferException; an IOException keeps only its message.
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
				// PARSER is volatile and checked again under the class lock, so concurrent first
				// callers still share a single parser.
				if (PARSER == null) {
					synchronized (BoolPairMessage.class) {
						if (PARSER == null) {
							PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
	public final int getSerializedSize() {
		// -1 means not yet computed; after the first call the cached total is returned without
		// reading the fields again.
		if (this.memoizedSerializedSize != -1) {
			return this.memoizedSerializedSize;
		}
		// Each set flag costs one tag byte (48 or 56) plus one value byte, so with both bits set
		// the known fields take 4 bytes.
		int size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeBoolSize(6, true) : 0;
		if ((this.bitField0_ & 2) == 2) {
			size += CodedOutputStream.computeBoolSize(7, true);
		}
		this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size;
		return this.memoizedSerializedSize;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		if ((this.bitField0_ & 1) == 1) {
			output.writeBool(6, this.flag_);
		}
		if ((this.bitField0_ & 2) == 2) {
			output.writeBool(7, this.secondFlag_);
		}
		this.unknownFields.writeTo(output);
	}

	static {
		// makeImmutable freezes the shared default; builders and the parser from dynamicMethod
		// start from it.
		BoolPairMessage defaultInstance = new BoolPairMessage();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.makeImmutable();
	}
}
