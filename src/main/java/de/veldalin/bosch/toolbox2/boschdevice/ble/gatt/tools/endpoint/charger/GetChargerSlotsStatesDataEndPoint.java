/*
 * Builds the GATT tasks that request a charger's slot status and turn the replies into
 * LastStatusState values. The write task sends a frame encoded by ChargerSlotsStatusCoder for
 * CHARGER_SLOTS_STATUS. The notification task on the same service and characteristic only accepts
 * frames that qualifyCommand classifies as that same command. Its responses pass through
 * ChargerStatesParser and an identity map into the endpoint's subject. That pipeline is subscribed
 * inside produceTasks, before the two tasks are returned.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger;


import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargerSlotsStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerStatesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * This endpoint implements the logic for interacting with the charger via BTLE to receive slot/slot status information.
 */
public class GetChargerSlotsStatesDataEndPoint extends ToolsGattEndpoint<LastStatusState> {
    /**
     * Instantiates a new Gatt endpoint that retrieves the slot states of a charger.
     *
     * @param device Tool device to which this endpoint belongs to
     */
    public GetChargerSlotsStatesDataEndPoint(ToolDevice device) {
        // The device is stored before init() runs, although the parser here is created without it.
        this.mDevice = device;
        init();
    }

    /**
     * This is an identity function: each state, including null, comes out as it went in, so the
     * map step below changes no values.
     */
    public static LastStatusState keepState(LastStatusState state) {
        return state;
    }

    public static Boolean isSlotsStatusResponse(byte[] frame) {
        CommandType type = CommandType.qualifyCommand(frame);
        // The same constant used by the coder in produceTasks decides which notifications are
        // accepted. Changing one without the other would leave replies filtered out.
        return type == CommandType.CHARGER_SLOTS_STATUS;
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetChargerSlotsStatesDataEndPoint::isSlotsStatusResponse;
    }

    @Override
    public List<GattTask> produceTasks() {
        List<GattTask> result = new ArrayList<>(2);

        // One local value feeds the coder, so the request always names CHARGER_SLOTS_STATUS.
        CommandType commandType = CommandType.CHARGER_SLOTS_STATUS;
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();
        GattTask writeRequest = new WriteGetFrameGattTask(new ChargerSlotsStatusCoder(commandType), service, characteristic);

        CallbackGattTask notifyResponse = new NotifyFrameCallbackGattTask(0, getPredicate(), service, characteristic, getDescriptorValue());
        // Unlike the slot error endpoint, the parser gets no ToolDevice, and a new parser and
        // subscription to subject are made on every call.
        new ChargerStatesParser().transformDataObservable(notifyResponse.getResponseObservable())
                .map(GetChargerSlotsStatesDataEndPoint::keepState)
                .subscribe(subject);

        // Listener first, request second, the same order as the slot error endpoint.
        result.add(notifyResponse);
        result.add(writeRequest);

        return result;
    }
}
