/*
 * Holds one required enum field, number 1, in mode. A parsed value is kept only when it is 0 or 1;
 * other numbers go among the unknown fields, so they still go back out on write. dynamicMethod
 * dispatches the protobuf lite operations by ordinal and uses its two Object arguments differently
 * in each case. Bit 1 of bitField marks mode present and drives the init check, the merge, the
 * size and the write.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Mode extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public static final Mode defaultInstance = new Mode();
    public int bitField;
    public int mode;
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized.
     */
    public byte memoizedIsInitialized = -1;

    static {
        // Freezes the shared default at class load; case 3 has no field of its own to freeze.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodId, Object codedInputStream, Object extensionRegistryLite) {
        switch (methodId.ordinal()) {
            case 3: // make immutable
                return null;

            case 0: { // is initialized
                byte initialized = memoizedIsInitialized;

                if (initialized == 1) {
                    return defaultInstance;
                }
                if (initialized == 0) {
                    return null;
                }
                // Without a cached answer, mode must be present; the result is stored only when
                // shouldMemoize is true.
                boolean shouldMemoize = (Boolean) codedInputStream;
                boolean hasMode = (bitField & 1) == 1;
                if (hasMode) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return defaultInstance;
                }
                if (shouldMemoize) {
                    memoizedIsInitialized = 0;
                }
                return null;
            }

            case 5: // new builder
                return new ModeBuilder(defaultInstance);

            case 1: { // visit
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) codedInputStream;
                Mode other = (Mode) extensionRegistryLite;
                boolean hasMode = (bitField & 1) == 1;
                boolean otherHasMode = (other.bitField & 1) == 1;
                // With MergeFromVisitor, other's mode overwrites this one only when other has bit
                // 1 set.
                this.mode = visitor.visitInt(hasMode, this.mode, otherHasMode, other.mode);
                // Presence bits from other are merged only for the MergeFromVisitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField |= other.bitField;
                }
                return this;
            }

            case 2: { // merge from stream
                CodedInputStream input = (CodedInputStream) codedInputStream;
                ExtensionRegistryLite extensions = (ExtensionRegistryLite) extensionRegistryLite;
                boolean done = false;

                while (!done) {
                    try {
                        int tag = input.readTag();

                        if (tag == 0) {
                            done = true;
                        }

                        else if (tag == 8) {
                            // Tag 8 is field 1 with wire type 0 (varint): 1 * 8 + 0.
                            int newMode = input.readInt32();
                            // only the values 0 and 1 are known
                            if (newMode == 0 || newMode == 1) {
                                bitField |= 1;
                                this.mode = newMode;
                            }
                            else {
                                // For example, a parsed 5 goes to the unknown fields through
                                // mergeVarintField and leaves mode and bit 1 as they were, so a
                                // message holding only that value fails the init check.
                                mergeVarintField(1, newMode);
                            }
                        }

                        else {
                            if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        }
                    }

                    catch (InvalidProtocolBufferException e) {
                        // Parse errors are wrapped because dynamicMethod declares no checked
                        // exceptions; an IOException is first turned into an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    }
                    catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;
            }

            case 7: // parser
                // Double-checked locking on the volatile field builds the shared parser once, on
                // first request.
                if (parser == null) {
                    synchronized (Mode.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                        }
                    }
                }
                return parser;

            case 6: // default instance
                return defaultInstance;

            case 4: // new mutable instance
                return new Mode();

        }
        // Any ordinal without a case falls out of the switch to here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField & 1) == 1) {
                // computeEnumSize counts the value as a varint: mode 1 gives 1 tag byte + 1 value
                // byte = 2.
                size = CodedOutputStream.computeEnumSize(1, this.mode);
            }

            size += unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if ((this.bitField & 1) == 1) {
            codedOutputStream.writeEnum(1, this.mode);
        }

        unknownFields.writeTo(codedOutputStream);
    }
}
