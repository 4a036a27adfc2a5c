package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

/**
 * Flags gathered for a tool from scanning, fixed once built.
 */
public class ToolScanInfo {
    /**
     * The flag indicating whether it is appropriate to wake up this tool.
     */
    public final boolean isWakeUpAllowed;
    /**
     * Indicates whether a tool can be connected to an ELO.
     */
    public final boolean isComoConnected;
    /**
     * Flag the option for an ELO with no valid bluetooth number (i.e. only ELO part number was found).
     */
    public final boolean hasOnlyELOPartNumber;
    /**
     * Flag indicating if the parent ELO (in case of connectible device) is awake or not.
     */
    public final boolean isEloAwake;
    /**
     * Flag indicating if a TB is connected to a mobile client.
     */
    public final boolean isConnectedToMobileClient;
    /**
     * Flag indicating which powerSource (AC / chargeable) the ELO runs on
     */
    @ToolPowerSourceType
    public final int powerSourceType;

    public ToolScanInfo(Builder<? extends ToolScanInfo> builder) {
        isWakeUpAllowed = builder.isWakeUpAllowed;
        isComoConnected = builder.isComoConnected;
        hasOnlyELOPartNumber = builder.hasOnlyELOPartNumber;
        isEloAwake = builder.isEloAwake;
        isConnectedToMobileClient = builder.isConnectedToMobileClient;
        powerSourceType = builder.powerSourceType;
    }

    public static Builder<ToolScanInfo> builder() {
        return new Builder<ToolScanInfo>() {
            @Override
            public ToolScanInfo build() {
                return new ToolScanInfo(this);
            }
        };
    }

    /**
     * Indicates if the latest battery level is valid for the given tool type.
     *
     * @return TRUE if the battery level is valid, otherwise FALSE
     */
    public boolean isBatteryLevelValid(int toolType) {
        // For STP tools the power source decides. Other tools are valid only when isComoConnected
        // is set.
        if (BleModuleUtil.isStpTool(toolType)) {
            // An STP TB connected to AC power always has a valid battery level.
            if (powerSourceType == ToolPowerSourceType.AC_POWERED) {
                return true;
            }
            // STP TBs connected to a chargeable ELO need to check two conditions:
            // 1. if the ELO is awake
            // 2. if the ELO is running on battery power
            return isEloAwake && (powerSourceType == ToolPowerSourceType.BATTERY_POWERED);
        }
        return isComoConnected;
    }

    /**
     * For STP tools the coin cell value counts only while the ELO is not awake. Every other tool
     * is always valid.
     */
    public boolean isCoinCellValueValid(int toolType) {
        if (BleModuleUtil.isStpTool(toolType)) {
            return !isEloAwake;
        }
        return true;
    }

    public static abstract class Builder<T extends ToolScanInfo> {
        boolean isWakeUpAllowed;
        boolean isComoConnected;
        boolean hasOnlyELOPartNumber;
        boolean isEloAwake;
        boolean isConnectedToMobileClient;
        /**
         * Defaults to 0, which is AC_POWERED, when never set.
         */
        int powerSourceType;

        /**
         * Sets isComoConnected despite the differing name.
         */
        public Builder<T> setComoConnectible(boolean comoConnectible) {
            isComoConnected = comoConnectible;
            return this;
        }

        public Builder<T> setConnectedToMobileClient(boolean connectedToMobileClient) {
            isConnectedToMobileClient = connectedToMobileClient;
            return this;
        }

        public Builder<T> setELOPartNumber(boolean eloPartNumber) {
            hasOnlyELOPartNumber = eloPartNumber;
            return this;
        }

        public Builder<T> setEloAwake(boolean isEloAwake) {
            this.isEloAwake = isEloAwake;
            return this;
        }

        /**
         * Copies all six flags, overwriting anything set before.
         */
        public Builder<T> setFrom(ToolScanInfo rhs) {
            isWakeUpAllowed = rhs.isWakeUpAllowed;
            isComoConnected = rhs.isComoConnected;
            hasOnlyELOPartNumber = rhs.hasOnlyELOPartNumber;
            isEloAwake = rhs.isEloAwake;
            isConnectedToMobileClient = rhs.isConnectedToMobileClient;
            powerSourceType = rhs.powerSourceType;
            return this;
        }

        public Builder<T> setPowerSourceType(@ToolPowerSourceType int powerSourceType) {
            this.powerSourceType = powerSourceType;
            return this;
        }

        public Builder<T> setWakeUpAllowed(boolean wakeUpAllowed) {
            isWakeUpAllowed = wakeUpAllowed;
            return this;
        }

        public abstract T build();
    }
}
