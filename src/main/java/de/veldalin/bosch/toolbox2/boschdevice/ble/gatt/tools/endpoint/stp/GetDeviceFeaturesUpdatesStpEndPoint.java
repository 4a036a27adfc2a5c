/*
 * Turns tool notifications into device feature updates. One notify task gets a predicate that
 * accepts only tool-command frames, a parser turns the task's responses into ToolFeatures
 * builders, and each result is stamped with this device's ids and pushed into the inherited
 * subject. produceTasks does this wiring and returns the task for the caller to run.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeaturesStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceFeaturesUpdatesStpEndPoint extends ToolsGattEndpoint<ToolFeatures> {

    /**
     * The device is stored before init() so it is already set when init() runs.
     */
    public GetDeviceFeaturesUpdatesStpEndPoint(final ToolDevice mDevice) {
        this.mDevice = mDevice;
        init();
    }

    @Override
    public List<GattTask> produceTasks() {
        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        final CallbackGattTask task = new NotifyFrameCallbackGattTask(0, getPredicate(), service,
                characteristic,
                getDescriptorValue());
        final ToolsReadFeaturesStpParser parser = new ToolsReadFeaturesStpParser(mDevice,
                3);
        final Observable<byte[]> last = task.getResponseObservable();
        final Observable<ToolFeatures> deviceFeatureBasicObservable = parser
                .transformDataObservableFromNotifications(last).map(builder -> setDeviceIds(builder));
        // The chain is subscribed to subject here, so each call to produceTasks links one more
        // task's stream into the same subject.
        deviceFeatureBasicObservable.subscribe(subject);

        final List<GattTask> result = new ArrayList<>(1);
        result.add(task);
        return result;
    }

    /**
     * Copies the device's toolUniqueId and id onto the parsed builder, so every emitted
     * ToolFeatures names the device this endpoint was built for.
     */
    private ToolFeatures setDeviceIds(final ToolFeatures.Builder device) {
        device.setToolUniqueId(mDevice.toolUniqueId);
        device.setDeviceId(mDevice.id);
        return device.build();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return bytes -> isToolCommand(bytes);
    }

    /**
     * Checks if Frame is of {@link StpCommandType#MESSAGE_TOOL_COMMAND} Type
     *
     * @param value
     *            value byte[]
     * @return true if messageType is
     *         {@link StpCommandType#MESSAGE_TOOL_COMMAND} false otherwise
     */
    private static Boolean isToolCommand(final byte[] value) {
        // Any frame that qualifyCommand classifies as another type makes the predicate return
        // false.
        final StpCommandType messageType = StpCommandType.qualifyCommand(value);
        return StpCommandType.MESSAGE_TOOL_COMMAND == messageType;
    }
}
