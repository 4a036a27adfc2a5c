package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * DeviceStatus2 creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class DeviceStatusBuilder extends MessageBuilder {
    public DeviceStatusBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
