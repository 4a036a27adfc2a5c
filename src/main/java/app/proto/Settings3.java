/*
 * Holds four int fields read from a protobuf stream: kind (field 1), status (field 2), count
 * (field 6) and level (field 7), flagged by bits 1, 2, 4 and 8 of bitField. Kind, status and level
 * are enum-like: parsing keeps a value only when it passes its own check, and otherwise routes the
 * number into the unknown fields, while count is taken as read. The init check requires kind and
 * count. getSerializedSize and writeTo test the same four bits in the same order, handling count
 * as int32 and the other three as enums.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import app.adapters.FragmentTransactions;

import java.io.IOException;

public final class Settings3 extends GeneratedMessageLite {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    public static final Settings3 defaultInstance = new Settings3();

    public int bitField;
    public int kind = 0;
    public int status;
    public int count;
    public int level = 0;
    /**
     * Tri-state init cache: -1 unknown, 1 initialized, 0 not.
     */
    public byte memoizedIsInitialized = -1;

    static {
        // Freezes the shared default at class load; case 3 has nothing of its own to freeze,
        // because all fields are primitives.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 4: // new mutable instance
                return new Settings3();
            case 0: // is initialized
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) return defaultInstance;
                if (isInitialized == 0) return null;

                boolean shouldMemoize = (Boolean) arg0;
                // kind and count are required, while status and level are optional: bitField 5
                // passes, and bitField 3 fails at bit 4.
                if ((bitField & 1) != 1) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if ((bitField & 4) != 4) {
                    if (shouldMemoize) memoizedIsInitialized = 0;
                    return null;
                }
                if (shouldMemoize) memoizedIsInitialized = 1;
                return defaultInstance;
            case 3: // make immutable
                return null;
            case 5: // new builder
                return new SettingsBuilder(defaultInstance);
            case 1: // visit
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Settings3 other = (Settings3) arg1;

                // Each field is merged on its own bit. With MergeFromVisitor, a field set in other
                // overwrites this one, so other bitField 4 replaces only count.
                this.kind = visitor.visitInt((bitField & 1) == 1, this.kind, (other.bitField & 1) == 1, other.kind);
                this.status = visitor.visitInt((bitField & 2) == 2, this.status, (other.bitField & 2) == 2, other.status);
                this.count = visitor.visitInt((bitField & 4) == 4, this.count, (other.bitField & 4) == 4, other.count);
                this.level = visitor.visitInt((bitField & 8) == 8, this.level, (other.bitField & 8) == 8, other.level);

                // Bits from other are added only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField |= other.bitField;
                }
                return this;
            case 2: // merge from stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;

                boolean done = false;
                while (!done) {
                    try {
                        // A tag of 0 marks the end of input.
                        int tag = input.readTag();

                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8 is field 1 varint (1 * 8 + 0).
                            int val = input.readInt32();
                            // kind accepts 0, 1 or 2. Anything else goes to CodedInputStream under field 1 and
                            // leaves kind and bit 1 untouched.
                            if (val == 0 || val == 1 || val == 2) {
                                bitField |= 1;
                                kind = val;
                            } else {
                                // mergeVarintField keeps the rejected number among the unknown
                                // fields, so unknownFields.writeTo emits it again later.
                                mergeVarintField(1, val);
                            }
                        } else if (tag == 16) {
                            // Tag 16 is field 2 varint (2 * 8 + 0). The switch only tests
                            // membership: 0, 1 and 2 map to non-zero and anything else to 0, and
                            // status keeps the raw val, not the mapped number.
                            int val = input.readInt32();
                            int kindFromInt;
                            switch (val) {
                                case 0:
                                    kindFromInt = 1;
                                    break;
                                case 1:
                                    kindFromInt = 2;
                                    break;
                                case 2:
                                    kindFromInt = 3;
                                    break;
                                default:
                                    kindFromInt = 0;
                                    break;
                            }

                            if (kindFromInt != 0) {
                                bitField |= 2;
                                status = val;
                            } else {
                                // For example, val 5 maps to 0, so 5 goes to the unknown fields
                                // under field 2 and bit 2 stays clear.
                                mergeVarintField(2, val);
                            }
                        } else if (tag == 48) {
                            // Tag 48 is field 6 varint (6 * 8 + 0); count accepts any int32.
                            bitField |= 4;
                            count = input.readInt32();
                        } else if (tag == 56) {
                            // Tag 56 is field 7 varint (7 * 8 + 0).
                            int val = input.readInt32();

                            // level is kept only when fromNumber returns non-zero; otherwise the
                            // raw value goes to CodedInputStream under field 7.
                            if (FragmentTransactions.fromNumber(val) != 0) {
                                bitField |= 8;
                                level = val;
                            } else {
                                // The rejected number is kept among the unknown fields and is
                                // written back with them.
                                mergeVarintField(7, val);
                            }
                        } else {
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
                // Double-checked locking on the volatile field creates the shared parser once.
                if (parser == null) {
                    synchronized (Settings3.class) {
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
        if (size != -1) return size;

        int computedSize = 0;
        if ((bitField & 1) == 1) {
            // For example, kind 2, status 1 and count 300 give 2 + 2 + 3 = 7 bytes before level
            // and unknown fields.
            computedSize += CodedOutputStream.computeEnumSize(1, this.kind);
        }
        if ((bitField & 2) == 2) {
            computedSize += CodedOutputStream.computeEnumSize(2, this.status);
        }
        if ((bitField & 4) == 4) {
            // count is sized with computeInt32Size while the enum-like fields use computeEnumSize,
            // matching writeInt32 versus writeEnum in writeTo().
            computedSize += CodedOutputStream.computeInt32Size(6, this.count);
        }
        if ((bitField & 8) == 8) {
            computedSize += CodedOutputStream.computeEnumSize(7, this.level);
        }

        // The total is cached so that later calls return it without recounting.
        this.memoizedSerializedSize = computedSize + unknownFields.getSerializedSize();
        return this.memoizedSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field number and must match the set counted in
        // getSerializedSize().
        if ((bitField & 1) == 1) {
            output.writeEnum(1, this.kind);
        }
        if ((bitField & 2) == 2) {
            output.writeEnum(2, this.status);
        }
        if ((bitField & 4) == 4) {
            output.writeInt32(6, this.count);
        }
        if ((bitField & 8) == 8) {
            output.writeEnum(7, this.level);
        }
        unknownFields.writeTo(output);
    }
}
