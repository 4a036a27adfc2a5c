package app.proto;

import app.adapters.FragmentTransactions;

public final class ConfigBuilder extends D2.j_2 {

    public ConfigBuilder(D2.q_2 message) {
        super(message);

    }

    /**
     * Zero throws NullPointerException. Otherwise bit 2 is set and level is stored.
     */
    public final void setRole(int value) {
        b();
        DeviceState deviceState = (DeviceState) this.d;
        if (value == 0) {
            throw null;
        }

        deviceState.bitField0_ = 2 | deviceState.bitField0_;
        deviceState.level = FragmentTransactions.forKind(value);

    }

    /**
     * Zero throws NullPointerException. Otherwise bit 4 is set and type is stored.
     */
    public final void setState(int value) {
        b();


        DeviceState deviceState = (DeviceState) this.d;
        if (value == 0) {
            throw null;
        }
        deviceState.bitField0_ |= 4;
        deviceState.type = FragmentTransactions.forPriority(value);
    }
}
