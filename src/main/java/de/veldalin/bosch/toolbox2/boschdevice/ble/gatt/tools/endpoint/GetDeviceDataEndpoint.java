/*
 * Builds the GATT requests that fetch a tool's or a charger's current data, and turns the matching
 * notifications into a repository update. produceTasks picks write-get frame requests from the
 * device category and from what the stored device already holds. It then creates a notify callback
 * task that is given the request count and a command filter. The responses flow through
 * ToolsDeviceDataParser into toolsRepository.update and then into subject. On timeout or any
 * error, the stored device from toolsRepository.query is emitted instead. The callback task is
 * returned ahead of all requests.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BatteryCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ProductionDateCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.SerialNumbersCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.UsedProtocolVersionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohCoulombCountingCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohStartOcvCellCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.BatterySohStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargerSlotsStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryInsertedCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryStateOfChargeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryTemperatureCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotDeratingCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsDeviceDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceDataEndpoint extends ToolsGattEndpoint<ToolDevice> {

    // This field defines the repository where the endpoint needs to perform
    // queries/updates.
    private final ToolsRepository toolsRepository;

    /**
     * init() is called last, after both mDevice and toolsRepository are assigned.
     */
    public GetDeviceDataEndpoint(ToolDevice mDevice, ToolsRepository toolsRepository) {
        this.mDevice = mDevice;
        this.toolsRepository = toolsRepository;

        init();
    }

    /**
     * Qualifies the frame's command and accepts only the fifteen data commands this endpoint can
     * request. Any other frame, such as MOTOR_RUNTIME_LOG, is rejected. The boxed Boolean lets the
     * method reference fit Func1.
     */
    private static Boolean matchesDataCommand(byte[] notifyValue) {
        CommandType commandType = CommandType.qualifyCommand(notifyValue);

        return commandType == CommandType.BATTERY
                || commandType == CommandType.SERIAL_NUMBER
                || commandType == CommandType.PRODUCTION_DATE
                || commandType == CommandType.USED_PROTOCOL_VERSION
                || commandType == CommandType.MAX_PROTOCOL_VERSION
                || commandType == CommandType.PRODUCTION_DATE_NEW
                || commandType == CommandType.CHARGER_SLOTS_STATUS
                || commandType == CommandType.CHARGER_SLOT_INSERTED_BATTERY
                || commandType == CommandType.BATTERY_SLOT_TEMPERATURE
                || commandType == CommandType.BATTERY_SLOT_SOC
                || commandType == CommandType.CHARGER_SLOT_DERATING
                || commandType == CommandType.CHARGER_SLOT_CURRENT_MODE
                || commandType == CommandType.BATTERY_SOH_STATUS
                || commandType == CommandType.BATTERY_SOH_COULOMB_COUNTING
                || commandType == CommandType.BATTERY_SOH_START_OCV_CELL;
    }

    // Given that there is a device attached, we update it with the data
    public Observable updateToolObservable(ToolDevice.ToolBuilder toolBuilder) {
        // Used by flatMap in produceTasks, so each parsed builder becomes one repository update
        // whose result is forwarded to subject.
        return toolsRepository.update(toolBuilder.build());
    }

    /**
     * Passed to NotifyFrameCallbackGattTask so that only data-command frames reach the parser.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceDataEndpoint::matchesDataCommand;
    }

    /**
     * Returns milliseconds: 5000 for the generic frame characteristic and 3000 for any other. The
     * value bounds the whole parse-and-update chain in produceTasks.
     */
    private int getTimeoutBasedOnCharacteristic(Attribute characteristic) {
        if (ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid.equals(characteristic.uuid)) {
            return 1000 * 5;
        } else {
            return 1000 * 3;
        }
    }

    /**
     * Only reached when the category is "CHARGER", which is what makes the cast to ChargerDevice
     * hold. A production-date request is queued first whenever productionDate is still 0.
     */
    private void produceChargerTasks(List<GattTask> gattTasks, Attribute service, Attribute characteristic) {
        ChargerDevice chargerDevice = (ChargerDevice) mDevice;

        if (mDevice.productionDate == 0) {
            gattTasks.add(new WriteGetFrameGattTask(new ProductionDateCoder(CommandType.PRODUCTION_DATE_NEW), service, characteristic));
        }

        LastStatusState currentChargerState = chargerDevice.mChargerStatusState;
        // A missing status, an empty slot list, or a first slot whose value is 1 counts as
        // problematic.
        boolean isSlotBatteryProblematic = currentChargerState == null
                || currentChargerState.getSlotsState().isEmpty()
                || currentChargerState.getSlotsState().get(0).getValue() == 1;
        // In that case only the all-slots status is requested and the method returns early. None
        // of the checks based on getSlotState() run until a usable status has been stored.
        if (isSlotBatteryProblematic) {
            // Read every time chargers ALL slots status
            gattTasks.add(new WriteGetFrameGattTask(new ChargerSlotsStatusCoder(), service, characteristic));
            return;
        }
        // One slot value drives three checks. For example, 5 or 4 queue battery info, mode, SOC
        // and derating. 6 queues battery info, mode and SOC but no derating. 0 or 1 queue none of
        // these.
        int powerSlotValue = chargerDevice.getSlotState();
        if (shouldReadBatteryInformation(powerSlotValue)) {
            gattTasks.add(new WriteGetFrameGattTask(new SlotBatteryInsertedCoder(), service, characteristic));
            gattTasks.add(new WriteGetFrameGattTask(new SlotBatteryTemperatureCoder(), service, characteristic));
        }
        // This may queue a second slots-status request.
        if (shouldReadSlotsStatus()) {
            gattTasks.add(new WriteGetFrameGattTask(new ChargerSlotsStatusCoder(), service, characteristic));
        }
        // Read charging mode and battery SOC for slot states 6, 4 and 5
        if (shouldReadBatteryStateOfCharge(powerSlotValue)) {
            gattTasks.add(new WriteGetFrameGattTask(new ChargingModeCoder(CommandType.CHARGER_SLOT_CURRENT_MODE), service, characteristic));
            gattTasks.add(new WriteGetFrameGattTask(new SlotBatteryStateOfChargeCoder(), service, characteristic));
        }
        if (shouldReadDerating(powerSlotValue)) {
            gattTasks.add(new WriteGetFrameGattTask(new SlotDeratingCoder(), service, characteristic));
        }
        // Read SOH data only if the battery supports it AND it should be read now
        if (chargerDevice.doesBatterySupportSoh() && chargerDevice.shouldReadSohData()) {
            gattTasks.add(new WriteGetFrameGattTask(new BatterySohStatusCoder(), service, characteristic));
            if (chargerDevice.mSlotBatterySohStatus != null && chargerDevice.mSlotBatterySohStatus.isSohAvailable()) {
                gattTasks.add(new WriteGetFrameGattTask(new BatterySohCoulombCountingCoder(), service, characteristic));
                gattTasks.add(new WriteGetFrameGattTask(new BatterySohStartOcvCellCoder(), service, characteristic));
            }
        }
    }

    /**
     * Despite the parameter name, callers pass the slot state. Every value except 0 and 1 returns
     * true.
     */
    private boolean shouldReadBatteryInformation(int chargingMode) {
        return chargingMode != 0
                && chargingMode != 1;
    }

    private boolean shouldReadBatteryStateOfCharge(int chargingMode) {
        return chargingMode == 6
                || chargingMode == 4
                || chargingMode == 5;
    }

    private boolean shouldReadDerating(int chargingMode) {
        return chargingMode == 4
                || chargingMode == 5;
    }

    /**
     * Defines if the slots status info should be read.
     * Conditions for it:
     * 1. A battery is expected in the slot but it is not detected.
     * 2. The slot state is 5, the charging mode is 6 or 3 and the state of charge is at least 70.
     */
    private boolean shouldReadSlotsStatus() {
        ChargerDevice chargerDevice = (ChargerDevice) mDevice;
        // Fast calculation based on existing information
        int powerSlotCurrentStatus = chargerDevice.getSlotState();
        // A null mSlotBatteryInfo is treated the same as a battery that was not detected.
        if (shouldReadBatteryInformation(powerSlotCurrentStatus)) {
            // If the slot battery is NOT detected we need to sync slots status
            if (chargerDevice.mSlotBatteryInfo == null || chargerDevice.mSlotBatteryInfo.isNotDetected()) {
                return true;
            }
        }
        // Do sync any other slot if the following conditions are gathered
        if (powerSlotCurrentStatus == 5 && chargerDevice.mSlotChargingMode != null) {
            boolean isCoolingDownState = chargerDevice.mSlotChargingMode.getValue() == 6
                    || chargerDevice.mSlotChargingMode.getValue() == 3;
            boolean isHighBatteryLevel = chargerDevice.mSlotBatterySOC != null && chargerDevice.mSlotBatterySOC.getValue() >= 70;
            // Sync the other slots!
            return isCoolingDownState && isHighBatteryLevel;
        }
        return false;
    }

    /**
     * Prepare tasks for a device getting it's current information within 2 main categories.
     */
    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();
        // The capacity of 5 is only an initial size; the list grows as needed.
        List<GattTask> tasks = new ArrayList<>(5);

        // Chargers get their own set of requests.
        if (mDevice.toolType.getCategory().equals("CHARGER")) {
            produceChargerTasks(tasks, service, characteristic);
        } else {
            // Battery data and serial numbers are requested on every call. The two
            // protocol-version requests are added only while usedProtocolVersion is empty.
            tasks.add(new WriteGetFrameGattTask(new BatteryCoder(), service, characteristic));
            // Add Info Requested Tasks
            if (TextUtils.isEmpty(mDevice.usedProtocolVersion)) {
                tasks.add(new WriteGetFrameGattTask(new UsedProtocolVersionCoder(CommandType.MAX_PROTOCOL_VERSION), service, characteristic));
                tasks.add(new WriteGetFrameGattTask(new UsedProtocolVersionCoder(CommandType.USED_PROTOCOL_VERSION), service, characteristic));
            }
            tasks.add(new WriteGetFrameGattTask(new SerialNumbersCoder(), service, characteristic));
            // The production date is requested only when it is still 0 and the protocol version is
            // already known. A first sync with no version therefore skips it, and a later sync
            // picks the command. For example, "125" selects PRODUCTION_DATE_NEW, "124" selects
            // PRODUCTION_DATE, and "0130" also selects PRODUCTION_DATE. A non-numeric version
            // makes Integer.parseInt throw NumberFormatException.
            if (mDevice.productionDate == 0 && !TextUtils.isEmpty(mDevice.usedProtocolVersion)) {
                // Protocol versions starting with "0" or below 125 use the old production date command
                if (!mDevice.usedProtocolVersion.startsWith("0") && Integer.parseInt(mDevice.usedProtocolVersion) >= 125) {
                    tasks.add(new WriteGetFrameGattTask(new ProductionDateCoder(CommandType.PRODUCTION_DATE_NEW), service, characteristic));
                } else {
                    tasks.add(new WriteGetFrameGattTask(new ProductionDateCoder(CommandType.PRODUCTION_DATE), service, characteristic));
                }
            }
        }

        // The expected command callbacks are the total number of sent commands.
        final CallbackGattTask callbackTask = new NotifyFrameCallbackGattTask(
                tasks.size(),
                getPredicate(),
                service,
                characteristic,
                getDescriptorValue()
        );

        // The timeout covers parsing and updating together. onErrorResumeNext catches the timeout
        // and any error and switches to the stored device. toolsRepository.query is invoked right
        // here while the chain is assembled, not when an error occurs.
        new ToolsDeviceDataParser(mDevice, toolsRepository)
                .transformDataObservable(callbackTask.getResponseObservable())
                .flatMap(this::updateToolObservable)
                .timeout(getTimeoutBasedOnCharacteristic(characteristic), TimeUnit.MILLISECONDS)
                .onErrorResumeNext(toolsRepository.query(mDevice.toolUniqueId))
                .subscribe(subject);

        // The extra slot of capacity holds the callback task.
        List<GattTask> gattTasks = new ArrayList<>(tasks.size() + 1);
        // We add the callback task to the list of tasks as a first element
        gattTasks.add(callbackTask);
        // And all the other tasks need to be added after
        gattTasks.addAll(tasks);

        return gattTasks;
    }

}
