/*
 * Reads usage logs, namely motor runtime and activation counts, from a tool. Requests are limited
 * to the info types the tool type lists. Restart-protection and drop-control counts are further
 * limited to protocol versions of 125 or above. Each allowed log becomes one write-get frame
 * request, preceded in the returned list by a notify callback task that is given the request count
 * and a log-command filter. Parsed builders are stamped with the device ids, built into ToolInfo
 * and sent to subject. After 4 seconds, or on any error, the stream completes with nothing
 * further.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ActivationsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorRuntimeLogCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadDeviceLogParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Endpoint for log GATT callbacks.
 */
public class GetDeviceLogDataEndpoint extends ToolsGattEndpoint<ToolInfo> {

    public GetDeviceLogDataEndpoint(ToolDevice mDevice) {
        this.mDevice = mDevice;

        init();
    }

    /**
     * Accepts only the four log commands this endpoint can request; data and charger frames are
     * rejected.
     */
    private static Boolean matchesLogCommand(byte[] notifyValue) {
        CommandType commandType = CommandType.qualifyCommand(notifyValue);

        return commandType == CommandType.MOTOR_RUNTIME_LOG
                || commandType == CommandType.ERC_ACTIVATIONS_LOG
                || commandType == CommandType.RESTART_PROTECTION_ACTIVATIONS_LOG
                || commandType == CommandType.DROP_CONTROL_ACTIVATIONS_LOG;
    }

    /**
     * Stamps each parsed builder with the tool unique id and device id from mDevice, then builds
     * it.
     */
    public ToolInfo buildToolInfo(ToolInfo.Builder toolBuilder) {
        toolBuilder.setToolUniqueId(mDevice.toolUniqueId);
        toolBuilder.setDeviceId(mDevice.id);

        return toolBuilder.build();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceLogDataEndpoint::matchesLogCommand;
    }

    /**
     * Prepare tasks reading the log data of the device.
     */
    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        // Only info types listed here get a request. If none match, tasks stays empty and the
        // callback task is created with a count of 0.
        List<InfoType> allowedInfoTypes = mDevice.toolType.getInfoTypes();

        // Info Requested Tasks
        List<GattTask> tasks = new ArrayList<>();
        if (allowedInfoTypes.contains(InfoType.TOTAL_MOTOR_RUNTIME)) {
            tasks.add(new WriteGetFrameGattTask(new MotorRuntimeLogCoder(), service, characteristic));
        }
        if (allowedInfoTypes.contains(InfoType.NUMBER_OF_ERC_ACTIVATIONS)) {
            tasks.add(new WriteGetFrameGattTask(new ActivationsCoder(CommandType.ERC_ACTIVATIONS_LOG), service, characteristic));
        }

        // Protocol versions starting with "0" or below 125 don't provide these logs
        if (!TextUtils.isEmpty(mDevice.usedProtocolVersion) && !mDevice.usedProtocolVersion.startsWith("0") && Integer.parseInt(mDevice.usedProtocolVersion) >= 125) {
            if (allowedInfoTypes.contains(InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS)) {
                tasks.add(new WriteGetFrameGattTask(new ActivationsCoder(CommandType.RESTART_PROTECTION_ACTIVATIONS_LOG), service, characteristic));
            }
            if (allowedInfoTypes.contains(InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS)) {
                tasks.add(new WriteGetFrameGattTask(new ActivationsCoder(CommandType.DROP_CONTROL_ACTIVATIONS_LOG), service, characteristic));
            }
        }

        final CallbackGattTask callbackTask = new NotifyFrameCallbackGattTask(
                tasks.size(),
                getPredicate(),
                service,
                characteristic,
                getDescriptorValue()
        );

        // Prepare the parser, and map it to the right build method.
        new ToolsReadDeviceLogParser()
                .transformDataObservable(callbackTask.getResponseObservable())
                .map(this::buildToolInfo)
                .timeout(4000, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.empty())
                .subscribe(subject);

        // One extra slot is reserved for the callback task placed at the head of the list.
        List<GattTask> gattTasks = new ArrayList<>(tasks.size() + 1);
        // We add the callback task to the list of tasks as a first element
        gattTasks.add(callbackTask);
        // And all the other tasks need to be added after
        gattTasks.addAll(tasks);

        return gattTasks;
    }
}
