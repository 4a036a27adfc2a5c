/*
 * Holds two optional int32 fields, 6 and 7, with presence bits 1 and 2 in bitField0_. Nothing is
 * required, so the initialization check always returns DEFAULT_INSTANCE. Parsing, merging, size
 * computation and writeTo all go through the same bits, and any field whose bit is clear is
 * skipped on output. dynamicMethod also supplies new instances, a builder over the immutable
 * DEFAULT_INSTANCE and a lazily built shared parser.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Int32PairMessage extends GeneratedMessageLite {
	public static final Int32PairMessage DEFAULT_INSTANCE;
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
	/**
	 * Bit 1 belongs to firstValue_ and bit 2 to secondValue_; this class only ORs bits in and
	 * never clears them.
	 */
	public int bitField0_;
	public int firstValue_;
	public int secondValue_;

	public Int32PairMessage() {
	}

	@Override
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extra) {
		switch (method.ordinal()) {
			case 0:
				return DEFAULT_INSTANCE;
			case 1:
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
				Int32PairMessage other = (Int32PairMessage) extra;
				// Presence on both sides is captured before visiting, so each visitInt call sees
				// the bits as they stood before this call.
				boolean hasFirst = (this.bitField0_ & 1) == 1;
				int currentFirst = this.firstValue_;
				boolean otherHasFirst = (other.bitField0_ & 1) == 1;
				this.firstValue_ = visitor.visitInt(hasFirst, currentFirst, otherHasFirst, other.firstValue_);
				boolean hasSecond = (this.bitField0_ & 2) == 2;
				int currentSecond = this.secondValue_;
				boolean otherHasSecond = (other.bitField0_ & 2) == 2;
				this.secondValue_ = visitor.visitInt(hasSecond, currentSecond, otherHasSecond, other.secondValue_);
				// Has-bits for both fields are merged only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					// Example: bits 1 here and 2 on the other side give 3.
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
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								// Repeated tags overwrite, so for each field the last value read
								// wins.
								this.bitField0_ |= 1;
								this.firstValue_ = input.readInt32();
								continue;
							}
							// field 7, varint
							if (tag == 56) {
								this.bitField0_ |= 2;
								this.secondValue_ = input.readInt32();
								continue;
							}
							// Other tags are kept among the unknown fields; a false return ends
							// the loop like tag 0.
							if (parseUnknownField(tag, input)) {
								continue;
							}
						}
						// Reached on tag 0, the end of input, or when parseUnknownField returns
						// false.
						done = true;
					} catch (InvalidProtocolBufferException e) {
						// Both failure kinds surface as a RuntimeException around an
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
				return new Int32PairMessage();
			case 5:
				return new Int32PairMessageBuilder(DEFAULT_INSTANCE);
			case 6:
				break;
			case 7:
				// PARSER is volatile and re-checked under the class lock, so concurrent callers
				// share one parser.
				if (PARSER == null) {
					synchronized (Int32PairMessage.class) {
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
		// -1 means not yet computed; later calls return the cached total without reading the
		// fields.
		if (this.memoizedSerializedSize != -1) {
			return this.memoizedSerializedSize;
		}
		// Only fields whose has-bit is set count. With both bits clear, the size is this.unknownFields.getSerializedSize()
		// alone.
		int size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeInt32Size(6, this.firstValue_) : 0;
		// Example: firstValue_ 5 and secondValue_ 300 give 2 + 3 = 5 bytes: one tag byte each,
		// then one and two varint bytes.
		if ((this.bitField0_ & 2) == 2) {
			size += CodedOutputStream.computeInt32Size(7, this.secondValue_);
		}
		this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size;
		return this.memoizedSerializedSize;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		if ((this.bitField0_ & 1) == 1) {
			output.writeInt32(6, this.firstValue_);
		}
		if ((this.bitField0_ & 2) == 2) {
			output.writeInt32(7, this.secondValue_);
		}
		// Output order is field 6, then field 7, then the unknown fields.
		this.unknownFields.writeTo(output);
	}

	static {
		// makeImmutable freezes the shared default that builders and the parser start from.
		Int32PairMessage defaultInstance = new Int32PairMessage();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.makeImmutable();
	}
}
