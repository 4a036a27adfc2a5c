/*
 * Holds the settings for connecting to tools devices: an array of device profiles, a scan period
 * and a mock-device flag. The nested Builder defaults to three profiles (ToolsDeviceProfile,
 * ToolsComo11Profile, ToolsComo2Profile). createWith seeds a Builder from an existing
 * configuration so single fields can be changed. equals and hashCode compare the profiles element
 * by element and in order.
 */
package de.veldalin.bosch.toolbox2.boschdevice.configuration;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo2Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsDeviceProfile;

import java.util.Arrays;

/**
 * Configuration for tools devices connection
 */
public class ToolsConfiguration {
    public static final long DEFAULT_BLE_DEVICES_SCAN_PERIOD = 10000;
    public final long scanPeriod;
    public final DeviceProfile[] deviceProfiles;
    /**
     * Package-private, unlike the other fields, so only code in this package can read it directly.
     */
    final boolean useMockDevices;

    /**
     * Uses a scan period of 10000 and no mock devices.
     */
    public ToolsConfiguration(final DeviceProfile[] deviceProfiles) {
        this(deviceProfiles, DEFAULT_BLE_DEVICES_SCAN_PERIOD, false);
    }

    public ToolsConfiguration(DeviceProfile[] deviceProfiles, long scanPeriod, boolean useMockDevices) {
        this.deviceProfiles = deviceProfiles;
        this.scanPeriod = scanPeriod;
        this.useMockDevices = useMockDevices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToolsConfiguration that = (ToolsConfiguration) o;

        // Arrays.equals calls each profile's equals pairwise, so the same profiles in a different
        // order make the configurations unequal.
        return scanPeriod == that.scanPeriod && useMockDevices == that.useMockDevices && Arrays.equals(deviceProfiles, that.deviceProfiles);
    }

    @Override
    public int hashCode() {
        int result = (int) (scanPeriod ^ (scanPeriod >>> 32));
        // Arrays.hashCode matches the element-wise equality above. A null array contributes 0.
        result = 31 * result + Arrays.hashCode(deviceProfiles);
        result = 31 * result + (useMockDevices ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ToolsConfiguration{" +
                "scanPeriod=" + scanPeriod +
                ", deviceProfile=" + Arrays.toString(deviceProfiles) +
                ", useMockDevices=" + useMockDevices +
                '}';
    }

    public static class Builder {
        private long scanPeriod = DEFAULT_BLE_DEVICES_SCAN_PERIOD;
        /**
         * A new array of three new profile instances is created for every Builder, so separate
         * Builders never share these defaults.
         */
        private DeviceProfile[] deviceProfiles = new DeviceProfile[]{
                new ToolsDeviceProfile(),
                new ToolsComo11Profile(),
                new ToolsComo2Profile()
        };
        private boolean useMockDevices = false;

        static public Builder createWith(ToolsConfiguration configuration) {
            Builder builder = new Builder();
            builder.scanPeriod = configuration.scanPeriod;
            // Only the array reference is copied. Writing to its elements through either
            // configuration changes both of them.
            builder.deviceProfiles = configuration.deviceProfiles;
            builder.useMockDevices = configuration.useMockDevices;
            return builder;
        }

        public Builder setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        /**
         * The array is stored as given, not copied. Later writes to it by the caller show up in
         * configurations built from this Builder.
         */
        public Builder setDeviceProfiles(DeviceProfile[] deviceProfiles) {
            this.deviceProfiles = deviceProfiles;
            return this;
        }

        public Builder setUseMockDevices(boolean useMockDevices) {
            this.useMockDevices = useMockDevices;
            return this;
        }

        /**
         * Each call returns a new configuration, but every one of them shares the Builder's
         * current profile array.
         */
        public ToolsConfiguration build() {
            return new ToolsConfiguration(deviceProfiles, scanPeriod, useMockDevices);
        }
    }
}
