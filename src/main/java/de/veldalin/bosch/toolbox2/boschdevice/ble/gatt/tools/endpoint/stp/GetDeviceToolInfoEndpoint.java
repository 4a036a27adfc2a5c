/*
 * Listens for tool-info notifications and publishes them as ToolDevice objects without writing any
 * request. produceTasks returns only a notification task, whose filter accepts MESSAGE_TOOL_INFO
 * frames. Its responses pass through ToolsReadDeviceStpParser's scan transform, are built into
 * ToolDevice objects and are pushed into the subject.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetDeviceToolInfoEndpoint extends ToolsGattEndpoint<ToolDevice> {

    public GetDeviceToolInfoEndpoint(ToolDevice device) {
        this.mDevice = device;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceToolInfoEndpoint::isToolInfoCommand;
    }

    private static Boolean isToolInfoCommand(byte[] frame) {
        return checkToolInfoCommand(frame);
    }

    private static Boolean checkToolInfoCommand(byte[] frame) {
        // Uses qualifyCommand, which returns the command type directly, unlike the ExportResult
        // lookup in the permission endpoint.
        return StpCommandType.qualifyCommand(frame) == StpCommandType.MESSAGE_TOOL_INFO;
    }

    @Override
    public List<GattTask> produceTasks() {

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        // Zero matches the number of write tasks, because this endpoint queues none.
        CallbackGattTask mCallbackGattTask =
                new NotifyFrameCallbackGattTask(
                        0,
                        getPredicate(),
                        service,
                        characteristic,
                        getDescriptorValue()
                );

        // The access method passed to the parser is fixed at 3.
        GattRequestParser<ToolDevice.ToolBuilder> mParser =
                new ToolsReadDeviceStpParser(mDevice, 3);

        // With no timeout or error handler, the stream lasts as long as the response observable,
        // and any error is delivered to the subject.
        mParser
                .transformDataObservableWithScan(mCallbackGattTask.getResponseObservable())
                .map(ToolDevice.ToolBuilder::build)
                .subscribe(subject);

        // The returned list holds exactly one task, the notification listener.
        ArrayList<GattTask> gattTasks = new ArrayList<>(1);
        gattTasks.add(mCallbackGattTask);
        return gattTasks;
    }
}
