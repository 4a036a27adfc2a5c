/*
 * Writes nothing and waits for MESSAGE_SERVUS_COMMAND frames, passing them through a device-id
 * parser straight into subject; the single notification task is the whole task list.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.proto.EventLog;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsDeviceIdParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetDeviceIdEndpoint extends ToolsGattEndpoint<EventLog> {

    public GetDeviceIdEndpoint(final ToolDevice toolDevice) {
        super();
        mDevice = toolDevice;
        init();
    }

    /**
     * True only when StpCommandType classifies the frame as MESSAGE_SERVUS_COMMAND.
     */
    private static Boolean isDeviceIdCommand(final byte[] value) {
        return StpCommandType.qualifyCommand(value) == StpCommandType.MESSAGE_SERVUS_COMMAND;
    }


    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceIdEndpoint::isDeviceIdCommand;
    }

    @Override
    public List<GattTask> produceTasks() {
        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        // notification/response only
        final CallbackGattTask getDataTask = new NotifyFrameCallbackGattTask(1, getPredicate(), service, characteristic, getDescriptorValue());
        final ToolsDeviceIdParser parser = new ToolsDeviceIdParser();
        // No timeout or mapping is applied, so subject sees what the parser emits and ends only
        // when the parser's stream ends.
        parser.transformDataObservable(getDataTask.getResponseObservable())
                .subscribe(subject);

        final List<GattTask> gattTaskList = new ArrayList<>(1);
        gattTaskList.add(getDataTask);
        return gattTaskList;
    }

}
