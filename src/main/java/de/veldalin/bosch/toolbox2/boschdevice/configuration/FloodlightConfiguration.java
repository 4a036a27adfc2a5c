/*
 * Holds the settings for connecting to floodlight devices: the device profile, the scan period,
 * whether mock devices are used and whether offline devices are shown. The nested Builder starts
 * from the same defaults as the one-argument constructor and also supplies a new
 * FloodlightDeviceProfile. createWith copies an existing configuration into a Builder, so single
 * fields can be changed before build. equals and hashCode both use all four fields, which keeps
 * them consistent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.configuration;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

/**
 * Configuration for floodlight devices connection
 */
public class FloodlightConfiguration {
    /**
     * Shared default for the one-argument constructor and the Builder, so configurations from
     * either path get the same period unless it is set.
     */
    public static final long DEFAULT_BLE_DEVICES_SCAN_PERIOD = 10000;
    public final long scanPeriod;
    public final FloodlightDeviceProfile deviceProfile;
    public final boolean useMockDevices;
    public final boolean showOfflineDevices;

    /**
     * Uses the defaults of 10000 for the scan period, mock devices off and offline devices shown.
     */
    public FloodlightConfiguration(final FloodlightDeviceProfile deviceProfile) {
        this(deviceProfile, DEFAULT_BLE_DEVICES_SCAN_PERIOD, false, true);
    }

    public FloodlightConfiguration(FloodlightDeviceProfile deviceProfile, long scanPeriod, boolean useMockDevices, boolean showOfflineDevices) {
        this.deviceProfile = deviceProfile;
        this.scanPeriod = scanPeriod;
        this.useMockDevices = useMockDevices;
        this.showOfflineDevices = showOfflineDevices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FloodlightConfiguration that = (FloodlightConfiguration) o;

        // The primitive fields are compared first. deviceProfile must be non-null, because it is
        // dereferenced here and in hashCode.
        return scanPeriod == that.scanPeriod && useMockDevices == that.useMockDevices && showOfflineDevices == that.showOfflineDevices && deviceProfile.equals(that.deviceProfile);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit period into an int by XOR-ing its high and low halves. For example,
        // 10000 has all high bits zero, so the seed is 10000.
        int result = (int) (scanPeriod ^ (scanPeriod >>> 32));
        result = 31 * result + deviceProfile.hashCode();
        result = 31 * result + (useMockDevices ? 1 : 0);
        result = 31 * result + (showOfflineDevices ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FloodlightConfiguration{" +
                "scanPeriod=" + scanPeriod +
                ", deviceProfile=" + deviceProfile +
                ", useMockDevices=" + useMockDevices +
                ", showOfflineDevices=" + showOfflineDevices +
                '}';
    }

    public static class Builder {
        private long scanPeriod = DEFAULT_BLE_DEVICES_SCAN_PERIOD;
        /**
         * Each Builder creates its own profile instance. createWith replaces it with the source
         * configuration's profile object, and that object is shared, not copied.
         */
        private FloodlightDeviceProfile deviceProfile = new FloodlightDeviceProfile();
        private boolean useMockDevices = false;
        private boolean showOfflineDevices = true;

        /**
         * Copies every field of the given configuration, so build() with no setter calls yields a
         * configuration equal to it.
         */
        static public Builder createWith(FloodlightConfiguration configuration) {
            Builder builder = new Builder();
            builder.scanPeriod = configuration.scanPeriod;
            builder.deviceProfile = configuration.deviceProfile;
            builder.useMockDevices = configuration.useMockDevices;
            builder.showOfflineDevices = configuration.showOfflineDevices;
            return builder;
        }

        public Builder setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public Builder setDeviceProfile(FloodlightDeviceProfile deviceProfile) {
            this.deviceProfile = deviceProfile;
            return this;
        }

        public Builder setUseMockDevices(boolean useMockDevices) {
            this.useMockDevices = useMockDevices;
            return this;
        }

        public Builder setShowOfflineDevices(boolean showOfflineDevices) {
            this.showOfflineDevices = showOfflineDevices;
            return this;
        }

        /**
         * May be called repeatedly. Each call returns a new configuration holding the Builder's
         * current values, including the same profile object.
         */
        public FloodlightConfiguration build() {
            return new FloodlightConfiguration(deviceProfile, scanPeriod, useMockDevices, showOfflineDevices);
        }
    }
}
