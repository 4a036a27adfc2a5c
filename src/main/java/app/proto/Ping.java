package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with a single field, number 6, whose presence is bit 1 of bitField. It counts as
 * initialized only when that field is set.
 */
public final class Ping extends GeneratedMessageLite {

    public int value;
    public int bitField;
    public byte memoizedIsInitialized = -1;
    public static final Ping defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;

    static {
        defaultInstance = new Ping();
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {

        int methodId = methodToInvoke.ordinal();
        boolean now = false;

        switch (methodId) {
            case 0:
                // A cached 1 returns defaultInstance and a cached 0 returns null. Otherwise the
                // result depends on bit 1 and is cached only when arg0 is true.
                byte b = memoizedIsInitialized;
                if (b == 1)
                    return defaultInstance;

                if (b == 0) {

                    break;
                } else {

                    boolean boolResult = (boolean) arg0;
                    if ((bitField & 1) == 1) {
                        if (boolResult) {
                            b = 1;
                            memoizedIsInitialized = b;
                        }
                        return defaultInstance;
                    }
                    if (boolResult)
                        memoizedIsInitialized = 0;
                    break;
                }
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Ping ping = (Ping) arg1;

                boolean visitResult = (bitField & 1) == 1;

                boolean visitResult2 = (ping.bitField & 1) == 1;
                this.value = visitor.visitInt(visitResult, this.value, visitResult2, ping.value);
                // Presence bits are combined only for the GeneratedMessageLite.MergeFromVisitor.INSTANCE visitor.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                    bitField |= ping.bitField;
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;

                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                while (!now) {
                    try {
                        int value = input.readTag();
                        if (value != 0) {
                            // 48 = 6 << 3 is field 6 as a varint. Every other nonzero tag goes to
                            // j, and a false result or tag 0 ends the loop.
                            if (value == 48) {

                                bitField |= 1;
                                this.value = input.readInt32();

                                continue;
                            }

                            if (parseUnknownField(value, input))
                                continue;
                        }


                        now = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                return defaultInstance;

            case 3:
                return null;

            case 4:
                return new Ping();

            case 5:
                return new PingBuilder(defaultInstance);

            case 6:
                return defaultInstance;

            case 7:
                // parser is volatile, so the unlocked check sees only a fully built instance.
                if (parser == null) {
                    synchronized (Ping.class) {
                        if (parser == null)
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);

                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }


    @Override
    public final int getSerializedSize() {

        int i;
        i = this.memoizedSerializedSize;
        // -1 marks an uncomputed size.
        if (i != -1)
            return i;
        i = 0;
        if ((bitField & 1) == 1)
            i += CodedOutputStream.computeInt32Size(6, this.value);
        i += unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;

        return i;
    }


    @Override
    public final void writeTo(CodedOutputStream codedOutput) throws IOException {

        if ((bitField & 1) == 1)
            codedOutput.writeInt32(6, value);
        unknownFields.writeTo(codedOutput);
    }

}
