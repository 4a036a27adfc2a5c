package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Config creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class ConfigBuilder2 extends MessageBuilder {
    public ConfigBuilder2(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
