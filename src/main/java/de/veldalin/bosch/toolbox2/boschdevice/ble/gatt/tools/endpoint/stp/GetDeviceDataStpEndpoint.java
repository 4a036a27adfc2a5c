/*
 * Reads a tool's device data. When the device reports an unknown restriction, a permission
 * get-frame is written; in both cases a notification task collects permission frames for a parser
 * that updates the device. Parsed builders are built and pushed into subject, which gets a
 * TimeoutException if no item arrives within 5000 ms. The notification task is listed ahead of any
 * write.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import pair.ExportResult;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolPermissionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class GetDeviceDataStpEndpoint extends ToolsGattEndpoint<ToolDevice> {


    public GetDeviceDataStpEndpoint(final ToolDevice toolDevice) {
        super();
        mDevice = toolDevice;
        init();
    }

    /**
     * Accepts only MESSAGE_TOOL_PERMISSION frames whose value from getCommand is 0; that value is
     * unboxed for the comparison.
     */
    private static Boolean isDevicePermissionCommand(final byte[] value) {
        final ExportResult commandResult = StpCommandType.getCommand(value);
        final StpCommandType commandType = (StpCommandType) commandResult.commandType;
        final Integer numFrames = (Integer) commandResult.value;
        return commandType == StpCommandType.MESSAGE_TOOL_PERMISSION && (0 == (numFrames));
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return bytes -> isDevicePermissionCommand(bytes);
    }


    @Override
    public List<GattTask> produceTasks() {

        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        List<GattTask> gattTasks = new ArrayList<>(1);
        // The permission request is written only when the device's restriction is unknown;
        // otherwise the tool's frames are awaited without a request.
        if (mDevice.hasUnknownRestriction()) {
            gattTasks.add(new WriteGetFrameGattTask(new ToolPermissionCoder(
                1, 0),
                service, characteristic));
        }

        // notification/response first, then command
        final CallbackGattTask getDataTask = new NotifyFrameCallbackGattTask(gattTasks.size(), getPredicate(), service, characteristic, getDescriptorValue());
        // RxJava's timeout covers the wait for the first item and each gap between items, so a
        // silent tool ends the stream in error after 5000 ms.
        final ToolsReadDeviceStpParser parser = new ToolsReadDeviceStpParser(mDevice, 0);
        parser.transformDataObservable(getDataTask.getResponseObservable())
                .map(toolDevice -> toolDevice.build())
                .timeout(5000, TimeUnit.MILLISECONDS)
                .subscribe(subject);

        // With no write, only the notification task is queued.
        if (gattTasks.isEmpty()) {
            gattTasks.add(getDataTask);
            return gattTasks;
        } else {
            // first data callback reader
            final List<GattTask> gattTaskList = new ArrayList<>((1+gattTasks.size()));
            gattTaskList.add(getDataTask);
            // then all the times we request our data
            gattTaskList.addAll(gattTasks);
            return gattTaskList;
        }
    }


}
