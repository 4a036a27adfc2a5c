/*
 * Requests feature data from a tool over STP and publishes one ToolFeatures value on the
 * endpoint's subject. For IMPACT_CONTROL, produceTasks queues four write-with-data tasks, each
 * pairing ImpactControlSettingsCoder(1, 0) with a ClientSettings payload from getBuilder. For any
 * other feature type it queues no writes. A notification task filtered to impact-control settings
 * frames feeds ToolsReadFeatureStpParser, and buildToolFeatures completes each parsed builder. The
 * stream is time-limited, and a timeout ends it empty.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.proto.ClientSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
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

public class GetFeatureDataStpEndpoint extends ToolsGattEndpoint<ToolFeatures> {

    /**
     * Decides which write tasks produceTasks queues; only IMPACT_CONTROL currently adds any.
     */
    private final FeatureType featureType;
    /**
     * Passed to the parser as the starting feature set.
     */
    private final ToolFeatures toolFeatures;

    /**
     * Device, feature set and requested type are stored before init() runs.
     */
    public GetFeatureDataStpEndpoint(
            ToolDevice device,
            ToolFeatures toolFeatures,
            FeatureType featureType,
            Object... profileParams) {
        this.mDevice = device;
        this.toolFeatures = toolFeatures;
        this.featureType = featureType;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetFeatureDataStpEndpoint::isImpactControlCommand;
    }

    private static Boolean isImpactControlCommand(byte[] frame) {
        return checkImpactControlCommand(frame);
    }

    /**
     * Accepts only frames whose qualified command type is MESSAGE_IMPACT_CONTROL_SETTINGS; all
     * other notifications are ignored by the callback task.
     */
    private static Boolean checkImpactControlCommand(byte[] frame) {
        return StpCommandType.qualifyCommand(frame) == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS;
    }

    /**
     * Appends four tasks to the caller's list, so its size grows by four. The getBuilder argument
     * pairs are (2, 6), (1, 6), (2, 7) and (1, 7), in that order, and each payload is built
     * separately.
     */
    private void addTasksToReadImpactControlSettings(
            List<GattTask> writeGetFrameWithDataGattTaskList,
            Attribute service,
            Attribute characteristic) {

        writeGetFrameWithDataGattTaskList.add(
                new WriteGetFrameWithDataGattTask(
                        new ImpactControlSettingsCoder(1, 0),
                        (ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 6)
                                .build(),
                        service,
                        characteristic
                )
        );

        writeGetFrameWithDataGattTaskList.add(
                new WriteGetFrameWithDataGattTask(
                        new ImpactControlSettingsCoder(1, 0),
                        (ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 6)
                                .build(),
                        service,
                        characteristic
                )
        );

        writeGetFrameWithDataGattTaskList.add(
                new WriteGetFrameWithDataGattTask(
                        new ImpactControlSettingsCoder(1, 0),
                        (ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 7)
                                .build(),
                        service,
                        characteristic
                )
        );

        writeGetFrameWithDataGattTaskList.add(
                new WriteGetFrameWithDataGattTask(
                        new ImpactControlSettingsCoder(1, 0),
                        (ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 7)
                                .build(),
                        service,
                        characteristic
                )
        );
    }

    /**
     * Stamps the tool unique id and device id from mDevice onto the parsed builder. It then adds a
     * FactoryResetFeature constructed with false, so every emitted ToolFeatures carries that
     * feature whatever the frames contained.
     */
    public ToolFeatures buildToolFeatures(ToolFeatures.Builder builder) {
        builder.setToolUniqueId(mDevice.toolUniqueId);
        builder.setDeviceId(mDevice.id);

        FactoryResetFeature factoryResetFeatureObtain = new FactoryResetFeature(false);
        return builder.addToolFeature(factoryResetFeatureObtain).build();
    }

    @Override
    public List<GattTask> produceTasks() {

        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        // The tool type's feature list is used only for the list capacity and the timeout choice;
        // the featureType field decides which writes are queued.
        List<FeatureType> featureTypes = mDevice.toolType.getFeatureTypes();

        List<GattTask> writeGetFrameWithDataGattTasks = new ArrayList<>(featureTypes.size());

        if (featureType == FeatureType.IMPACT_CONTROL) {
            addTasksToReadImpactControlSettings(writeGetFrameWithDataGattTasks, service, characteristic);
        }

        // The timeout is 1000 ms when the tool type lists no feature types and 4000 ms otherwise;
        // for example, an empty list gives 1000.
        int timeoutDelay = (featureTypes.isEmpty()) ? 1000 : 4000;

        // The expected write count is 4 for IMPACT_CONTROL and 0 for any other feature type.
        CallbackGattTask mCallbackGattTask =
                new NotifyFrameCallbackGattTask(
                        writeGetFrameWithDataGattTasks.size(),
                        getPredicate(), service, characteristic,
                        getDescriptorValue()
                );

        // The parser receives the caller's ToolFeatures and a fixed 0 as its last argument.
        GattRequestParser<ToolFeatures.Builder> mParser =
                new ToolsReadFeatureStpParser(mDevice, toolFeatures, 0);

        // If no emission arrives within timeoutDelay, the timeout error is replaced by an empty
        // observable, so the subject completes without an item rather than failing.
        mParser
                .transformDataObservable(mCallbackGattTask.getResponseObservable())
                .map(this::buildToolFeatures)
                .timeout(timeoutDelay, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.empty())
                .subscribe(subject);

        // The notification task is queued before the write tasks
        ArrayList<GattTask> gattTasks = new ArrayList<>(1 + writeGetFrameWithDataGattTasks.size());
        // The callback task goes first, followed by the writes: five tasks for IMPACT_CONTROL, and
        // one otherwise.
        gattTasks.add(mCallbackGattTask);
        gattTasks.addAll(writeGetFrameWithDataGattTasks);
        return gattTasks;
    }
}
