/*
 * Requests the charger slot's current charging mode and turns the matching notification into a
 * ToolFeatures value for subject. produceTasks builds one ChargingModeCoder write request and a
 * notify callback task filtered to CHARGER_SLOT_CURRENT_MODE frames. It returns the callback first
 * and the request second. Each parsed builder is stamped with the device's ids and given a
 * FactoryResetFeature before being built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadFeaturesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetDeviceFeaturesUpdatesDataEndPoint extends ToolsGattEndpoint<ToolFeatures> {


    public GetDeviceFeaturesUpdatesDataEndPoint(ToolDevice mDevice) {
        this.mDevice = mDevice;

        init();
    }

    /**
     * Only CHARGER_SLOT_CURRENT_MODE frames pass; every other command is rejected.
     */
    private static Boolean matchesChargingModeCommand(byte[] notifyValue) {
        CommandType commandType = CommandType.qualifyCommand(notifyValue);

        return commandType == CommandType.CHARGER_SLOT_CURRENT_MODE;
    }

    /**
     * Sets the tool unique id and device id from mDevice. It adds a FactoryResetFeature
     * constructed with false before building.
     */
    public ToolFeatures buildToolFeatures(ToolFeatures.Builder FeaturesBuilder) {
        FeaturesBuilder.setToolUniqueId(mDevice.toolUniqueId);
        FeaturesBuilder.setDeviceId(mDevice.id);

        return FeaturesBuilder.addToolFeature(new FactoryResetFeature(false)).build();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceFeaturesUpdatesDataEndPoint::matchesChargingModeCommand;
    }

    @Override
    public List<GattTask> produceTasks() {
        // We need to ask for the charging modes.
        CommandType chargingMode = CommandType.CHARGER_SLOT_CURRENT_MODE;

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        WriteGetFrameGattTask getStatusTask = new WriteGetFrameGattTask(
                new ChargingModeCoder(chargingMode),
                service,
                characteristic
        );

        // The callback task is created with a count of 0.
        final CallbackGattTask callbackTask = new NotifyFrameCallbackGattTask(
                0,
                getPredicate(),
                service,
                characteristic,
                getDescriptorValue()
        );

        // Prepare the parser.
        new ToolsReadFeaturesParser()
                .transformDataObservableFromNotifications(callbackTask.getResponseObservable())
                .map(this::buildToolFeatures)
                .subscribe(subject);

        List<GattTask> commandsToSend = new ArrayList<>(2);
        // We add the callback task to the list of tasks as a first element
        commandsToSend.add(callbackTask);
        commandsToSend.add(getStatusTask);

        return commandsToSend;
    }
}
