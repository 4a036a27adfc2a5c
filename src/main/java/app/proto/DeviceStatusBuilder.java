/*
 * DeviceStatusBuilder is the builder for DeviceStatus2. After copyOnWrite(), setKind sets bit 1
 * and kind_, and setCount sets bit 2 and count_.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class DeviceStatusBuilder extends MessageBuilder {
    public DeviceStatusBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * No isValidKind check is made here, unlike in parsing, so any int is stored.
     */
    public final void setKind(int value) {
        copyOnWrite();
        DeviceStatus2 message = (DeviceStatus2) instance;
        message.bitField0_ |= 1;
        message.kind_ = value;
    }

    public final void setCount(int value) {
        copyOnWrite();
        DeviceStatus2 message = (DeviceStatus2) instance;
        message.bitField0_ |= 2;
        message.count_ = value;
    }
}
