/*
 * Builds DeviceState messages. Each setter calls copyOnWrite(), casts instance to DeviceState,
 * sets one presence bit in bitField0_ and stores one field. Role and state reject zero and pass
 * their argument through FragmentTransactions, while maximum percentage and ramp time store the
 * raw int.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

import app.adapters.FragmentTransactions;

/**
 * Setters here use bits 2, 4, 8 and 16 of bitField0_, and none of them sets bit 1.
 */
public final class ConfigBuilder extends MessageBuilder {

    public ConfigBuilder(GeneratedMessageLite message) {
        super(message);

    }

    /**
     * Zero throws NullPointerException. Otherwise bit 2 is set and level is stored.
     */
    public final void setRole(int value) {
        // copyOnWrite() runs before the zero check, so it is called even when the setter then
        // throws.
        copyOnWrite();
        DeviceState deviceState = (DeviceState) instance;
        if (value == 0) {
            throw null;
        }

        deviceState.bitField0_ = 2 | deviceState.bitField0_;
        deviceState.level_ = FragmentTransactions.forKind(value);

    }

    /**
     * Zero throws NullPointerException. Otherwise bit 4 is set and type is stored.
     */
    public final void setState(int value) {
        copyOnWrite();


        DeviceState deviceState = (DeviceState) instance;
        if (value == 0) {
            throw null;
        }
        deviceState.bitField0_ |= 4;
        deviceState.type_ = FragmentTransactions.forPriority(value);
    }

    public final void setMaximumPercentage(int value) {
        copyOnWrite();
        DeviceState message = (DeviceState) instance;
        message.bitField0_ |= 8;
        message.count_ = value;
    }

    public final void setRampTime(int value) {
        copyOnWrite();
        DeviceState message = (DeviceState) instance;
        message.bitField0_ |= 16;
        message.limit_ = value;
    }
}
