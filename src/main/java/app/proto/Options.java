/*
 * Holds a protobuf-lite message of eight fields, with bitField recording which of them are
 * present. Every framework operation goes through dynamicMethod's switch on the MethodToInvoke
 * ordinal. Parsing sets a field and its presence bit together. It sends mode, kind and priority
 * values that FragmentTransactions rejects to the unknown-field store instead. Merging hands each
 * field to a visitor with both objects' presence flags. getSerializedSize() and writeTo() walk the
 * same presence bits in field order, and the size is cached in memoizedSerializedSize. The shared
 * defaultInstance is frozen in the static initializer and backs the builder and the lazily created
 * parser.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import app.adapters.FragmentTransactions;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Options extends GeneratedMessageLite {

    /**
     * Field 6, presence bit 16. It is read with readBool and written only while that bit is set.
     */
    public boolean enabled;
    /**
     * Field 7, presence bit 32, read and written as length-delimited bytes. It starts as
     * ByteString.EMPTY rather than null.
     */
    public ByteString label = ByteString.EMPTY;

    /**
     * Field 5 (bit 8), with retries as field 8 (bit 64) and window as field 9 (bit 128), is a
     * plain int32 stored as read. Unlike mode, kind and priority, these get no check during
     * parsing.
     */
    public int count;
    public int retries;
    public int window;
    /**
     * Presence mask: bit 1 is mode, 2 kind, 4 priority, 8 count, 16 enabled, 32 label, 64 retries
     * and 128 window. A value counts for size, output and merge only while its bit is set, so
     * assigning a field directly without setting its bit leaves it unwritten.
     */
    public int bitField;
    /**
     * -1 means not yet checked. Case 0 stores 1 or 0 here when asked to memoize, and later calls
     * answer from that stored value.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Created on the first case 7 call. It is volatile so that the double-checked lock in case 7
     * publishes a fully built parser.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Fields 1 and 2 (bits 1 and 2) are read and written as enum varints. Parsing keeps only the
     * values FragmentTransactions accepts.
     */
    public int mode;
    public int kind;
    /**
     * Shared empty instance returned by cases 0, 2 and 6 and handed to the builder and the parser.
     * The static block at the end of the class makes it immutable.
     */
    public static final Options defaultInstance = new Options();

    /**
     * Field 3, bit 4. Together with mode and kind, it is one of the three fields case 0 requires
     * before the message counts as initialized.
     */
    public int priority;

    /**
     * Case 0 checks required fields, 1 merges through a visitor, 2 parses from a CodedInputStream
     * and 3 freezes the instance. Case 4 creates an instance, 5 a builder, 6 returns the default
     * instance and 7 the parser. Any other ordinal throws UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int methodId = methodToInvoke.ordinal();
        switch (methodId) {
            case 0:
                // A cached 1 answers non-null at once. A cached 0 breaks to the final return null,
                // so only the uncached -1 reaches the checks below.
                byte memoized = this.memoizedIsInitialized;
                if (memoized == 1)
                    return defaultInstance;


                if (memoized == 0) {
                    break;
                }

                // arg0 says whether the outcome may be cached. The nested tests pass only when
                // bits 1, 2 and 4 are all set. For example, bitField 0b0011 fails at the priority
                // test, and every failing path ends in null.
                boolean shouldMemoize = (boolean) arg0;
                if ((bitField & 1) == 1)
                    if ((bitField & 2) == 2)
                        if ((bitField & 4) == 4) {
                            byte isInit = 1;

                            if (shouldMemoize)
                                memoizedIsInitialized = isInit;
                            return defaultInstance;

                        } else {
                            byte isInit = 0;

                            if (shouldMemoize) {
                                memoizedIsInitialized = isInit;
                                return null;
                            }
                            break;
                        }
                    else {
                        byte isInit = 0;

                        if (shouldMemoize) {
                            memoizedIsInitialized = isInit;
                            return null;
                        }
                        break;
                    }

                else {
                    byte isInit = 0;
                    if (shouldMemoize)
                        memoizedIsInitialized = isInit;
                    break;
                }
            case 1:
                // Each visit call receives both objects' presence flags and values and returns the
                // value to keep, so the outcome depends on the visitor passed in arg0.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;

                Options options = (Options) arg1;
                mode = visitor.visitInt((bitField & 1) == 1, mode, (options.bitField & 1) == 1, options.mode);


                kind = visitor.visitInt((bitField & 2) == 2, kind, (options.bitField & 2) == 2, options.kind);


                priority = visitor.visitInt((bitField & 4) == 4, priority, (options.bitField & 4) == 4, options.priority);


                count = visitor.visitInt((bitField & 8) == 8, count, (options.bitField & 8) == 8, options.count);

                enabled = visitor.visitBoolean((bitField & 0x10) == 16, enabled, (options.bitField & 16) == 16, options.enabled);


                label = visitor.visitByteString((bitField & 0x20) == 32, label, (options.bitField & 32) == 32, options.label);


                retries = visitor.visitInt((bitField & 64) == 64, retries, (options.bitField & 64) == 64, options.retries);


                window = visitor.visitInt((bitField & 128) == 128, window, (options.bitField & 128) == 128, options.window);

                // Presence bits are combined only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor. With any other
                // visitor, bitField is left unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                    bitField |= options.bitField;

                return this;


            case 2: {
                // Tags are read until tag 0 or until parseUnknownField declines a tag. Each tag is
                // the field number shifted left three bits plus the wire type. For example, 58 =
                // 7<<3 | 2 is the length-delimited label and 72 = 9<<3 | 0 is the varint window.
                CodedInputStream input = (CodedInputStream) arg0;

                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;

                boolean done = false;

                while (!done) {
                    try {
                        int tag = input.readTag();

                        if (tag != 0) {
                            if (tag == 8) {
                                int number = input.readInt32();
                                // A number rejected here goes to mergeVarintField with its field
                                // number, and neither the field nor its presence bit changes.
                                if (FragmentTransactions.validMode(number) == 0) {
                                    mergeVarintField(1, number);
                                    continue;
                                }

                                bitField |= 1;
                                mode = number;
                                continue;
                            }

                            // Same check as tag 8, here for kind through validKind. A rejected
                            // value is stored as unknown field 2.
                            if (tag == 16) {
                                int number = input.readInt32();
                                if (FragmentTransactions.validKind(number) == 0) {
                                    mergeVarintField(2, number);
                                    continue;
                                }

                                bitField = 0x2 | this.bitField;
                                kind = number;
                                continue;
                            }

                            // Priority goes through validPriority, and a rejected value is stored
                            // as unknown field 3.
                            if (tag == 24) {
                                int number = input.readInt32();
                                if (FragmentTransactions.validPriority(number) == 0) {
                                    mergeVarintField(3, number);
                                    continue;
                                }

                                bitField = 0x4 | this.bitField;
                                priority = number;
                                continue;
                            }

                            // Tags 40, 48, 64 and 72 store the value exactly as read, with no
                            // validation.
                            if (tag == 40) {
                                bitField = 0x8 | this.bitField;
                                count = input.readInt32();
                                continue;
                            }

                            if (tag == 48) {
                                bitField |= 16;
                                enabled = input.readBool();
                                continue;
                            }

                            // Wire type 2: readBytes consumes a length prefix and then that many
                            // bytes.
                            if (tag == 58) {
                                bitField = 0x20 | this.bitField;
                                label = input.readBytes();
                                continue;
                            }

                            if (tag == 64) {
                                bitField |= 64;
                                retries = input.readInt32();
                                continue;
                            }

                            if (tag == 72) {
                                bitField |= 128;
                                window = input.readInt32();
                                continue;
                            }
                            // Other tags go to parseUnknownField. A false result, like tag 0, ends
                            // the loop.
                            if (parseUnknownField(tag, input)) continue;
                        }

                        done = true;

                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // Parsed values are stored on this instance. The value returned here is the shared
                // default instance.
                return defaultInstance;
            }
            // Nothing needs freezing here, since label is an immutable ByteString and the other
            // fields are primitives.
            case 3:
                return null;
            case 4:
                return new Options();
            case 5:
                // OptionsBuilder starts from the shared default instance.
                return new OptionsBuilder(defaultInstance);
            case 6:
                return defaultInstance;
            case 7:
                // The unsynchronized test skips the lock once parser exists. The second test,
                // inside the lock, stops two threads from each building a parser.
                if (parser == null)
                    synchronized (Options.class) {

                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);

                        }

                    }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached through the breaks in case 0, which mean the message is not initialized.
        return null;
    }


    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed. Once a size is cached, it is returned without rechecking the
        // fields.
        int serializedSize = this.memoizedSerializedSize;
        if (serializedSize != -1) return serializedSize;

        serializedSize = 0;
        // Only fields whose presence bit is set are counted, in the same order writeTo() writes
        // them. Unknown-field bytes from unknownFields are added last.
        if ((bitField & 1) == 1)
            serializedSize += CodedOutputStream.computeEnumSize(1, mode);

        if ((bitField & 2) == 2)
            serializedSize += CodedOutputStream.computeEnumSize(2, kind);

        if ((bitField & 4) == 4)
            serializedSize += CodedOutputStream.computeEnumSize(3, priority);

        if ((bitField & 8) == 8)
            serializedSize += CodedOutputStream.computeInt32Size(5, count);

        // A bool always takes one value byte after its tag, so passing true gives the same size
        // that enabled would.
        if ((bitField & 16) == 16)
            serializedSize += CodedOutputStream.computeBoolSize(6, true);

        if ((bitField & 32) == 32)
            serializedSize += CodedOutputStream.computeBytesSize(7, label);

        if ((bitField & 64) == 64)
            serializedSize += CodedOutputStream.computeInt32Size(8, retries);

        if ((bitField & 128) == 128)
            serializedSize += CodedOutputStream.computeInt32Size(9, window);

        serializedSize += unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }


    /**
     * The field order and presence tests here mirror getSerializedSize(), so the byte count it
     * reports matches what this method writes.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {

        // Writes only present fields, in ascending field number, then the unknown fields kept in
        // unknownFields.
        if ((bitField & 1) == 1)
            codedOutput.writeEnum(1, mode);

        if ((bitField & 2) == 2)
            codedOutput.writeEnum(2, kind);

        if ((bitField & 4) == 4)
            codedOutput.writeEnum(3, priority);

        if ((bitField & 8) == 8) {
            codedOutput.writeInt32(5, count);

        }
        if ((bitField & 16) == 16) {
            codedOutput.writeBool(6, enabled);

        }
        if ((bitField & 32) == 32) {
            codedOutput.writeBytes(7, this.label);

        }
        if ((bitField & 64) == 64) {
            codedOutput.writeInt32(8, retries);

        }
        if ((bitField & 128) == 128) {
            codedOutput.writeInt32(9, window);

        }
        unknownFields.writeTo(codedOutput);
    }

    static {
        // Static initializers run in textual order, so defaultInstance is already assigned here.
        // makeImmutable freezes it before any caller can use it.
        defaultInstance.makeImmutable();
    }
}
