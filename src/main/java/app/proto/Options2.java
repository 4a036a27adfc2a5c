/*
 * Holds a required enum in mode (field 6, bit 1) and an optional bool in enabled (field 7, bit 2).
 * Parsing keeps mode only for 0 to 3 and routes other numbers into the unknown fields, while
 * enabled is taken as read. The init check looks only at bit 1, so a message that has enabled but
 * no mode is not initialized. getSerializedSize and writeTo test the same bits and field numbers,
 * and the new-builder case hands out a ProxyBuilder around defaultInstance.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Options2 extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public static final Options2 defaultInstance = new Options2();

    public int bitField;
    public int mode = 0;
    public boolean enabled;
    /**
     * -1 means not yet checked; case 0 caches 1 or 0 only when asked to memoize.
     */
    public byte memoizedIsInitialized = -1;

    static {
        // Freezes the shared default once; case 3 has nothing of its own to freeze, because both
        // fields are primitives.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 4: // new mutable instance
                return new Options2();
            case 0: // is initialized
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return defaultInstance;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = (Boolean) arg0;
                // Only mode is required and enabled may be absent: bitField 1 passes, while
                // bitField 2 fails.
                if ((bitField & 1) != 1) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if (shouldMemoize) memoizedIsInitialized = 1;
                return defaultInstance;
            case 3: // make immutable
                return null;
            case 5: // new builder
                return new ProxyBuilder(defaultInstance);
            case 1: // visit
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Options2 other = (Options2) arg1;
                boolean hasMode = (bitField & 1) == 1;
                // With MergeFromVisitor, each field that other has set overwrites this one
                // independently; enabled is merged through visitBoolean on bit 2.
                this.mode = visitor.visitInt(hasMode, this.mode, (other.bitField & 1) == 1, other.mode);
                this.enabled = visitor.visitBoolean((bitField & 2) == 2, this.enabled, (other.bitField & 2) == 2, other.enabled);
                // Presence bits from other are merged only for the visitor held in GeneratedMessageLite.MergeFromVisitor.INSTANCE; other
                // visitors leave bitField unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case 2: // merge from stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                            // continue goes straight back to the loop test, where done now ends
                            // parsing.
                            continue;
                        }
                        // Tag 48 is field 6 varint (6 * 8 + 0); tag 56 is field 7 varint (7 * 8 +
                        // 0).
                        if (tag == 48) {
                            int newMode = input.readInt32();
                            // Only 0 to 3 are kept. Any other number goes to CodedInputStream under field 6, and
                            // neither mode nor bit 1 changes.
                            if (newMode != 0 && newMode != 1 && newMode != 2 && newMode != 3) {
                                // mergeVarintField stores the raw number among the unknown fields,
                                // so writeTo sends it back out through unknownFields.
                                mergeVarintField(6, newMode);
                                continue;
                            }
                            this.bitField |= 1;
                            this.mode = newMode;
                        } else if (tag == 56) {
                            this.bitField |= 2;
                            // readBool treats any nonzero varint as true.
                            this.enabled = input.readBool();
                        } else {
                            // A false return from parseUnknownField stops the loop just as tag 0
                            // does.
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
                // Double-checked locking on the volatile field builds the parser once, lazily.
                if (parser == null) {
                    synchronized (Options2.class) {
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
        // -1 means the size is not yet computed; once computed it is cached in
        // memoizedSerializedSize for later calls.
        int size = this.memoizedSerializedSize;
        if (size != -1) return size;

        int computedSize = 0;
        if ((bitField & 1) == 1) {
            // mode 3 gives 1 tag byte + 1 value byte = 2.
            computedSize += CodedOutputStream.computeEnumSize(6, mode);
        }
        if ((bitField & 2) == 2) {
            // A bool always takes one byte after its tag, so passing true yields the same 2 bytes
            // that enabled would.
            computedSize += CodedOutputStream.computeBoolSize(7, true);
        }
        this.memoizedSerializedSize = computedSize + unknownFields.getSerializedSize();
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Must write exactly the fields that getSerializedSize() counted, or the cached size will
        // not match the bytes.
        if ((bitField & 1) == 1) {
            output.writeEnum(6, mode);
        }
        if ((bitField & 2) == 2) {
            output.writeBool(7, enabled);
        }
        unknownFields.writeTo(output);
    }
}
