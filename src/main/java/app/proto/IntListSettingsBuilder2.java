package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Passes the given instance unchanged to the GeneratedMessageLite.Builder constructor.
 */
public final class IntListSettingsBuilder2 extends MessageBuilder {
    public IntListSettingsBuilder2(GeneratedMessageLite instance) {
        super(instance);
    }
}
