/*
 * Holds an immutable snapshot of one Bluetooth tool: a ToolBuilder collects serial, firmware,
 * bonding, secure-channel and session flags, and build() copies them into final fields next to the
 * inherited device state. The predicate methods combine the inherited toolScanInfo,
 * bleModuleVariant, batteryLevel and toolType to decide whether to connect or auto-connect, which
 * hints and banners to show, and whether reads, parameter changes or firmware updates are allowed.
 * To change a device, callers fill a builder with setFrom, adjust fields and build a new instance.
 * Equality prefers toolUniqueId and falls back to id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ChipVersioning;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.regex.Pattern;

public class ToolDevice extends Device {

    /**
     * Battery percentage threshold for hasMinSocForUpdate: a level of 5 passes and 4 fails.
     */
    private static final Integer MIN_SOC_REQUIRED_FOR_UPDATE = 5;

    public final String serialNumber;
    public final long productionDate;
    public final boolean motorLocked;
    public final String usedProtocolVersion;
    public final String hardwareVersion;
    public final String bootloaderVersion;
    public final String softwareVersion;
    public final SoftwareUpdateStatus softUpdateStatus;
    public final int activeModeOfOperation;
    public final int activeSpeedLevel;
    public final String identityUuid;
    private final long motorRuntime;
    /**
     * Zero means the app may change tool parameters; isAppAllowedToChangeParam treats every other
     * value as blocked.
     */
    private final int paramChangeAllowanceState;
    private final boolean isInfoIndicatorOnForSession;
    /**
     * Not used in equals or hashCode.
     */
    private final transient boolean isInfoIndicatorOnSet;
    private final boolean isMcuStatusOnForSession;

    private final boolean isInfoIndicatorEnabledForSession;

    public final int packetNumber;

    /**
     * Holds a BluetoothDevice bond-state constant; isBonded compares it against BOND_BONDED.
     */
    private final int bondState;
    private final int bondingAttempts;
    private final boolean isComoWithSecureChannel;
    private final boolean isSecureChannelForSession;

    /**
     * Copies every builder field one to one; subclass builders reach here through super, so a
     * field added to ToolBuilder must also be assigned here and in setFrom.
     */
    public ToolDevice(ToolBuilder builder) {
        super(builder);
        serialNumber = builder.serialNumber;
        productionDate = builder.productionDate;
        motorLocked = builder.motorLocked;
        usedProtocolVersion = builder.usedProtocolVersion;
        hardwareVersion = builder.hardwareVersion;
        bootloaderVersion = builder.bootloaderVersion;
        softwareVersion = builder.softwareVersion;
        softUpdateStatus = builder.softwareUpdateStatus;
        activeModeOfOperation = builder.activeModeOfOperation;
        activeSpeedLevel = builder.activeSpeedLevel;
        identityUuid = builder.identityUuid;
        motorRuntime = builder.motorRuntime;
        paramChangeAllowanceState = builder.paramChangeAllowanceState;
        isInfoIndicatorOnForSession = builder.isInfoIndicatorOnForSession;
        isInfoIndicatorOnSet = builder.isInfoIndicatorOnSet;
        isMcuStatusOnForSession = builder.isMcuStatusOnForSession;
        isInfoIndicatorEnabledForSession = builder.isInfoIndicatorEnabledForSession;
        packetNumber = builder.packetNumber;
        bondState = builder.bondState;
        bondingAttempts = builder.bondingAttempts;
        isComoWithSecureChannel = builder.isComoWithSecureChannel;
        isSecureChannelForSession = builder.isSecureChannelForSession;
    }

    /**
     * Picks the builder by tool category: a type whose category is "CHARGER" gets the
     * ChargerDevice builder, while a null type or any other category gets the plain builder that
     * checks id and status at build time.
     */
    public static ToolBuilder builder(ToolType toolType) {
        return toolType != null && "CHARGER".equals(toolType.getCategory()) ? ChargerDevice.builder() : ToolBuilder.builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // isAssignableFrom lets instances of any ToolDevice subclass compare by the same keys
        // instead of requiring the exact class.
        if (o == null || !ToolDevice.class.isAssignableFrom(o.getClass())) return false;
        final ToolDevice that = (ToolDevice) o;
        // The unique id decides only when both sides have one; if either is empty, equality falls
        // back to id, which must then be non-null on this side.
        if (!TextUtils.isEmpty(toolUniqueId) && !TextUtils.isEmpty(that.toolUniqueId)) {
            return toolUniqueId.equals(that.toolUniqueId);
        }
        return id.equals(that.id);
    }

    public int getBondState() {
        return bondState;
    }


    public int getBondingAttempts() {
        return bondingAttempts;
    }

    /**
     * With an empty or null name this reads toolType, so toolType must be set in that case.
     */
    public String getDeviceName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return toolType.factoryName;
        }
    }

    public long getMotorRuntime() {
        return motorRuntime;
    }

    public int getParamChangeAllowanceState() {
        return paramChangeAllowanceState;
    }

    /**
     * A null update status means nothing is pending.
     */
    public boolean hasFirmwareUpdatePending() {
        return softUpdateStatus != null && softUpdateStatus.shouldAskForUpdatePermission();
    }

    /**
     * The base tool reports no support; subclasses can override this.
     */
    public boolean hasMcuSleepTimerSupport() {
        return false;
    }

    public boolean hasMinSocForUpdate() {
        return batteryLevel >= MIN_SOC_REQUIRED_FOR_UPDATE;
    }

    @Override
    public int hashCode() {
        // equals may match on toolUniqueId or on id, so only a shared constant stays consistent.
        return ToolDevice.class.hashCode();
    }

    public boolean isAppAllowedToChangeParam() {
        return paramChangeAllowanceState == 0;
    }

    public boolean isAppAllowedToReadDataForDevice() {
        // Reads are blocked only when the chip uses the secure channel, no secure session is open
        // and the tool type needs authorization; for example secure channel true, session false
        // and needsAuthorization true gives false, while a chip without the secure channel always
        // gives true.
        return !isComoWithSecureChannel() ||
                (isComoWithSecureChannel() && (isSecureChannelForSession() || !toolType.needsAuthorization));
    }

    public boolean isBonded() {
        return bondState == BluetoothDevice.BOND_BONDED;
    }

    public boolean isComoWithSecureChannel() {
        return isComoWithSecureChannel;
    }

    @Override
    public boolean isCordedDevice() {
        // A power source type of 0 is treated as corded.
        return toolScanInfo.powerSourceType == 0;
    }

    public boolean isInfoIndicatorEnabledForSession() {
        return isInfoIndicatorEnabledForSession;
    }

    public boolean isInfoIndicatorOnForSession() {
        return isInfoIndicatorOnForSession;
    }

    public boolean isInfoIndicatorOnSet() {
        return isInfoIndicatorOnSet;
    }

    public boolean isMcuStatusOnForSession() {
        return isMcuStatusOnForSession;
    }

    public boolean isPluggedIn() {
        // Needs awake electronics and a battery level of exactly 100, so 99 reports false.
        return toolScanInfo.isEloAwake && batteryLevel == 100;
    }

    public boolean isSecureChannelForSession() {
        return isSecureChannelForSession;
    }

    public boolean isStpTool() {
        return BleModuleUtil.isStpTool(bleModuleVariant);
    }

    public boolean isToolAsleep() {
        return !toolScanInfo.isEloAwake;
    }

    /**
     * Auto-connect applies only to STP modules whose chip is connected, that no mobile client
     * holds, whose electronics are asleep, that allow wake-up, and only when the caller manages
     * the connection; other modules never auto-connect.
     */
    public boolean shouldAutoConnectWithTool(boolean isConnectionManaged) {
        if (BleModuleUtil.isStpTool(bleModuleVariant)) {
            return toolScanInfo.isComoConnected && !toolScanInfo.isConnectedToMobileClient &&
                    !toolScanInfo.isEloAwake && toolScanInfo.isWakeUpAllowed && isConnectionManaged;
        }
        return false;
    }

    public boolean shouldConnectWithDevice(boolean isConnectionManaged) {
        if (BleModuleUtil.isStpTool(bleModuleVariant)) {
            // Because && binds tighter than ||, an awake STP tool connects whatever
            // isConnectionManaged is, while a sleeping one connects only if wake-up is allowed and
            // the connection is managed; non-STP tools need only a connected chip.
            return toolScanInfo.isComoConnected && !toolScanInfo.isConnectedToMobileClient &&
                    (toolScanInfo.isEloAwake || toolScanInfo.isWakeUpAllowed && isConnectionManaged);
        }
        return toolScanInfo.isComoConnected;
    }

    public boolean shouldDisplayNotAuthorizedBanner() {
        // The banner needs all five conditions: the type needs authorization, the chip uses the
        // secure channel, the device is connected, the access token is 0 and no secure session is
        // open.
        return toolType.needsAuthorization && isComoWithSecureChannel() && isConnected() && mAccessToken == 0 && !isSecureChannelForSession();
    }

    public boolean shouldShowToolAlreadyConnectedToMobileInfo() {
        return BleModuleUtil.isStpTool(bleModuleVariant) && toolScanInfo.isConnectedToMobileClient;
    }

    public boolean shouldShowTriggerToConnectInfo() {
        // For STP tools the hint shows only when the electronics are asleep and the chip is not
        // connected; for other modules a disconnected chip is enough.
        if (BleModuleUtil.isStpTool(bleModuleVariant)) {
            return !toolScanInfo.isEloAwake && !toolScanInfo.isComoConnected;
        }
        return !toolScanInfo.isComoConnected;
    }

    public boolean shouldUpdateFirmware() {
        // Unlike hasFirmwareUpdatePending, this also requires a tool type that needs
        // authorization.
        return softUpdateStatus != null && softUpdateStatus.isUpdateRequired() && toolType.needsAuthorization;
    }

    @Override
    public String toString() {
        // The authorized and connected entries are derived: connected prints true only when the
        // flag is set and the status is ACTIVE_SAVED.
        return "ToolDevice{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", motorLocked=" + motorLocked +
                ", status=" + status +
                ", authorized=" + !shouldShowNotAuthorized() +
                ", rssi=" + rssi +
                ", batteryLevel=" + batteryLevel +
                ", connected=" + (connected && status == DeviceStatus.ACTIVE_SAVED) +
                ", imageUrl=" + imageUrl +
                ", packetNumber=" + packetNumber +
                '}';
    }

    @Override
    @SuppressLint("Range")
    public void updateBatteryView(Object... params) {
        // params[0] must be a BatteryIndicatorView; an optional Boolean params[1] set to true
        // hides the view, but only after the level is set and only when toolType is non-null.
        BatteryIndicatorView batteryIndicatorView = (BatteryIndicatorView) params[0];
        batteryIndicatorView.setEnabled(status == DeviceStatus.ACTIVE_SAVED && connected);
        batteryIndicatorView.showAllCellsGrey(false);
        if (toolType != null) {
            batteryIndicatorView.setBatteryLevel(batteryLevel, toolType.getCategory());
            if (params.length > 1 && (boolean) params[1]) {
                batteryIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Abstract so that each factory supplies build(); builder() returns an anonymous subclass.
     */
    public abstract static class ToolBuilder extends Builder<ToolDevice, ToolBuilder> {
        /**
         * Defaults to an empty string, so a device built without a serial has "" rather than null.
         */
        String serialNumber = "";
        String hardwareVersion;
        String bootloaderVersion;
        String usedProtocolVersion;
        long productionDate;
        boolean motorLocked;
        String softwareVersion;
        SoftwareUpdateStatus softwareUpdateStatus;
        int activeModeOfOperation;
        int activeSpeedLevel;
        String identityUuid;
        long motorRuntime;
        int paramChangeAllowanceState;
        boolean isInfoIndicatorOnForSession;
        boolean isInfoIndicatorOnSet;
        boolean isMcuStatusOnForSession;
        boolean isInfoIndicatorEnabledForSession;
        int packetNumber;

        int bondState;
        int bondingAttempts;
        boolean isComoWithSecureChannel;
        boolean isSecureChannelForSession;

        public ToolBuilder() {
        }

        public static ToolBuilder builder() {
            // build() rejects an empty id or a null status and, when no name was set, uses the id
            // as the name.
            return new ToolBuilder() {
                @Override
                public ToolDevice build() {
                    Assert.assertNotEmpty(id, "device id");
                    Assert.assertNotNull(status, "device status");
                    if (name == null) {
                        name = id;
                    }
                    return new ToolDevice(this);
                }
            };
        }

        public ToolBuilder setActiveModeOfOperation(int activeModeOfOperationId) {
            activeModeOfOperation = activeModeOfOperationId;
            return this;
        }

        public ToolBuilder setActiveSpeedLevel(int activeSpeedLevel) {
            this.activeSpeedLevel = activeSpeedLevel;
            return this;
        }

        public ToolBuilder setBondingAttempts(int bondingAttempts) {
            this.bondingAttempts = bondingAttempts;
            return this;
        }

        public ToolBuilder setBootloaderVersion(String bootloaderVersion) {
            this.bootloaderVersion = bootloaderVersion;
            return this;
        }

        @Override
        public ToolBuilder setConnected(boolean connected) {
            // Only connecting stamps lastSeenDate with the current time; disconnecting leaves the
            // previous stamp.
            this.connected = connected;
            if (connected)
                lastSeenDate = FragmentTransactions.currentTimeMillis();
            return this;
        }

        public ToolBuilder setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
            return this;
        }

        public ToolBuilder setIdentityUuid(String identityUuid) {
            this.identityUuid = identityUuid;
            return this;
        }

        public ToolBuilder setInfoIndicatorEnabledForSession(boolean isInfoIndicatorEnabledForSession) {
            this.isInfoIndicatorEnabledForSession = isInfoIndicatorEnabledForSession;
            return this;
        }

        public ToolBuilder setInfoIndicatorOnSet(boolean infoIndicatorOnSet) {
            isInfoIndicatorOnSet = infoIndicatorOnSet;
            return this;
        }

        public ToolBuilder setIsComoWithSecureChannel(boolean isComoWithSecureChannel) {
            this.isComoWithSecureChannel = isComoWithSecureChannel;
            return this;
        }

        public ToolBuilder setIsInfoIndicatorOnForSession(boolean isInfoIndicatorOnForSession) {
            this.isInfoIndicatorOnForSession = isInfoIndicatorOnForSession;
            return this;
        }

        public ToolBuilder setMcuStatusOnForSession(boolean mcuStatusOnForSession) {
            isMcuStatusOnForSession = mcuStatusOnForSession;
            return this;
        }

        public ToolBuilder setMotorLocked(boolean isLocked) {
            this.motorLocked = isLocked;
            return this;
        }

        public ToolBuilder setMotorRuntime(long motorRuntime) {
            this.motorRuntime = motorRuntime;
            return this;
        }

        public ToolBuilder setPacketNumber(int packetNumber) {
            this.packetNumber = packetNumber;
            return this;
        }

        public ToolBuilder setParamChangeAllowanceState(int paramChangeAllowanceState) {
            this.paramChangeAllowanceState = paramChangeAllowanceState;
            return this;
        }

        public ToolBuilder setProductionDate(long productionDate) {
            this.productionDate = productionDate;
            return this;
        }

        public ToolBuilder setSecureChannelForSession(boolean isSecureChannelForSession) {
            this.isSecureChannelForSession = isSecureChannelForSession;
            return this;
        }

        public ToolBuilder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained. A bonded state resets
         * bondingAttempts to 0, so a later call to setBondingAttempts overwrites that reset.
         */
        public void setBondState(int bondState) {
            this.bondState = bondState;
            if (bondState == BluetoothDevice.BOND_BONDED) {
                bondingAttempts = 0;
            }
        }

        public ToolBuilder setSoftwareUpdateStatus(SoftwareUpdateStatus softwareUpdateStatus) {
            this.softwareUpdateStatus = softwareUpdateStatus;
            return this;
        }

        public ToolBuilder setSoftwareVersion(String softwareVersion) {
            if (!TextUtils.isEmpty(softwareVersion)) {
                // The major version before the first dot decides the secure-channel flag: for
                // "3.2.1" the 3 is compared with the firewall major version. A non-numeric major
                // throws NumberFormatException, an empty or null version leaves the flag
                // unchanged, and a later setIsComoWithSecureChannel call overrides it.
                setIsComoWithSecureChannel(Integer.parseInt(softwareVersion.split(Pattern.quote("."))[0]) >=
                        ChipVersioning.SOFTWARE_VERSION_WITH_FIREWALL_MAJOR);
            }
            this.softwareVersion = softwareVersion;
            return this;
        }

        public ToolBuilder setUsedProtocolVersion(String usedProtocolVersion) {
            this.usedProtocolVersion = usedProtocolVersion;
            return this;
        }

        @Override
        public ToolBuilder setFrom(ToolDevice device) {
            this.serialNumber = device.serialNumber;
            this.productionDate = device.productionDate;
            this.motorLocked = device.motorLocked;
            this.usedProtocolVersion = device.usedProtocolVersion;
            this.hardwareVersion = device.hardwareVersion;
            this.bootloaderVersion = device.bootloaderVersion;
            this.softwareVersion = device.softwareVersion;
            this.softwareUpdateStatus = device.softUpdateStatus;
            this.activeModeOfOperation = device.activeModeOfOperation;
            this.activeSpeedLevel = device.activeSpeedLevel;
            this.identityUuid = device.identityUuid;
            this.motorRuntime = device.motorRuntime;
            this.paramChangeAllowanceState = device.paramChangeAllowanceState;
            this.isInfoIndicatorOnForSession = device.isInfoIndicatorOnForSession;
            this.isMcuStatusOnForSession = device.isMcuStatusOnForSession;
            this.isInfoIndicatorEnabledForSession = device.isInfoIndicatorEnabledForSession;
            this.packetNumber = device.packetNumber;
            this.bondState = device.bondState;
            this.bondingAttempts = device.bondingAttempts;
            this.isComoWithSecureChannel = device.isComoWithSecureChannel;
            this.isSecureChannelForSession = device.isSecureChannelForSession;
            return super.setFrom(device);
        }
    }
}
