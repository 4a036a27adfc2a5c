/*
 * Immutable snapshot of a Bluetooth tool, built through a self-typed fluent Builder that concrete
 * subclasses extend and finish with build(). To change values, a caller copies an existing device
 * with Builder.setFrom, overrides some fields, and builds a new instance. Only selected can be
 * changed in place. Identity for equals and hashCode is the id alone, and compareTo gives a list
 * order that puts connected devices first. Authorization checks combine the BLE module variant,
 * via BleModuleUtil, with the stored access token and session restriction level.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model;

import app.adapters.FragmentTransactions;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolScanInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

public abstract class Device implements Comparable<Device> {

    public final boolean autoConnect;
    public final String id;
    public final String name;
    public final DeviceStatus status;
    public final boolean connected;
    public final long lastSeenDate;
    public final int rssi;
    public final long lastRssiUpdate;
    public final boolean coinLow;
    public final int batteryLevel;
    public final boolean locked;
    public final int localPin;
    public final String toolUniqueId;
    public final ToolType toolType;
    public final String imageUrl;
    public final int remotePin;
    public final int rtcTime;
    /**
     * Holds a BleModuleVariant code, which the authorization checks pass to BleModuleUtil.
     */
    public final int bleModuleVariant;
    /**
     * shouldShowNotAuthorized reads zero as no access token.
     */
    public final int mAccessToken;
    public final int mTokenHashingKey;
    /**
     * Holds a RestrictionLevel value; a builder that never sets it leaves 0, which is
     * RESTRICTION_MEDIUM, not RESTRICTION_UNKNOWN.
     */
    public final int mAppSessionRestrictionLevel;
    public final ToolScanInfo toolScanInfo;
    public final String eloNumber;
    public final String bareNumber;
    /**
     * The only non-final field, so selection can be toggled without rebuilding.
     */
    public boolean selected;

    /**
     * Copies every builder value; unset strings arrive as empty strings, except toolUniqueId,
     * which stays null like toolType and toolScanInfo.
     */
    public Device(Builder builder) {
        id = builder.id;
        name = builder.name;
        status = builder.status;
        connected = builder.connected;
        lastSeenDate = builder.lastSeenDate;
        rssi = builder.rssi;
        coinLow = builder.coinLow;
        batteryLevel = builder.batteryLevel;
        locked = builder.locked;
        localPin = builder.localPin;
        toolUniqueId = builder.toolUniqueId;
        toolType = builder.toolType;
        imageUrl = builder.imageUrl;
        remotePin = builder.remotePin;
        selected = builder.selected;
        rtcTime = builder.rtcTime;
        mAccessToken = builder.accessToken;
        mTokenHashingKey = builder.tokenHashingKey;
        mAppSessionRestrictionLevel = builder.appSessionRestrictionLevel;
        bleModuleVariant = builder.bleModuleVariant;
        toolScanInfo = builder.toolScanInfo;
        eloNumber = builder.eloNumber;
        bareNumber = builder.bareNumber;
        autoConnect = builder.autoConnect;
        lastRssiUpdate = builder.lastRssiUpdate;
    }

    /**
     * Equal only for the exact same runtime class and id; rssi, status and every other field are
     * ignored, so a rebuilt copy with new readings still equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        return this.id.equals(device.id);
    }

    public boolean hasLowRestriction() {
        return this.mAppSessionRestrictionLevel == RestrictionLevel.RESTRICTION_LOW;
    }

    /**
     * Tells whether the current device has unknown restriction.
     */
    public boolean hasUnknownRestriction() {
        return this.mAppSessionRestrictionLevel == RestrictionLevel.RESTRICTION_UNKNOWN;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Any PT-bus module variant may write regardless of level; otherwise the level must be exactly
     * RESTRICTION_LOW (1), and medium 0, high 2 and unknown -1 all deny.
     */
    public boolean isAppAuthorizedToWriteOnThisTool() {
        return BleModuleUtil.isPtBusTool(bleModuleVariant) || hasLowRestriction();
    }

    /**
     * A true connected flag is not enough; status must also be ACTIVE_SAVED, the same test
     * compareTo repeats inline.
     */
    public boolean isConnected() {
        return connected && status == DeviceStatus.ACTIVE_SAVED;
    }

    /**
     * Base answer is false; a subclass can override it.
     */
    public boolean isCordedDevice() {
        return false;
    }

    public boolean isSTPTool() {
        return BleModuleUtil.isStpTool(bleModuleVariant);
    }

    /**
     * Non-PT-bus tools with a zero access token get the not-authorized state; PT-bus tools never
     * do.
     */
    public boolean shouldShowNotAuthorized() {
        return !BleModuleUtil.isPtBusTool(bleModuleVariant) && this.mAccessToken == 0;
    }

    public abstract void updateBatteryView(Object... args);

    /**
     * True when no update was recorded (0) or more than 2_000 has passed on the caller's clock;
     * with lastRssiUpdate 10_000, now 12_000 gives false and 12_001 gives true.
     */
    public boolean shouldUpdateRssi(long now) {
        return lastRssiUpdate == 0 || now - lastRssiUpdate > 2_000;
    }

    /**
     * Order: connected before unconnected; among connected, stronger rssi first; among
     * unconnected, lower DeviceStatus ordinal first, then stronger rssi. A null argument makes
     * this compare greater.
     */
    @Override
    public int compareTo(Device device) {
        if (device == null) {
            return 1;
        }

        boolean connected = this.connected && this.status == DeviceStatus.ACTIVE_SAVED;
        boolean otherConnected = device.connected && device.status == DeviceStatus.ACTIVE_SAVED;
        if (connected && !otherConnected) {
            return -1;
        } else if (!connected && otherConnected) {
            return 1;
        } else if (connected) {
            // Arguments are swapped to sort descending: rssi -40 against -70 gives
            // Integer.compare(-70, -40) = -1, so the -40 device comes first.
            return Integer.compare(device.rssi, rssi);
        } else {
            // INACTIVE_SAVED (1) minus OTHER (2) gives -1, so the inactive saved device sorts
            // ahead.
            int statusComparison = status.ordinal() - device.status.ordinal();
            return (statusComparison == 0) ? Integer.compare(device.rssi, rssi) : statusComparison;
        }
    }

    /**
     * B is the concrete builder type, so each setter returns it for chaining in subclasses through
     * the unchecked (B) casts; D is the device type that build and setFrom use.
     */
    @SuppressWarnings("unchecked")
    public static abstract class Builder<D extends Device, B extends Builder> {

        boolean autoConnect;
        protected int accessToken;
        protected int appSessionRestrictionLevel;
        protected boolean coinLow;
        protected boolean connected;
        String bareNumber = "";
        protected int batteryLevel;
        protected int bleModuleVariant;
        protected long lastRssiUpdate;
        String eloNumber = "";
        protected String id = "";
        protected String imageUrl = "";
        protected int localPin;
        protected boolean locked;
        protected String name = "";
        protected int remotePin;
        protected int rssi;
        protected int rtcTime;
        protected boolean selected;
        protected int tokenHashingKey;
        protected long lastSeenDate;
        protected ToolScanInfo toolScanInfo;
        protected ToolType toolType;
        protected String toolUniqueId;
        /**
         * Unset status defaults to OTHER, last in the sort order.
         */
        protected DeviceStatus status = DeviceStatus.OTHER;

        public B setAccessToken(int accessToken) {
            this.accessToken = accessToken;
            return (B) this;
        }

        public B setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return (B) this;
        }

        public B setBareNumber(String bareNumber) {
            this.bareNumber = bareNumber;
            return (B) this;
        }

        public B setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
            return (B) this;
        }

        public B setBleVariant(int bleVariant) {
            this.bleModuleVariant = bleVariant;
            return (B) this;
        }

        public B setCoinLow(boolean coinLow) {
            this.coinLow = coinLow;
            return (B) this;
        }

        public B setConnected(boolean connected) {
            this.connected = connected;
            return (B) this;
        }

        public B setEloNumber(String eloNumber) {
            this.eloNumber = eloNumber;
            return (B) this;
        }

        /**
         * Copies every device field, including selected, so a caller can change a few values and
         * build a replacement; m-prefixed fields map back to accessToken, tokenHashingKey and
         * appSessionRestrictionLevel.
         */
        public B setFrom(D device) {
            this.id = device.id;
            this.name = device.name;
            this.status = device.status;
            this.connected = device.connected;
            this.lastSeenDate = device.lastSeenDate;
            this.rssi = device.rssi;
            this.coinLow = device.coinLow;
            this.batteryLevel = device.batteryLevel;
            this.locked = device.locked;
            this.localPin = device.localPin;
            this.toolUniqueId = device.toolUniqueId;
            this.toolType = device.toolType;
            this.imageUrl = device.imageUrl;
            this.remotePin = device.remotePin;
            this.selected = device.selected;
            this.rtcTime = device.rtcTime;
            this.accessToken = device.mAccessToken;
            this.appSessionRestrictionLevel = device.mAppSessionRestrictionLevel;
            this.tokenHashingKey = device.mTokenHashingKey;
            this.bleModuleVariant = device.bleModuleVariant;
            this.toolScanInfo = device.toolScanInfo;
            this.eloNumber = device.eloNumber;
            this.bareNumber = device.bareNumber;
            this.autoConnect = device.autoConnect;
            this.lastRssiUpdate = device.lastRssiUpdate;
            return (B) this;
        }

        public B setId(String id) {
            this.id = id;
            return (B) this;
        }

        public B setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return (B) this;
        }

        public B setLastRssiUpdate(long lastRssiUpdate) {
            this.lastRssiUpdate = lastRssiUpdate;
            return (B) this;
        }

        public B setLastSeenDate(long lastSeenDate) {
            this.lastSeenDate = lastSeenDate;
            return (B) this;
        }

        public B setLocalPin(int localPin) {
            this.localPin = localPin;
            return (B) this;
        }

        public B setLocked(boolean locked) {
            this.locked = locked;
            return (B) this;
        }

        public B setName(String name) {
            this.name = name;
            return (B) this;
        }

        public B setRemotePin(int remotePin) {
            this.remotePin = remotePin;
            return (B) this;
        }

        public B setRssi(int rssi) {
            this.rssi = rssi;
            return (B) this;
        }

        public B setRtcTime(int rtcTime) {
            this.rtcTime = rtcTime;
            return (B) this;
        }

        public B setSelected(boolean selected) {
            this.selected = selected;
            return (B) this;
        }

        public B setSessionRestrictionLevel(int restrictionLevel) {
            this.appSessionRestrictionLevel = restrictionLevel;
            return (B) this;
        }

        public B setStatus(DeviceStatus status) {
            this.status = status;
            return (B) this;
        }

        public B setTokenHashingKey(int tokenHashingKey) {
            this.tokenHashingKey = tokenHashingKey;
            return (B) this;
        }

        public B setToolScanInfo(ToolScanInfo toolScanInfo) {
            this.toolScanInfo = toolScanInfo;
            return (B) this;
        }

        public B setToolType(ToolType toolType) {
            this.toolType = toolType;
            return (B) this;
        }

        public B setToolUniqueIdentifier(String toolUniqueIdentifier) {
            this.toolUniqueId = toolUniqueIdentifier;
            return (B) this;
        }

        /**
         * Sets lastSeenDate to whatever FragmentTransactions.now() returns at the call.
         */
        public B stampLastSeenDate() {
            this.lastSeenDate = FragmentTransactions.now();
            return (B) this;
        }

        /**
         * Build a device object with the values set in the builder
         */
        public abstract D build();
    }

}
