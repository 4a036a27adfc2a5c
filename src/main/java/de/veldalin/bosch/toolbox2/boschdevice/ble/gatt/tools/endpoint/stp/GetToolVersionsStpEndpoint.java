/*
 * Asks a tool for its version information and publishes the parsed ToolDevice to the endpoint's
 * subject. produceTasks builds one get-frame write from VersionCoder for MESSAGE_COMO_VERSION,
 * plus a notification task that keeps only frames of that same type, and returns the listener
 * ahead of the write. ToolsReadDeviceStpParser turns replies into builders, which are built and
 * forwarded under a 7000 ms timeout.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.VersionCoder;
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

public class GetToolVersionsStpEndpoint extends ToolsGattEndpoint<ToolDevice> {

    public GetToolVersionsStpEndpoint(ToolDevice mDevice) {
        this.mDevice = mDevice;
        init();
    }

    public static Boolean isToolVersionCommand(byte[] data) {
        return checkToolVersionCommand(data);
    }


    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();

        // The single request carries the command type plus the arguments 1 and 0, and its reply is
        // recognised by checkToolVersionCommand.
        List<GattTask> internalParserTasks = new ArrayList<>(1);
        internalParserTasks.add(new WriteGetFrameGattTask(
                new VersionCoder(StpCommandType.MESSAGE_COMO_VERSION, 1, 0), service, readAttribute)
        );

        // Receives the write count, here 1, along with the version predicate.
        CallbackGattTask notificationTask = new NotifyFrameCallbackGattTask(
                internalParserTasks.size(), getPredicate(), service, readAttribute, getDescriptorValue()
        );
        // RxJava's timeout measures the first value from subscription and each later one from the
        // previous value. If 7000 ms pass without a value, the TimeoutException goes to subject as
        // an error, since no error handler follows.
        new ToolsReadDeviceStpParser(mDevice, 0).transformDataObservable(notificationTask.getResponseObservable())
                .map(result -> result.build())
                .timeout(7000, TimeUnit.MILLISECONDS)
                .subscribe(subject);

        List<GattTask> gattTasks = new ArrayList<>(internalParserTasks.size() + 1);
        gattTasks.add(notificationTask);
        gattTasks.addAll(internalParserTasks);
        return gattTasks;
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return data -> checkToolVersionCommand(data);
    }

    private static Boolean checkToolVersionCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_COMO_VERSION;
    }
}
