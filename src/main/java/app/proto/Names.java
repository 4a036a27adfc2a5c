/*
 * Holds three required byte-string fields, numbers 6, 7 and 8, in firstName, secondName and
 * thirdName, with bits 1, 2 and 4 of bitField marking each present. Parsing fills whichever tags
 * arrive, visiting merges or compares the fields one by one, and the init check passes only when
 * all three bits are set. getSerializedSize sums the same present fields that writeTo emits, in
 * the same order, then adds the unknown fields kept from parsing.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Names extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public static final Names defaultInstance = new Names();

    public int bitField;
    /**
     * Tri-state cache for the init check: -1 unknown, 1 initialized, 0 not.
     */
    public byte memoizedIsInitialized = -1;
    public ByteString firstName;
    public ByteString secondName;
    public ByteString thirdName;

    static {
        // The shared default is frozen at class load; its ByteString fields are already immutable.
        defaultInstance.makeImmutable();
    }

    public Names() {
        // All three fields start as the same ByteString.EMPTY object until they are set or parsed.
        ByteString empty = ByteString.EMPTY;
        firstName = empty;
        secondName = empty;
        thirdName = empty;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 4: // new mutable instance
                return new Names();
            case 0: // is initialized
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return defaultInstance;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = (Boolean) arg0;
                // Each required field is tested in turn and the first missing one returns null;
                // for example, bitField 3 (first and second names set) fails at bit 4.
                if ((bitField & 1) != 1) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if ((bitField & 2) != 2) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if ((bitField & 4) != 4) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                // Reached only when the low three bits of bitField are all set (value 7).
                if (shouldMemoize) memoizedIsInitialized = 1;
                return defaultInstance;
            case 3: // make immutable
                return null;
            case 5: // new builder
                return new NamesBuilder(defaultInstance);
            case 1: // visit
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Names other = (Names) arg1;

                // visitor.visitByteString takes each presence flag before its value.
                this.firstName = visitor.visitByteString((bitField & 1) == 1, this.firstName, (other.bitField & 1) == 1, other.firstName);
                this.secondName = visitor.visitByteString((bitField & 2) == 2, this.secondName, (other.bitField & 2) == 2, other.secondName);
                this.thirdName = visitor.visitByteString((bitField & 4) == 4, this.thirdName, (other.bitField & 4) == 4, other.thirdName);

                // bitField merges only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // Presence becomes the union of both sets of bits: this 1 and other 6 give 7,
                    // matching the fields just taken from other.
                    bitField |= other.bitField;
                }
                return this;
            case 2: // merge from stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;

                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();

                        if (tag == 0) {
                            done = true;
                        } else if (tag == 50) {
                            // Tags 50, 58 and 66 are fields 6, 7 and 8 with wire type 2, computed
                            // as field * 8 + 2. A repeated tag replaces the earlier value.
                            bitField |= 1;
                            firstName = input.readBytes();
                        } else if (tag == 58) {
                            bitField |= 2;
                            secondName = input.readBytes();
                        } else if (tag == 66) {
                            bitField |= 4;
                            thirdName = input.readBytes();
                        } else {
                            // Any other tag goes to parseUnknownField; a false result ends parsing.
                            if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors are wrapped because dynamicMethod declares no checked
                        // exceptions; an IOException is first turned into an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            case 6: // default instance
                return defaultInstance;
            case 7: // parser
                // Double-checked locking on the volatile field creates the parser once and shares
                // it.
                if (parser == null) {
                    synchronized (Names.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                        }
                    }
                }
                return parser;
        }
        // Any ordinal without a case falls through to here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means not yet computed; the total is cached in memoizedSerializedSize.
        if (size != -1) return size;

        int computedSize = 0;
        // For example, names of 2, 3 and 4 bytes give (1+1+2) + (1+1+3) + (1+1+4) = 15 before
        // unknown fields.
        if ((bitField & 1) == 1) {
            computedSize += CodedOutputStream.computeBytesSize(6, this.firstName);
        }
        if ((bitField & 2) == 2) {
            computedSize += CodedOutputStream.computeBytesSize(7, this.secondName);
        }
        if ((bitField & 4) == 4) {
            computedSize += CodedOutputStream.computeBytesSize(8, this.thirdName);
        }

        // The sum is cached before it is returned, so later calls reuse it without recounting.
        this.memoizedSerializedSize = computedSize + unknownFields.getSerializedSize();
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Write order and field set must match what getSerializedSize() sums.
        if ((bitField & 1) == 1) {
            output.writeBytes(6, this.firstName);
        }
        if ((bitField & 2) == 2) {
            output.writeBytes(7, this.secondName);
        }
        if ((bitField & 4) == 4) {
            output.writeBytes(8, this.thirdName);
        }
        unknownFields.writeTo(output);
    }
}
