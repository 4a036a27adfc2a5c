/*
 * Holds one required int32, field 6, with its presence in bit 1 of bitField0_. The initialization
 * check passes only when that bit is set and, on request, caches its answer in
 * memoizedIsInitialized. Merging, parsing, size computation and writeTo all test the same bit.
 * dynamicMethod also hands out new instances, a builder over the immutable DEFAULT_INSTANCE and a
 * lazily built shared parser.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Int32Message extends GeneratedMessageLite {
	public static final Int32Message DEFAULT_INSTANCE;
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
	public int bitField0_;
	public int value_;
	/**
	 * -1 until a check runs with caching on; after that, 1 for initialized and 0 for not.
	 */
	public byte memoizedIsInitialized = -1;

	public Int32Message() {
	}

	@Override
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object argument, Object extra) {
		switch (method.ordinal()) {
			case 0:
				byte isInitialized = this.memoizedIsInitialized;
				if (isInitialized == 1) {
					return DEFAULT_INSTANCE;
				}
				if (isInitialized == 0) {
					return null;
				}
				// A non-null DEFAULT_INSTANCE signals initialized. Once 1 or 0 is cached, the two
				// tests above answer without reading bitField0_.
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
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
				Int32Message other = (Int32Message) extra;
				// Presence is read before visiting, so visitInt gets the bits as they stood before
				// this call.
				boolean hasValue = (this.bitField0_ & 1) == 1;
				int currentValue = this.value_;
				boolean otherHasValue = (other.bitField0_ & 1) == 1;
				// Has-bits are ORed in only when the visitor is GeneratedMessageLite.MergeFromVisitor.INSTANCE.
				this.value_ = visitor.visitInt(hasValue, currentValue, otherHasValue, other.value_);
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
						if (tag != 0) {
							// field 6, varint
							if (tag == 48) {
								// A repeated field 6 overwrites value_, so the last occurrence
								// wins; setting bit 1 is what lets the initialization check pass.
								this.bitField0_ |= 1;
								this.value_ = input.readInt32();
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
				return new Int32Message();
			case 5:
				return new GenericMessageBuilder(DEFAULT_INSTANCE);
			case 6:
				break;
			case 7:
				// PARSER is volatile and re-checked under the class lock, so concurrent callers
				// share one parser.
				if (PARSER == null) {
					synchronized (Int32Message.class) {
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
		// -1 means not yet computed; after the first call the cached total is returned as is.
		if (this.memoizedSerializedSize != -1) {
			return this.memoizedSerializedSize;
		}
		// computeInt32Size here and writeInt32 in writeTo must stay paired so the cached size
		// matches what writeTo writes.
		int size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeInt32Size(6, this.value_) : 0;
		// Example: value_ 300 is a 2-byte varint plus the one-byte tag 48, so 3 bytes; value_ -1
		// takes 11, since negatives are sign-extended to 10 value bytes.
		this.memoizedSerializedSize = this.unknownFields.getSerializedSize() + size;
		return this.memoizedSerializedSize;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		if ((this.bitField0_ & 1) == 1) {
			output.writeInt32(6, this.value_);
		}
		// Unknown fields kept from parsing follow field 6.
		this.unknownFields.writeTo(output);
	}

	static {
		// makeImmutable freezes the shared default that builders and the parser start from.
		Int32Message defaultInstance = new Int32Message();
		DEFAULT_INSTANCE = defaultInstance;
		defaultInstance.makeImmutable();
	}
}
