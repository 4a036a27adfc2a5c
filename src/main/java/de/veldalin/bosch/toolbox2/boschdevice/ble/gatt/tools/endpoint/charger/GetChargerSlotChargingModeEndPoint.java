/*
 * Reads the current charging mode of a charger slot. produceTasks builds one get-frame write for
 * the current-mode command and one notification task that keeps only current-mode replies. A
 * charging-mode parser turns those replies into SlotChargingMode values for the inherited subject,
 * with no build step in between. The notification task comes first in the returned list, then the
 * read.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerReadChargingModeParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;


import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetChargerSlotChargingModeEndPoint extends ToolsGattEndpoint<SlotChargingMode> {

    public GetChargerSlotChargingModeEndPoint(ToolDevice device) {
        // Assigned before init(), so the device is set by the time produceTasks passes it to the
        // parser.
        mDevice = device;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetChargerSlotChargingModeEndPoint::isSlotChargingModeResponse;
    }

    public static Boolean isSlotChargingModeResponse(byte[] b) {
        // Checks the same command type that produceTasks passes to ChargingModeCoder; frames of
        // any other type are dropped before the parser.
        return CommandType.qualifyCommand(b) == CommandType.CHARGER_SLOT_CURRENT_MODE;
    }

    @Override
    public List<GattTask> produceTasks() {

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        // task to read the current charging mode
        WriteGetFrameGattTask readChargingMode = new WriteGetFrameGattTask(new ChargingModeCoder(CommandType.CHARGER_SLOT_CURRENT_MODE), service, characteristic);

        // task to get notifications
        CallbackGattTask notifyTask = new NotifyFrameCallbackGattTask(1, getPredicate(), service, characteristic, getDescriptorValue());

        // create device observable from charger slot model parser and request the action
        ChargerReadChargingModeParser parser = new ChargerReadChargingModeParser(mDevice);
        // Subscribed on every produceTasks call, so calling it twice feeds two parser chains into
        // the subject.
        parser
                .transformDataObservable(notifyTask.getResponseObservable())
                .subscribe(subject);

        // Capacity two: the notification task, then the read.
        ArrayList<GattTask> gattTaskList = new ArrayList<>(2);
        gattTaskList.add(notifyTask);
        gattTaskList.add(readChargingMode);
        return gattTaskList;
    }
}
