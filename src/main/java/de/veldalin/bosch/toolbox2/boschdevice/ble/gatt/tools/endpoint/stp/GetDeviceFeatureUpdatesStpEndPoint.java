/*
 * Listens for feature-update frames of one STP command type and turns each into a ToolFeatures
 * tagged with the device's ids, pushed into subject with no timeout. For any type other than
 * MESSAGE_TOOL_COMMAND, produceTasks also writes a get-frame for that type and arms
 * commandTypesToRead, so the predicate accepts one read-access reply. After that, only execute (2)
 * or notify (3) frames of the type pass. The predicate and produceTasks share commandTypesToRead,
 * so produceTasks has to run before frames arrive for the read reply to be accepted.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import pair.ExportResult;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeaturesStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceFeatureUpdatesStpEndPoint extends ToolsGattEndpoint<ToolFeatures> {

    /**
     * Type whose frames are accepted; it defaults to MESSAGE_TOOL_COMMAND, which requests nothing
     * and only listens.
     */
    private final StpCommandType commandType;
    /**
     * Null or empty means no read reply is expected; the predicate sets it to null after accepting
     * one.
     */
    private List<StpCommandType> commandTypesToRead;

    public GetDeviceFeatureUpdatesStpEndPoint(final ToolDevice device) {
        super();
        mDevice = device;
        commandType = StpCommandType.MESSAGE_TOOL_COMMAND;
        init();
    }

    public GetDeviceFeatureUpdatesStpEndPoint(final ToolDevice device, final StpCommandType type) {
        super();
        mDevice = device;
        this.commandType = type;
        init();
    }

    private boolean isExecuteAccessMethod(final int value) {
        return value == 2;
    }

    private boolean isNotifyAccessMethod(final int value) {
        return value == 3;
    }

    private boolean isReadAccessMethod(final int value) {
        return value == 0;
    }

    /**
     * Read access (0) is left out here; it is only accepted through commandTypesToRead.
     */
    private boolean isValidAccessMethod(final int value) {
        return (isNotifyAccessMethod(value) || isExecuteAccessMethod(value));
    }


    /**
     * Example with type T requested: a T frame of kind 0 passes and disarms the list, a second T
     * frame of kind 0 is rejected, and a T frame of kind 3 passes.
     */
    static Boolean isFeatureUpdateCommand(final GetDeviceFeatureUpdatesStpEndPoint endpoint, final byte[] value) {
        final ExportResult commandResult = StpCommandType.getCommand(value);
        final StpCommandType commandType = (StpCommandType) commandResult.commandType;
        final Integer accessKind = (Integer) commandResult.value;

        // the read response to the requested command type is accepted once
        if (endpoint.commandTypesToRead != null && endpoint.commandTypesToRead.contains(commandType) && endpoint.isReadAccessMethod(accessKind)) {
            endpoint.commandTypesToRead.remove(commandType);
            // Nulling the list disables the read path for every later frame until produceTasks
            // runs again.
            endpoint.commandTypesToRead = null;
            return true;
        }

        return commandType == endpoint.commandType && (endpoint.isValidAccessMethod(accessKind));
    }


    public Func1<byte[], Boolean> getPredicate() {
        return bytes -> isFeatureUpdateCommand(GetDeviceFeatureUpdatesStpEndPoint.this, bytes);
    }

    @Override
    public List<GattTask> produceTasks() {

        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        List<GattTask> gattTasks = new ArrayList<>(1 );
        // A fresh list on each call re-arms the one-time read acceptance.
        this.commandTypesToRead = new ArrayList<>(1);

        if (commandType != StpCommandType.MESSAGE_TOOL_COMMAND) {
            // add type of command, to all commandTypes to read first
            this.commandTypesToRead.add(commandType);

            // request the current state of this command type
            WriteGetFrameGattTask generalPermissionCommand =
                new WriteGetFrameGattTask(StpCommandType.getCoder(commandType, 1, 0), service, characteristic);
            gattTasks.add(generalPermissionCommand);
        }

        // notification/response first, then command
        final CallbackGattTask getDataTask = new NotifyFrameCallbackGattTask(0, getPredicate(), service, characteristic, getDescriptorValue());
        // No timeout is applied, so subject stays open for as long as the parser's observable
        // does.
        final ToolsReadFeaturesStpParser parser = new ToolsReadFeaturesStpParser(mDevice, 3);
        Observable<ToolFeatures.Builder> updateUpdates = parser.transformDataObservableFromNotifications(getDataTask.getResponseObservable());
        updateUpdates.map(builder -> {
            return buildToolFeatures(builder);
        }).subscribe(subject);

        // Capacity is one plus the number of writes, which is zero or one.
        final List<GattTask> gattTaskList = new ArrayList<>((1 + (gattTasks.isEmpty() ? 0 : gattTasks.size())));
        gattTaskList.add(getDataTask);
        if (!gattTasks.isEmpty()) {
            gattTaskList.addAll(gattTasks);
        }
        return gattTaskList;
    }

    /**
     * Changes the given builder in place by setting the device's unique id and id, then builds it.
     */
    ToolFeatures buildToolFeatures(final ToolFeatures.Builder builder) {
        builder.setToolUniqueId(mDevice.toolUniqueId);
        builder.setDeviceId(mDevice.id);
        return builder.build();
    }
}
