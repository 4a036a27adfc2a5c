/*
 * Reads the battery inserted in a charger slot and its state of charge. produceTasks builds two
 * get-frame writes on the endpoint's service and characteristic, plus one notification task whose
 * predicate keeps only the two matching reply types. Those replies run through a device parser,
 * are built into Device objects and are pushed into the inherited subject. The notification task
 * comes first in the returned list, ahead of the writes whose replies it receives.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryInsertedCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBatteryStateOfChargeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadDeviceParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;


import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetChargerSlotBatteryInfoEndPoint extends ToolsGattEndpoint<ToolDevice> {

    public GetChargerSlotBatteryInfoEndPoint(ToolDevice device) {
        // mDevice is set before init() runs; produceTasks later hands it to the parser.
        mDevice = device;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetChargerSlotBatteryInfoEndPoint::isSlotBatteryInfoResponse;
    }

    /**
     * True for the replies to the two get frames below: inserted battery and state of charge.
     */
    public static Boolean isSlotBatteryInfoResponse(byte[] b) {
        // Any other command type, whatever qualifyCommand returns for it, yields false, so those
        // frames never reach the parser.
        CommandType type = CommandType.qualifyCommand(b);
        return type == CommandType.CHARGER_SLOT_INSERTED_BATTERY || type == CommandType.BATTERY_SLOT_SOC;
    }

    @Override
    public List<GattTask> produceTasks() {

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        // tasks to read battery inserted info and battery state of charge
        List<GattTask> gattTasks = new ArrayList<>(2);
        gattTasks.add(new WriteGetFrameGattTask(new SlotBatteryInsertedCoder(), service, characteristic));
        gattTasks.add(new WriteGetFrameGattTask(new SlotBatteryStateOfChargeCoder(), service, characteristic));

        // task to get notifications
        CallbackGattTask notifyTask = new NotifyFrameCallbackGattTask(1, getPredicate(), service, characteristic, getDescriptorValue());

        // create device observable from device model parser and request the action
        ToolsReadDeviceParser parser = new ToolsReadDeviceParser(mDevice);
        // Each call to produceTasks subscribes a new parser chain to the subject.
        parser
                .transformDataObservable(notifyTask.getResponseObservable())
                .map(Device.Builder::build)
                .subscribe(subject);

        // Resulting order: notification task, inserted-battery get, state-of-charge get.
        List<GattTask> gattTaskList = new ArrayList<>(gattTasks.size() + 1);
        gattTaskList.add(notifyTask);
        gattTaskList.addAll(gattTasks);

        return gattTaskList;
    }
}
