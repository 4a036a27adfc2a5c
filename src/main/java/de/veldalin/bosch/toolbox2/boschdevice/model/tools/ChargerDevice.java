/*
 * Holds one snapshot of a charger's first-slot battery readings, plus a cached copy of the last
 * readings taken while that slot reported a state value above 1. ChargerBuilder gathers the
 * readings, and setChargerStatusState should come first because most setters read the status
 * without a null check and copy their value into the matching cached field only when slot 0 is
 * above 1. clearSlotBatteryInformation can move live values into the cache before it nulls them.
 * After build, calculateChargerState must be called to derive mChargerState. isCharging,
 * isChargingComplete, hasError and isInfoFromCache all read that value, and the cache-or-live
 * choice in getBatteryName and isDeratingActive depends on it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohCoulombCounting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohOcvCellsInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotDerating;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotTemperature;
import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({"RawUseOfParameterizedType", "ConstantConditions"})
public class ChargerDevice extends ToolDevice {

    public final LastStatusState mChargerStatusState;
    public final SlotBatteryInfo mSlotBatteryInfo;
    public final SlotTemperature mSlotBatteryTemperature;
    public final SlotStateOfCharge mSlotBatterySOC;
    public final SlotError mSlotError;
    public final SlotDerating mSlotDerating;
    // Set to -1 by clearSlotBatteryInformation, and shouldReadSohData treats -1 as "not read yet".
    public final int mEstimatedSoh;
    public final SlotBatterySohStatus mSlotBatterySohStatus;
    public final SlotBatterySohCoulombCounting mBatterySohCoulombCounting;
    public final SlotBatterySohOcvCellsInfo mBatterySohOcvCellsInfo;
    // The cached fields keep the last values seen while slot 0 was above 1, so the UI can still
    // show them after that slot drops to 0 or 1.
    public final SlotBatteryInfo mCachedSlotBatteryInfo;
    public final SlotStateOfCharge mCachedSlotBatterySOC;
    public final SlotTemperature cachedBatteryTemp;
    public final int mCachedEstimatedSoh;
    private final SlotDerating mCachedSlotDerating;
    public final SlotChargingMode mSlotChargingMode;
    private final SlotError mCachedSlotError;
    private final LastStatusState mCachedChargerStatusState;
    private final int mCommunicationSlot;
    public final long mLastChargeDate;
    // The only field that is not final; it stays 0 until calculateChargerState runs, so the state
    // queries report "none" until then.
    private int mChargerState;
    public final boolean isGbaChargedWithPowerBoost;

    private ChargerDevice(ChargerBuilder builder) {
        super(builder);
        mCommunicationSlot = builder.communicationSlot;
        mChargerStatusState = builder.chargerStatusState;
        mSlotBatteryInfo = builder.slotBatteryInfo;
        mSlotBatteryTemperature = builder.slotBatteryTemperature;
        mSlotBatterySOC = builder.slotBatterySOC;
        mSlotError = builder.slotError;
        mSlotDerating = builder.slotDerating;
        mEstimatedSoh = builder.estimatedSoh;
        mSlotBatterySohStatus = builder.slotBatterySohStatus;
        mBatterySohCoulombCounting = builder.batterySohCoulombCounting;
        mBatterySohOcvCellsInfo = builder.batterySohOcvCellsInfo;
        mCachedSlotBatteryInfo = builder.cachedSlotBatteryInfo;
        mCachedSlotBatterySOC = builder.cachedSlotBatterySOC;
        cachedBatteryTemp = builder.cachedBatteryTemp;
        mCachedEstimatedSoh = builder.cachedEstimatedSoh;
        mCachedSlotDerating = builder.cachedSlotDerating;
        mSlotChargingMode = builder.slotChargingMode;
        mCachedSlotError = builder.cachedSlotError;
        mCachedChargerStatusState = builder.cachedChargerStatusState;
        mLastChargeDate = builder.lastChargeDate;
        isGbaChargedWithPowerBoost = builder.isGbaChargedWithPowerBoost;
    }

    public static ChargerBuilder builder() {
        return new ChargerBuilder();
    }

    // Matches by substring, so any name containing one of the three enum names counts; for example
    // "GAL_18V_160_C_PRO" passes. A null argument throws NullPointerException.
    public static boolean isChargerDevice(String toolTypeName) {
        return toolTypeName.contains(ToolType.GAL_18V_160_C_PRO.name())
                || toolTypeName.contains(ToolType.GAL_18V_160_C.name())
                || toolTypeName.contains(ToolType.GAL_12V_80_C.name());
    }

    // These static accessors expose private cached fields so ChargerBuilder.setFrom can copy them.
    public static LastStatusState getCachedChargerStatusState(ChargerDevice chargerDevice) {
        return chargerDevice.mCachedChargerStatusState;
    }

    public static SlotDerating getCachedSlotDerating(ChargerDevice chargerDevice) {
        return chargerDevice.mCachedSlotDerating;
    }

    public static SlotError getCachedSlotError(ChargerDevice chargerDevice) {
        return chargerDevice.mCachedSlotError;
    }

    public static int getCommunicationSlot(ChargerDevice chargerDevice) {
        return chargerDevice.mCommunicationSlot;
    }

    public static class ChargerBuilder extends ToolBuilder {

        int communicationSlot;
        LastStatusState chargerStatusState;
        SlotBatteryInfo slotBatteryInfo;
        SlotTemperature slotBatteryTemperature;
        SlotStateOfCharge slotBatterySOC;
        SlotError slotError;
        SlotDerating slotDerating;
        int estimatedSoh;
        SlotBatterySohStatus slotBatterySohStatus;
        SlotBatterySohCoulombCounting batterySohCoulombCounting;
        SlotBatterySohOcvCellsInfo batterySohOcvCellsInfo;
        SlotBatteryInfo cachedSlotBatteryInfo;
        SlotStateOfCharge cachedSlotBatterySOC;
        SlotTemperature cachedBatteryTemp;
        int cachedEstimatedSoh;
        SlotDerating cachedSlotDerating;
        SlotChargingMode slotChargingMode;
        SlotError cachedSlotError;
        LastStatusState cachedChargerStatusState;
        long lastChargeDate;
        boolean isGbaChargedWithPowerBoost;

        /**
         * Before the live readings are wiped, they are moved to the cache when slot 0 now reads 1
         * and the cached slot 0 read above 1. For example, a live value of 1 with a cached value
         * of 3 saves the cache first, while a live value of 0 skips the save. Cached fields,
         * chargerStatusState and slotChargingMode are left untouched.
         */
        public ChargerBuilder clearSlotBatteryInformation() {
            if (chargerStatusState != null && !chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() == 1) {
                if (cachedChargerStatusState != null && !cachedChargerStatusState.getSlotsState().isEmpty()
                        && cachedChargerStatusState.getSlotsState().get(0).getValue() > 1) {
                    saveValuesToCache();
                }
            }
            slotError = null;
            slotBatteryInfo = null;
            slotBatterySOC = null;
            slotBatteryTemperature = null;
            slotDerating = null;
            slotBatterySohStatus = null;
            batterySohCoulombCounting = null;
            batterySohOcvCellsInfo = null;
            // -1 marks the SoH as unread, so shouldReadSohData becomes true for the next device
            // built.
            estimatedSoh = -1;
            return this;
        }

        public ChargerBuilder setBatterySohCellsInfo(SlotBatterySohOcvCellsInfo batterySohCellsInfo) {
            this.batterySohOcvCellsInfo = batterySohCellsInfo;
            return this;
        }

        public ChargerBuilder setBatterySohCoulombCounting(SlotBatterySohCoulombCounting batterySohCoulombCounting) {
            this.batterySohCoulombCounting = batterySohCoulombCounting;
            return this;
        }

        /**
         * This requires chargerStatusState to be set already, because it is dereferenced
         * unguarded. The cache is updated only while slot 0 is above 1.
         */
        public ChargerBuilder setBatteryStateOfCharge(SlotStateOfCharge slotStateOfCharge) {
            this.slotBatterySOC = slotStateOfCharge;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                cachedSlotBatterySOC = slotBatterySOC;
            }
            return this;
        }

        /**
         * Accepts the first non-null status, or a later one whose getLastRead is strictly greater.
         * A null status, an older one or an equal one (100 then 100) is ignored, so a stale read
         * cannot replace a newer one.
         */
        public ChargerBuilder setChargerStatusState(LastStatusState chargerStatusState) {
            if ((this.chargerStatusState == null && chargerStatusState != null) ||
                    (this.chargerStatusState != null && chargerStatusState != null &&
                            this.chargerStatusState.getLastRead() < chargerStatusState.getLastRead())) {
                this.chargerStatusState = chargerStatusState;
                updateCachedStatus(chargerStatusState);
            }
            return this;
        }

        /**
         * Unlike the other setters, this one drops the mode entirely when slot 0 is 0 or 1, so the
         * previous mode stays in place.
         */
        public ChargerBuilder setChargingMode(SlotChargingMode slotChargingMode) {
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                this.slotChargingMode = slotChargingMode;
            }
            return this;
        }

        public ChargerBuilder setCommunicationSlot(int communicationSlot) {
            this.communicationSlot = communicationSlot;
            return this;
        }

        public ChargerBuilder setEstimatedSoh(int estimatedSoh) {
            this.estimatedSoh = estimatedSoh;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                cachedEstimatedSoh = estimatedSoh;
            }
            return this;
        }

        public ChargerBuilder setGbaChargedWithPowerBoostFlag(boolean isGbaChargedWithPowerBoost) {
            this.isGbaChargedWithPowerBoost = isGbaChargedWithPowerBoost;
            return this;
        }

        /**
         * Caches the info and stamps lastChargeDate only while slot 0 is above 1 and the battery
         * type is not "No battery detected". A null info is stored live but never cached.
         */
        public ChargerBuilder setSlotBatteryInfo(SlotBatteryInfo slotBatteryInfo) {
            this.slotBatteryInfo = slotBatteryInfo;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1
                    && this.slotBatteryInfo != null
                    && !"No battery detected".equals(this.slotBatteryInfo.batteryType.getValue())) {
                cachedSlotBatteryInfo = slotBatteryInfo;
                lastChargeDate = FragmentTransactions.getTimestamp();
            }
            return this;
        }

        public ChargerBuilder setSlotBatteryStatus(SlotBatterySohStatus slotBatterySohStatus) {
            this.slotBatterySohStatus = slotBatterySohStatus;
            return this;
        }

        public ChargerBuilder setSlotDeratingValue(SlotDerating slotDerating) {
            this.slotDerating = slotDerating;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                cachedSlotDerating = slotDerating;
            }
            return this;
        }

        public ChargerBuilder setSlotErrorData(SlotError slotErrorData) {
            this.slotError = slotErrorData;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                cachedSlotError = slotError;
            }
            return this;
        }

        public ChargerBuilder setSlotTemperature(SlotTemperature slotTemperature) {
            this.slotBatteryTemperature = slotTemperature;
            if (!chargerStatusState.getSlotsState().isEmpty()
                    && chargerStatusState.getSlotsState().get(0).getValue() > 1) {
                cachedBatteryTemp = slotBatteryTemperature;
            }
            return this;
        }

        @Override
        public ChargerDevice build() {
            // Fails when id is empty or status is null; the name falls back to id.
            Assert.assertNotEmpty(id, "device id");
            Assert.assertNotNull(status, "device status");
            if (name == null) {
                name = id;
            }
            return new ChargerDevice(this);
        }

        @Override
        public ToolBuilder setFrom(ToolDevice device) {
            // The cast throws ClassCastException if the device is not a ChargerDevice. Every
            // charger and cache field is copied before the ToolDevice fields are copied by super.
            ChargerDevice ptcDevice = (ChargerDevice) device;
            communicationSlot = getCommunicationSlot(ptcDevice);
            chargerStatusState = ptcDevice.mChargerStatusState;
            slotBatteryInfo = ptcDevice.mSlotBatteryInfo;
            slotBatteryTemperature = ptcDevice.mSlotBatteryTemperature;
            slotBatterySOC = ptcDevice.mSlotBatterySOC;
            slotError = ptcDevice.mSlotError;
            slotDerating = ptcDevice.mSlotDerating;
            estimatedSoh = ptcDevice.mEstimatedSoh;
            slotBatterySohStatus = ptcDevice.mSlotBatterySohStatus;
            batterySohCoulombCounting = ptcDevice.mBatterySohCoulombCounting;
            batterySohOcvCellsInfo = ptcDevice.mBatterySohOcvCellsInfo;
            slotChargingMode = ptcDevice.mSlotChargingMode;
            cachedSlotBatteryInfo = ptcDevice.mCachedSlotBatteryInfo;
            cachedSlotBatterySOC = ptcDevice.mCachedSlotBatterySOC;
            cachedBatteryTemp = ptcDevice.cachedBatteryTemp;
            cachedEstimatedSoh = ptcDevice.mCachedEstimatedSoh;
            cachedSlotDerating = getCachedSlotDerating(ptcDevice);
            cachedSlotError = getCachedSlotError(ptcDevice);
            cachedChargerStatusState = getCachedChargerStatusState(ptcDevice);
            lastChargeDate = ptcDevice.mLastChargeDate;
            isGbaChargedWithPowerBoost = ptcDevice.isGbaChargedWithPowerBoost;
            return super.setFrom(device);
        }

        /**
         * The battery-related caches, including lastChargeDate, are refreshed together, and only
         * for a detected battery. The error is cached whenever it is non-null, so a null error
         * never erases a previously cached one.
         */
        private void saveValuesToCache() {
            if (slotBatteryInfo != null && !"No battery detected".equals(slotBatteryInfo.batteryType.getValue())) {
                lastChargeDate = FragmentTransactions.getTimestamp();
                cachedSlotBatteryInfo = slotBatteryInfo;
                cachedSlotBatterySOC = slotBatterySOC;
                cachedSlotDerating = slotDerating;
                cachedEstimatedSoh = estimatedSoh;
                cachedBatteryTemp = slotBatteryTemperature;
            }
            if (slotError != null) {
                cachedSlotError = slotError;
            }
        }

        /**
         * The first call adopts the accepted status object itself as the cache. Later calls merge
         * each slot entry whose value is above 1 into that cache in place, setting it at the same
         * index or appending it when the cache list is shorter. Entries with values 0 or 1 leave
         * the cached slot alone. For example, a cache of [3] stays [3] after a new [1] and becomes
         * [5] after a new [5]. Because the lists are mutated, the first accepted status object
         * changes as well.
         */
        private void updateCachedStatus(LastStatusState chargerStatusState) {
            if (cachedChargerStatusState == null) {
                cachedChargerStatusState = this.chargerStatusState;
                return;
            }
            List<SlotStatusState> cachedStateSlots = cachedChargerStatusState.getSlotsState();
            List<SlotStatusState> newSlotStates = chargerStatusState.getSlotsState();
            if (!newSlotStates.isEmpty()) {
                for (int i = 0; i < newSlotStates.size(); i++) {
                    if (newSlotStates.get(i).getValue() > 1) {
                        if (i < cachedStateSlots.size()) {
                            cachedStateSlots.set(i, newSlotStates.get(i));
                        } else {
                            cachedStateSlots.add(newSlotStates.get(i));
                        }
                    }
                }
            }
        }
    }

    // Charger states: 0 none, 1 charging, 2 charging complete, 3 last cached state, 4 error
    @SuppressLint("SwitchIntDef")
    public void calculateChargerState() {
        // Live data are used only when the device is connected and slot 0 is above 1, and a
        // non-empty slot error then wins over the slot value.
        int slotState = getSlotState();
        if (isConnected() && slotState > 1) {
            if (mSlotError != null && !mSlotError.getValue().isEmpty()) {
                mChargerState = 4;
                return;
            }
            switch (slotState) {
                case 2:
                case 3:
                case 7:
                    mChargerState = 4;
                    return;
                case 4:
                    mChargerState = 1;
                    return;
                case 5:
                    // With slot value 5, a missing charging mode or a mode of 1, 3 or 6 still
                    // counts as charging. Any other mode, for example 2, gives "complete".
                    mChargerState = mSlotChargingMode == null
                            || mSlotChargingMode.getValue() == 6
                            || mSlotChargingMode.getValue() == 1
                            || mSlotChargingMode.getValue() == 3
                            ? 1
                            : 2;
                    return;
                case 6:
                    mChargerState = 2;
                    return;
                // Values above 1 that are not listed, such as 8, fall through to 0 without
                // consulting the cache.
                default:
                    break;
            }
        } else if (mCachedChargerStatusState != null && !mCachedChargerStatusState.getSlotsState().isEmpty()
                && mCachedChargerStatusState.getSlotsState().get(0).getValue() > 1) {
            mChargerState = 3;
            return;
        }
        mChargerState = 0;
    }

    // Checks only the live battery info, never the cached one.
    public boolean doesBatterySupportSoh() {
        return mSlotBatteryInfo != null && mSlotBatteryInfo.hasValidCellId();
    }

    // Equality and hashing defer entirely to ToolDevice; no charger field is compared here.
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @SuppressLint("DefaultLocale")
    public String getBatteryName(Locale language, String noDeviceConnected) {
        // Uses the cached info only in state 3 and returns "" when no info is available. On a
        // GAL_18V_160_C, the battery types "EneRacer" and "GBA" return the caller's
        // noDeviceConnected text instead of a name.
        SlotBatteryInfo currentSlotBatteryInfo = isInfoFromCache()
                ? mCachedSlotBatteryInfo
                : mSlotBatteryInfo;
        if (currentSlotBatteryInfo == null) {
            return "";
        }
        if (ToolType.GAL_18V_160_C.equals(toolType) && ("EneRacer".equals(currentSlotBatteryInfo.batteryType.getValue())
                || "GBA".equals(currentSlotBatteryInfo.batteryType.getValue()))) {
            return noDeviceConnected;
        }
        return currentSlotBatteryInfo.getName(language, toolType);
    }

    public int getChargerState() {
        return mChargerState;
    }

    // Only the first slot is considered; a missing status or an empty slot list gives 0.
    public int getSlotState() {
        if (mChargerStatusState != null && !mChargerStatusState.getSlotsState().isEmpty()) {
            return mChargerStatusState.getSlotsState().get(0).getValue();
        }
        return 0;
    }

    // A non-empty live error counts even when calculateChargerState has not been called.
    public boolean hasError() {
        return mChargerState == 4 || mSlotError != null && !mSlotError.getValue().isEmpty();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isCharging() {
        return mChargerState == 1;
    }

    public boolean isChargingComplete() {
        return mChargerState == 2;
    }

    // In state 3 the cached derating is used; a derating value of 2 means active.
    public boolean isDeratingActive() {
        SlotDerating slotDerating = isInfoFromCache() ? mCachedSlotDerating : mSlotDerating;
        return slotDerating != null && (int) slotDerating.getValue() == 2;
    }

    public boolean isInfoFromCache() {
        return mChargerState == 3;
    }

    // True when the SoH was cleared (-1) or reported 1.
    public boolean shouldReadSohData() {
        return mEstimatedSoh == -1 || mEstimatedSoh == 1;
    }

    // objects[0] must be a BatteryIndicatorView. At slot 0 or 1 the cached state of charge is
    // shown, and otherwise the live one. Cached example: slot 1 with a cached 60 shows 60 with the
    // view disabled. The view is enabled only for an ACTIVE_SAVED, connected device with slot
    // above 1 and a known value. With no value, the cells are grey at level 100; for example, slot
    // 4 with a null live value.
    @Override
    public void updateBatteryView(Object... objects) {
        BatteryIndicatorView batteryView = (BatteryIndicatorView) objects[0];
        int slotState = getSlotState();
        boolean shouldDeactivateIndicator = slotState == 1 || slotState == 0;
        boolean shouldDisplayPercentage =
                (shouldDeactivateIndicator && mCachedSlotBatterySOC != null) || (!shouldDeactivateIndicator && mSlotBatterySOC != null);
        batteryView.setEnabled(status == DeviceStatus.ACTIVE_SAVED && connected && shouldDisplayPercentage && !shouldDeactivateIndicator);
        batteryView.showAllCellsGrey(!shouldDisplayPercentage);
        batteryView.setBatteryLevel(shouldDisplayPercentage ?
                        (shouldDeactivateIndicator ? mCachedSlotBatterySOC : mSlotBatterySOC).getValue() : 100,
                toolType.getCategory());
    }
}
