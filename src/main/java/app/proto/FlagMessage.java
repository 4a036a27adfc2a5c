/*
 * FlagMessage is a protobuf-lite message holding one optional bool, enabled_, on wire field 6,
 * with bit 1 of bitField0_ as its presence flag. dynamicMethod merges another FlagMessage through
 * a visitor, parses field 6 from a stream, creates instances and FlagMessageBuilder builders, and
 * builds PARSER lazily. getSerializedSize and writeTo include field 6 only while bit 1 is set.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class FlagMessage extends GeneratedMessageLite {
    /**
     * Created by case 7 on first request. It is volatile for the double-checked lock there.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    /**
     * Frozen by the static block and returned by cases 0, 2 and 6.
     */
    public static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    /**
     * Only bit 1 is used, and it marks enabled_.
     */
    public int bitField0_;
    /**
     * Counts only with bit 1 set. A false value with bit 1 set is still written.
     */
    public boolean enabled_;

    /**
     * otherHasEnabled starts false, and only case 1 sets it. Case 0 returns DEFAULT_INSTANCE
     * unconditionally, because no bit is required.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean otherHasEnabled = false;
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                // The visitor's result replaces enabled_.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FlagMessage flagMessage = (FlagMessage) arg1;
                boolean hasEnabled = (this.bitField0_ & 1) == 1;
                if ((flagMessage.bitField0_ & 1) == 1) {
                    otherHasEnabled = true;
                }
                // The bool goes through visitor.visitBoolean, which, like visitInt, takes each
                // presence flag ahead of its value.
                this.enabled_ = visitor.visitBoolean(hasEnabled, this.enabled_, otherHasEnabled, flagMessage.enabled_);
                // Presence bits from flagMessage are ORed in only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= flagMessage.bitField0_;
                }
                return this;
            case 2:
                CodedInputStream codedInput = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = codedInput.readTag();
                        if (tag != 0) {
                            // 48 is (6 << 3) | 0, field 6 as a varint. A tag of 0 ends the loop,
                            // and unknown tags go to parseUnknownField.
                            if (tag == 48) {
                                this.bitField0_ |= 1;
                                this.enabled_ = codedInput.readBool();
                            } else if (!parseUnknownField(tag, codedInput)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // IOExceptions are wrapped as InvalidProtocolBufferException, and both
                        // kinds leave as a RuntimeException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // The value was read into this instance, and DEFAULT_INSTANCE is returned whatever
                // was parsed.
                return DEFAULT_INSTANCE;
            case 3:
                // There is no list to make immutable, so this returns null without further work.
                return null;
            case 4:
                return new FlagMessage();
            case 5:
                return new FlagMessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // The lock is entered only while PARSER is null, and PARSER is tested again inside
                // it, so one parser is stored.
                if (PARSER == null) {
                    synchronized (FlagMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public final int getSerializedSize() {
        // Example: with bit 1 set and no unknown fields the result is 2, one byte for tag 48 and
        // one for the bool. With bit 1 clear it is 0.
        int total = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if ((this.bitField0_ & 1) == 1) {
            // computeBoolSize gets only the field number. A protobuf bool always encodes as a
            // one-byte varint, so the size never depends on enabled_.
            total = CodedOutputStream.computeBoolSize(6, true);
        }
        total += this.unknownFields.getSerializedSize();
        // Later calls return this stored value while it is not -1.
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Writes field 6 only when bit 1 is set, then unknownFields.
     */
    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            codedOutput.writeBool(6, this.enabled_);
        }
        this.unknownFields.writeTo(codedOutput);
    }
}
