/*
 * Builds the two GATT tasks used to read a charger's slot error. One is a notification task that
 * only accepts frames classified as CHARGER_SLOT_ERROR. The other writes the request frame encoded
 * by SlotErrorCoder. Inside produceTasks, before the list is returned, the notification responses
 * are routed through ChargerReadSlotErrorParser into the endpoint's subject, so callers receive
 * parsed SlotError values from there rather than from the tasks.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger;


import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotErrorCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerReadSlotErrorParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * SlotError is the value type this endpoint publishes.
 */
public class GetChargerSlotErrorDataEndPoint extends ToolsGattEndpoint<SlotError> {

    /**
     * Instantiates a new Gatt endpoint that retrieves the slot error of a charger.
     *
     * @param device Tool device to which this endpoint belongs to
     */
    public GetChargerSlotErrorDataEndPoint(ToolDevice device) {
        // mDevice is set before init() runs, and produceTasks later hands it to the parser.
        this.mDevice = device;
        init();
    }

    public static Boolean isSlotErrorResponse(byte[] frame) {
        // Frames on the same characteristic that qualifyCommand classifies as any other command
        // yield false, so the notify task ignores them.
        return CommandType.qualifyCommand(frame) == CommandType.CHARGER_SLOT_ERROR;
    }

    public static Func1<byte[], Boolean> getPredicate() {
        // This exposes the frame filter as a Func1 for NotifyFrameCallbackGattTask.
        return GetChargerSlotErrorDataEndPoint::isSlotErrorResponse;
    }

    @Override
    public List<GattTask> produceTasks() {
        // The capacity matches the two tasks added below.
        List<GattTask> result = new ArrayList<>(2);

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();
        GattTask writeRequest = new WriteGetFrameGattTask(new SlotErrorCoder(), service, characteristic);

        CallbackGattTask notifyResponse = new NotifyFrameCallbackGattTask(0, getPredicate(), service, characteristic, getDescriptorValue());
        // Each call to produceTasks creates a new parser and a new subscription to subject.
        new ChargerReadSlotErrorParser(mDevice).transformDataObservable(notifyResponse.getResponseObservable())
                .subscribe(subject);

        // The notify task is placed before the write task. If tasks run in list order, the
        // listener is in place before the request is sent.
        result.add(notifyResponse);
        result.add(writeRequest);

        return result;
    }
}
