/*
 * ConfigBuilder2 is the builder for Config. Each setter calls copyOnWrite() first and only then
 * casts instance, so it works on whatever instance holds after that call. It then sets one
 * presence bit and one field: setMode sets bit 1 for field 1, setActive bit 2, setRetries bit 4
 * and setTimeout bit 8.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class ConfigBuilder2 extends MessageBuilder {
    public ConfigBuilder2(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The value is stored as given, whereas parsing keeps field 1 only when it is 0 or 1.
     */
    public final void setMode(int value) {
        copyOnWrite();
        Config message = (Config) instance;
        message.bitField0_ |= 1;
        message.xDefaultInstanceClass_ = value;
    }

    public final void setActive(boolean value) {
        copyOnWrite();
        Config message = (Config) instance;
        message.bitField0_ |= 2;
        message.xDefaultInstanceFields_ = value;
    }

    public final void setRetries(int value) {
        copyOnWrite();
        Config message = (Config) instance;
        message.bitField0_ |= 4;
        message.xSerializedSize_ = value;
    }

    public final void setTimeout(int value) {
        copyOnWrite();
        Config message = (Config) instance;
        message.bitField0_ |= 8;
        message.xSerializationMode_ = value;
    }
}
