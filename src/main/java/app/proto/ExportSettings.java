/*
 * Protobuf-lite message with three optional fields: enum mode (field 2) and enum level (field 3),
 * each accepting 0 to 2, and bytes data (field 6). Presence bits 1, 2 and 4 in bitField0_ track
 * mode, level and data. Parsing sets these bits, a merge visit ORs in the other message's bits,
 * and getSerializedSize and writeTo emit only fields whose bit is set. Mode is required: the
 * initialization check in case 0 passes only when bit 1 is set, and it can cache its answer in
 * memoizedIsInitialized.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ExportSettings extends GeneratedMessageLite {
    public static final ExportSettings DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Holds ByteString.EMPTY until field 6 is parsed or merged in.
     */
    public ByteString data_;
    public int bitField0_;
    public int level_;
    /**
     * -1 means unknown, 1 means initialized and 0 means not initialized. It changes only when the
     * check is asked to memoize.
     */
    public byte memoizedIsInitialized;
    public int mode_;

    static {
        DEFAULT_INSTANCE = new ExportSettings();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public ExportSettings() {
        memoizedIsInitialized = -1;
        data_ = ByteString.EMPTY;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        int method = type.ordinal();
        switch (method) {
            case 0:
                // A cached answer is returned without looking at the fields again.
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return DEFAULT_INSTANCE;
                }
                if (isInitialized == 0) {
                    return null;
                }
                // arg0 carries the memoize flag as a Boolean.
                boolean shouldMemoize = (Boolean) arg0;
                // Example: a message parsed from tag 16 with value 1 has bit 1 set and passes. A
                // message holding only level or data fails and gets null.
                if ((bitField0_ & 1) == 1) {
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                if (shouldMemoize) {
                    memoizedIsInitialized = 0;
                }
                return null;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ExportSettings other = (ExportSettings) arg1;
                boolean hasMode = (bitField0_ & 1) == 1;
                boolean otherHasMode = (other.bitField0_ & 1) == 1;
                mode_ = visitor.visitInt(hasMode, mode_, otherHasMode, other.mode_);
                boolean hasLevel = (bitField0_ & 2) == 2;
                boolean otherHasLevel = (other.bitField0_ & 2) == 2;
                level_ = visitor.visitInt(hasLevel, level_, otherHasLevel, other.level_);
                data_ = visitor.visitByteString((bitField0_ & 4) == 4, data_, (other.bitField0_ & 4) == 4, other.data_);
                // Only for GeneratedMessageLite.MergeFromVisitor.INSTANCE are the other message's presence bits merged in.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0_ = other.bitField0_ | bitField0_;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 16) {
                                // An out-of-range mode such as 5 goes to the unknown fields and
                                // leaves mode_ and bit 1 as they were.
                                int mode = input.readInt32();
                                if (mode != 0 && mode != 1 && mode != 2) {
                                    // Unknown enum value is kept as an unknown field
                                    mergeVarintField(2, mode);
                                    continue;
                                }
                                bitField0_ |= 1;
                                mode_ = mode;
                                continue;
                            }
                            // Tag 24 is field 3 as a varint. Level follows the same 0..2 rule as
                            // mode.
                            if (tag == 24) {
                                int level = input.readInt32();
                                if (level != 0 && level != 1 && level != 2) {
                                    mergeVarintField(3, level);
                                    continue;
                                }
                                bitField0_ |= 2;
                                level_ = level;
                                continue;
                            }
                            // Tag 50 is field 6, length-delimited. readBytes consumes the length
                            // prefix and that many bytes, and a later occurrence replaces the
                            // earlier value.
                            if (tag == 50) {
                                bitField0_ |= 4;
                                data_ = input.readBytes();
                                continue;
                            }
                            // Any other tag is kept as an unknown field. A false result stops the
                            // loop, just as tag 0 does.
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Failures surface as an unchecked RuntimeException. I/O errors are first
                        // wrapped as InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return DEFAULT_INSTANCE;
            case 3:
                // The field values are ints and an immutable ByteString, so there is nothing to
                // freeze.
                return null;
            case 4:
                return new ExportSettings();
            case 5:
                return new ExportSettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                GeneratedMessageLite.DefaultInstanceBasedParser parser = PARSER;
                if (parser == null) {
                    synchronized (ExportSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Must add up exactly the fields writeTo writes, under the same presence checks, because the
     * result is cached in memoizedSerializedSize.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: mode 1, level 2 and three data bytes give 2 + 2 + 5 bytes (tag, length and
        // three bytes), which is 9 bytes before unknown fields are added.
        int fieldsSize;
        if ((bitField0_ & 1) == 1) {
            fieldsSize = CodedOutputStream.computeEnumSize(2, mode_);
        } else {
            fieldsSize = 0;
        }
        if ((bitField0_ & 2) == 2) {
            fieldsSize += CodedOutputStream.computeEnumSize(3, level_);
        }
        if ((bitField0_ & 4) == 4) {
            fieldsSize += CodedOutputStream.computeBytesSize(6, data_);
        }
        return this.memoizedSerializedSize = unknownFields.getSerializedSize() + fieldsSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in number order 2, 3 and 6. The unknown fields follow, including any
        // rejected enum values kept during parsing.
        if ((bitField0_ & 1) == 1) {
            output.writeEnum(2, mode_);
        }
        if ((bitField0_ & 2) == 2) {
            output.writeEnum(3, level_);
        }
        if ((bitField0_ & 4) == 4) {
            output.writeBytes(6, data_);
        }
        unknownFields.writeTo(output);
    }
}
