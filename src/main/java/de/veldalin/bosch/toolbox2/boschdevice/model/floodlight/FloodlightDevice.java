/*
 * Models a floodlight as an immutable Device carrying light mode, timer settings, a battery flag,
 * a last-off time and an off-response count. The only way to build one is builder(), whose build()
 * checks the id, derives the locked flag from the remote PIN and defaults the name to the id.
 * setFrom loads an existing device into a builder so a changed copy can be built. Connection and
 * display decisions depend on the BLE module variant: Buffalo modules also consult the scan info's
 * isComoConnected flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

public class FloodlightDevice extends Device {

    public final int lightMode;
    public final TimeControl timeControl;
    public final boolean unknownBatteryStatus;
    public final long lastOffDate;
    public final int offCountResponses;

    /**
     * Each call returns a fresh anonymous Builder, so every FloodlightDevice passes through the
     * checks in this build().
     */
    public static Builder builder() {
        return new Builder() {
            @Override
            public FloodlightDevice build() {
                Assert.assertNotEmpty(id, "device id");
                // Any non-zero remotePin locks the device, e.g. 0 gives false and 1234 gives true;
                // this overwrites any locked value set earlier on the builder.
                locked = (0 != remotePin);
                if (name == null) {
                    name = id;
                }
                return new FloodlightDevice(this);
            }
        };
    }

    private FloodlightDevice(Builder builder) {
        super(builder);
        lightMode = builder.lightMode;
        timeControl = builder.timeControl;
        unknownBatteryStatus = builder.unknownBatteryStatus;
        lastOffDate = builder.lastOffDate;
        offCountResponses = builder.offCountResponses;
    }

    public TimeControl getTimeControl() {
        return timeControl;
    }

    public boolean shouldAutomaticallyConnectWithDevice() {
        // Auto-connect also needs autoConnect and an rssi above 1, so readings of 1, 0 or any
        // negative value block it.
        return shouldConnectWithDevice() && autoConnect && rssi > 1;
    }

    public boolean shouldConnectWithDevice() {
        // For Buffalo modules an ACTIVE_SAVED device connects only when the scan also reports
        // isComoConnected; other modules need only ACTIVE_SAVED.
        if (BleModuleUtil.isBuffaloModule(bleModuleVariant)) {
            return toolScanInfo.isComoConnected && status == DeviceStatus.ACTIVE_SAVED;
        }
        return status == DeviceStatus.ACTIVE_SAVED;
    }

    public boolean shouldDisplayAsActive() {
        if (BleModuleUtil.isBuffaloModule(bleModuleVariant)) {
            // Buffalo modules show as active when either the app's own connection or
            // isComoConnected holds.
            return status == DeviceStatus.ACTIVE_SAVED && (connected || toolScanInfo.isComoConnected);
        }
        return status == DeviceStatus.ACTIVE_SAVED;
    }

    @Override
    public String toString() {
        return "{" +
                "name='" + name +
                ", status=" + (status.ordinal() + 1 - (connected ? 1 : 0)) +
                ", unknownBatteryStatus=" + unknownBatteryStatus +
                ", authorized=" + isAppAuthorizedToWriteOnThisTool() +
                ", rssi=" + rssi +
                ", lightMode=" + lightMode +
                ", batteryLevel=" + batteryLevel +
                ", remotePin=" + remotePin +
                ", localPin=" + localPin +
                ", locked=" + (locked ? ( "rPIN" + remotePin + "lPIN" + localPin) : 0) +
                ", timeControl=" + timeControl +
                '}';
    }

    @Override
    @SuppressLint("Range")
    public void updateBatteryView(Object... params) {
        // params[0] must be a BatteryIndicatorView; any other type throws ClassCastException, and
        // empty params throws ArrayIndexOutOfBoundsException.
        BatteryIndicatorView batteryIndicatorView = (BatteryIndicatorView) params[0];
        // The indicator is enabled only when the light mode is positive, the device is connected
        // and its status is ACTIVE_SAVED.
        batteryIndicatorView.setEnabled(lightMode > 0 && connected && status == DeviceStatus.ACTIVE_SAVED);
        batteryIndicatorView.showAllCellsGrey(false);
        batteryIndicatorView.setBatteryLevel(batteryLevel, BleModuleUtil.isBuffaloModule(bleModuleVariant));
        batteryIndicatorView.setUnknownBatteryStatus(false);
    }

    public abstract static class Builder extends Device.Builder<FloodlightDevice, Builder> {
        protected int lightMode;
        /**
         * Defaults to the disabled timer, so a builder never given a timer yields a device with a
         * disabled timer rather than null.
         */
        protected TimeControl timeControl = TimeControl.DISABLED_TIMER_CONTROL;
        protected boolean unknownBatteryStatus;
        protected long lastOffDate;
        protected int offCountResponses;

        public Builder setLightMode(int lightMode) {
            this.lightMode = lightMode;
            return this;
        }

        public Builder setOffCountResponses(int offCountResponses) {
            this.offCountResponses = offCountResponses;
            return this;
        }

        public Builder setTimeControl(TimeControl timeControl) {
            this.timeControl = timeControl;
            return this;
        }

        public Builder setUnknownBatteryStatus(boolean unknownBatteryStatus) {
            this.unknownBatteryStatus = unknownBatteryStatus;
            return this;
        }

        public  Builder stampLastOffDate(boolean clear) {
            // Passing true stores 0; passing false stamps the current time from FragmentTransactions.
            lastOffDate = clear ? 0L : FragmentTransactions.currentTimeMillis();
            return this;
        }

        @Override
        public Builder setFrom(FloodlightDevice device) {
            lightMode = device.lightMode;
            timeControl = device.timeControl;
            unknownBatteryStatus = device.unknownBatteryStatus;
            lastOffDate = device.lastOffDate;
            offCountResponses = device.offCountResponses;
            // Floodlight fields are copied first; the Device fields and the returned builder come
            // from the superclass copy.
            return super.setFrom(device);
        }
    }
}
