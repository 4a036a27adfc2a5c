/*
 * Requests the tool's status over BLE and delivers the alerts parsed from the reply to the
 * endpoint's subject, recording a tracking event for alerts that are new. produceTasks pairs a
 * notification task, filtered to tool status frames, with a get-frame write built from
 * McuStatusCoder, and puts the listener first. Replies pass through ToolsReadStatusParserNew,
 * which also receives the repository and Android context, and then through trackNewAlerts, which
 * returns the list unchanged. No timeout or error handler is attached, so parser errors reach
 * subject as errors.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.McuStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadStatusParserNew;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class GetStatusDataStpEndpoint extends ToolsGattEndpoint<List<ToolAlert>> {

    /**
     * Passed only to the status parser; this class never reads from it.
     */
    private final ToolsRepository deviceRepository;
    private final Context context;

    public GetStatusDataStpEndpoint(ToolDevice toolDevice, ToolsRepository deviceRepository, Context context) {
        this.mDevice = toolDevice;
        this.deviceRepository = deviceRepository;
        this.context = context;
        init();
    }

    public static Boolean isToolStatusCommand(byte[] data) {
        return checkToolStatusCommand(data);
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();

        GattTask writeProcessingStatusGattTask =
                new WriteGetFrameGattTask(new McuStatusCoder(), service, readAttribute);

        // Only frames classified as MESSAGE_TOOL_STATUS reach this task's response observable.
        CallbackGattTask gattTask = new NotifyFrameCallbackGattTask(
                0, getPredicate(), service, readAttribute, getDescriptorValue()
        );

        new ToolsReadStatusParserNew(mDevice, deviceRepository, context)
                .transformDataObservable(gattTask.getResponseObservable())
                .map(this::trackNewAlerts)
                .subscribe(subject);

        // The listener goes first in the list, then the status request it answers.
        List<GattTask> gattTasks = new ArrayList<>(2);
        gattTasks.add(gattTask);
        gattTasks.add(writeProcessingStatusGattTask);
        return gattTasks;
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return data -> checkToolStatusCommand(data);
    }

    private static Boolean checkToolStatusCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_TOOL_STATUS;
    }

    /**
     * Tracks only alerts that are both flagged isNew and accept tracking. For example, with three
     * alerts where one is new and trackable, one newAlertReceived event is sent and all three are
     * returned in their original order.
     */
    public List<ToolAlert> trackNewAlerts(List<ToolAlert> alerts) {
        for (ToolAlert alert : alerts) {
            if (alert.isNew && alert.shouldTrackAlert()) {
                trackAlert(alert);
            }
        }
        return alerts;
    }

    /**
     * Starts from the device's default tracking data and adds the alert's tracking type under the
     * alertType key.
     */
    private void trackAlert(ToolAlert alert) {
        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(mDevice);
        dataToTrack.put("alertType", alert.getAlertTypeForTracking());
        TealiumHelper.trackEvent("newAlertReceived", dataToTrack);
    }
}
