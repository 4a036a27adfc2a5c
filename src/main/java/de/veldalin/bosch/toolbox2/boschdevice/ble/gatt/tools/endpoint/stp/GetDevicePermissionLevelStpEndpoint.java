/*
 * Builds the GATT tasks that ask a tool for its permission level over STP and publishes the parsed
 * result as a ToolDevice on the endpoint's subject. produceTasks creates one write task carrying a
 * ToolPermissionCoder request and a notification task that passes on only permission frames. The
 * notification task's responses go through ToolsReadDeviceStpParser, and each resulting builder is
 * built into a ToolDevice. The access method chooses between a single-pass transform with a
 * timeout and a scan transform without one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolPermissionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import pair.ExportResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class GetDevicePermissionLevelStpEndpoint extends ToolsGattEndpoint<ToolDevice> {

    /**
     * Selects the mode: 0 means read-only (timed, single-pass parsing), and any other value uses
     * the scan transform; it is also handed to the parser.
     */
    private final int mAccessMethod;

    /**
     * Both fields are assigned before init() runs.
     */
    public GetDevicePermissionLevelStpEndpoint(ToolDevice device, int accessMethod) {
        this.mDevice = device;
        this.mAccessMethod = accessMethod;
        init();
    }

    /**
     * Static, so the same frame filter can be used without an endpoint instance.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return GetDevicePermissionLevelStpEndpoint::isPermissionCommand;
    }

    private static Boolean isPermissionCommand(byte[] frame) {
        return checkPermissionCommand(frame);
    }

    /**
     * Reads the command type from the frame's ExportResult and returns true only for
     * MESSAGE_TOOL_PERMISSION frames.
     */
    private static Boolean checkPermissionCommand(byte[] frame) {
        ExportResult commandPair = StpCommandType.getCommand(frame);
        StpCommandType commandType = (StpCommandType) commandPair.commandType;
        Integer commandValue = (Integer) commandPair.value;
        return commandType == StpCommandType.MESSAGE_TOOL_PERMISSION;
    }

    // Access method 0 only reads the permission level
    private boolean shouldOnlyRead() {
        return mAccessMethod == 0;
    }

    @Override
    public List<GattTask> produceTasks() {

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        List<GattTask> writeGetPermissionGattTask = new ArrayList<>();

        writeGetPermissionGattTask.add(new WriteGetFrameGattTask(
                new ToolPermissionCoder(1, 0),
                service,
                characteristic
        ));

        // In read-only mode the first argument is the number of write tasks, which is 1 here; for
        // any other access method it is 0.
        CallbackGattTask mCallbackGattTask =
                new NotifyFrameCallbackGattTask(
                        shouldOnlyRead() ? writeGetPermissionGattTask.size() : 0,
                        getPredicate(),
                        service,
                        characteristic,
                        getDescriptorValue()
                );

        GattRequestParser<ToolDevice.ToolBuilder> mParser = new ToolsReadDeviceStpParser(mDevice, mAccessMethod);

        // Read-only path: if 4000 ms pass without an emission, the timeout error is swallowed by
        // onErrorResumeNext, so the subject completes with no item instead of receiving an error.
        if (shouldOnlyRead()) {
            mParser.transformDataObservable(mCallbackGattTask.getResponseObservable())
                    .map(ToolDevice.ToolBuilder::build)
                    .timeout(4000, TimeUnit.MILLISECONDS)
                    .onErrorResumeNext(Observable.empty())
                    .subscribe(subject);
        } else {
            // The scan path has no timeout or error handler, so it stays open until the response
            // observable ends, and any error reaches the subject.
            mParser.transformDataObservableWithScan(mCallbackGattTask.getResponseObservable())
                    .map(ToolDevice.ToolBuilder::build)
                    .subscribe(subject);
        }

        // The notification task is queued before the write task
        ArrayList<GattTask> gattTasks = new ArrayList<>(1 + writeGetPermissionGattTask.size());
        // The callback task goes first, followed by the single write task, giving a list of two.
        gattTasks.add(mCallbackGattTask);
        gattTasks.addAll(writeGetPermissionGattTask);
        return gattTasks;
    }
}
