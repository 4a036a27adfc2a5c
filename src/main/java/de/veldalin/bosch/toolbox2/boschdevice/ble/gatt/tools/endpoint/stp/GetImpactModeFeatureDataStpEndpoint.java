/*
 * Reads impact control settings from a tool over BLE and turns the replies into a ToolFeatures
 * value on the endpoint's subject. produceTasks builds a notification task that keeps only
 * impact-control frames. It routes that task's responses through ToolsReadFeatureStpParser,
 * applyToolFeatures and a timeout, and returns the task ahead of any write requests. The four
 * get-frame writes are queued only when the requested feature type is IMPACT_CONTROL; for any
 * other type the returned list holds just the listener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.proto.ClientSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ImpactControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeatureStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameWithDataGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class GetImpactModeFeatureDataStpEndpoint extends ToolsGattEndpoint<ToolFeatures> {

    /**
     * Handed to the parser as the starting feature set, while featureType decides whether any
     * request frames are written at all.
     */
    private final de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures toolFeatures;
    private final FeatureType featureType;

    public GetImpactModeFeatureDataStpEndpoint(ToolDevice toolDevice,
                                               ToolFeatures toolFeatures,
                                               FeatureType type,
                                               Object... additionalInput) {
        mDevice = toolDevice;
        this.toolFeatures = toolFeatures;
        featureType = type;
        init();
    }

    /**
     * Exposes the same frame check that getPredicate wraps, for callers holding a raw frame.
     */
    public static Boolean isImpactControlSettingsCommand(byte[] data) {
        return checkImpactControlSettingsCommand(data);
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();
        // The device's feature list is used only to size the task list and to pick the timeout
        // below, for example 1000 ms when it is empty.
        List<FeatureType> featureTypes = mDevice.toolType.getFeatureTypes();

        List<GattTask> internalParserTasks = new ArrayList<>(featureTypes.size());
        // For any other feature type no request is written, so the notification task only sees
        // frames the tool sends on its own.
        if (featureType == FeatureType.IMPACT_CONTROL) {
            addTasksToReadImpactControlSettings(internalParserTasks, service, readAttribute);
        }

        // Shorter timeout when the tool type has no features
        int timeoutDuration = featureTypes.isEmpty() ? 1000 : 4000;

        // The first argument is the number of write tasks that follow, 4 for IMPACT_CONTROL and 0
        // otherwise; only frames passing getPredicate reach its response observable.
        CallbackGattTask notificationTask = new NotifyFrameCallbackGattTask(
                internalParserTasks.size(), getPredicate(), service, readAttribute, getDescriptorValue()
        );
        // Subscribing here, before the tasks are returned, routes every parsed reply into subject.
        // A timeout or a parse error is turned by onErrorResumeNext into plain completion, so
        // subject ends without a value rather than with an error.
        new ToolsReadFeatureStpParser(mDevice, toolFeatures, 0)
                .transformDataObservable(notificationTask.getResponseObservable())
                .map(this::applyToolFeatures)
                .timeout(timeoutDuration, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.empty())
                .subscribe(subject);

        // The notification task is placed first, ahead of the writes whose replies it collects.
        List<GattTask> gattTasks = new ArrayList<>(internalParserTasks.size() + 1);
        gattTasks.add(notificationTask);
        gattTasks.addAll(internalParserTasks);
        return gattTasks;
    }

    /**
     * Queues four get-frame writes on the same characteristic, each with
     * ImpactControlSettingsCoder(1, 0) and a ClientSettings request built from a different
     * argument pair: (2, 6), (1, 6), (2, 7) and (1, 7).
     */
    private void addTasksToReadImpactControlSettings(List<GattTask> gattTasks, Attribute service, Attribute attribute) {
        gattTasks.add(new WriteGetFrameWithDataGattTask(new ImpactControlSettingsCoder(1, 0),
                (ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 6).build(), service, attribute));
        gattTasks.add(new WriteGetFrameWithDataGattTask(new ImpactControlSettingsCoder(1, 0),
                (ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 6).build(), service, attribute));
        gattTasks.add(new WriteGetFrameWithDataGattTask(new ImpactControlSettingsCoder(1, 0),
                (ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 7).build(), service, attribute));
        gattTasks.add(new WriteGetFrameWithDataGattTask(new ImpactControlSettingsCoder(1, 0),
                (ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 7).build(), service, attribute));
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return data -> checkImpactControlSettingsCommand(data);
    }

    /**
     * A frame matches only when StpCommandType classifies it as MESSAGE_IMPACT_CONTROL_SETTINGS;
     * frames of every other command type are filtered out by the notification task.
     */
    private static Boolean checkImpactControlSettingsCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS;
    }

    /**
     * Runs once per builder the parser emits: stamps the device's unique id and id, adds a
     * FactoryResetFeature created with false, and builds the value that subject receives.
     */
    public ToolFeatures applyToolFeatures(ToolFeatures.Builder builder) {
        builder.setToolUniqueId(mDevice.toolUniqueId);
        builder.setDeviceId(mDevice.id);
        return builder.addToolFeature(new FactoryResetFeature(false))
                .build();
    }
}
