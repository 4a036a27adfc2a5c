/*
 * Protobuf-lite message with one optional enum field, number 1, whose accepted values are 0 and 1.
 * dynamicMethod picks an operation by ordinal: it returns the shared immutable default, merges
 * another instance through a visitor, parses from a CodedInputStream, creates instances and
 * builders, or lazily builds the parser. Bit 1 of bitField0_ records whether the field is present.
 * Parsing sets the bit, merging ORs it in, and getSerializedSize and writeTo both test it.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class BooleanSetting extends GeneratedMessageLite {
    /**
     * Made immutable in the static block, and used as the prototype for new builders and for
     * PARSER.
     */
    public static final BooleanSetting DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Only bit 1 is used. When it is clear, value_ is neither counted in the size nor written.
     */
    public int bitField0_;
    public int value_;

    static {
        DEFAULT_INSTANCE = new BooleanSetting();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        int method = type.ordinal();
        switch (method) {
            case 0:
                // Case 0 is the initialization check. With no required field it always passes,
                // which it signals with a non-null result.
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                BooleanSetting booleanSetting = (BooleanSetting) arg1;
                // Both presence flags go to the visitor; only for GeneratedMessageLite.MergeFromVisitor.INSTANCE are the two bit fields
                // combined afterwards.
                boolean hasValue = (this.bitField0_ & 1) == 1;
                boolean otherHasValue = (booleanSetting.bitField0_ & 1) == 1;
                this.value_ = visitor.visitInt(hasValue, this.value_, otherHasValue, booleanSetting.value_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ = booleanSetting.bitField0_ | this.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 0 ends the loop, as does
                        // any other tag for which parseUnknownField returns false.
                        if (tag != 0) {
                            if (tag == 8) {
                                int value = input.readInt32();
                                // A value outside 0..1, such as 2, leaves value_ and bit 1
                                // unchanged.
                                if (value != 0 && value != 1) {
                                    // Unknown enum value is kept as an unknown field
                                    mergeVarintField(1, value);
                                    continue;
                                }
                                this.bitField0_ |= 1;
                                this.value_ = value;
                                continue;
                            }
                            if (parseUnknownField(tag, input)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave this method as an unchecked RuntimeException. I/O
                        // errors are first wrapped in InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // The parsed values are stored in this object; the returned default is not the
                // parse result.
                return DEFAULT_INSTANCE;
            case 3:
                // There are no repeated or mutable fields, so there is nothing to freeze.
                return null;
            case 4:
                return new BooleanSetting();
            case 5:
                return new BooleanSettingBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                GeneratedMessageLite.DefaultInstanceBasedParser parser = PARSER;
                // Double-checked locking: the second read under the class lock stops two threads
                // from each creating a parser.
                if (parser == null) {
                    synchronized (BooleanSetting.class) {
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

    @Override
    public final int getSerializedSize() {
        // The size is cached in memoizedSerializedSize, where -1 means not yet computed; value_ and
        // bitField0_ must not change after this runs, or the cached size goes stale.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: a present field with value_ 1 costs 2 bytes, one for tag 8 and one for varint
        // 1. An absent field costs nothing.
        int fieldsSize = (bitField0_ & 1) == 1 ? CodedOutputStream.computeEnumSize(1, value_) : 0;
        return this.memoizedSerializedSize = unknownFields.getSerializedSize() + fieldsSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            // Enum values rejected during parsing are kept as unknown fields and written back
            // after this field.
            output.writeEnum(1, value_);
        }
        unknownFields.writeTo(output);
    }
}
