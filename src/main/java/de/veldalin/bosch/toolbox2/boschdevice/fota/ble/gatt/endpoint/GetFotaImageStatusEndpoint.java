/*
 * Subscribes to notifications on the image-transfer characteristic and feeds them, parsed into
 * FotaPacketMetaData, to the endpoint's subject without writing anything. Every frame passes the
 * predicate, so each notification reaches the parser, which ToolsFotaMetaDataPacketsParser drives.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response.ToolsFotaMetaDataPacketsParser;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetFotaImageStatusEndpoint extends FotaGattEndpoint<FotaPacketMetaData> {

    /**
     * Constructor.
     * @param device Device instance
     */
    public GetFotaImageStatusEndpoint(final ToolDevice device) {
        super();
        // The device is stored before init() runs.
        this.mDevice = device;
        init();
    }

    /**
     * Predicate handed to the notify task; acceptAll delegates to alwaysTrue, so no frame is
     * filtered.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return GetFotaImageStatusEndpoint::acceptAll;
    }

    public static Boolean acceptAll(byte[] data) {
        return alwaysTrue(data);
    }

    // accepts every notification frame
    private static Boolean alwaysTrue(byte[] rawData) {
        return Boolean.TRUE;
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute characteristic = getOtaTransferCharacteristic();

        // Uses 0 as the first task argument, where SetFotaPacketEndpoint passes 1.
        CallbackGattTask  notifyAction = new NotifyFrameCallbackGattTask (
                0, getPredicate(), service, characteristic, getDescriptorValue());

        ToolsFotaMetaDataPacketsParser parser = new ToolsFotaMetaDataPacketsParser();
        // The parsed stream is connected to subject here, before the task is returned, so the
        // wiring exists before the task produces any response.
        parser.transformDataObservable(
                notifyAction.getResponseObservable()
        ).subscribe(subject);

        // A single notify task with no write; the device sends status without a request from this
        // endpoint.
        ArrayList<GattTask> tasks = new ArrayList<>(1);
        tasks.add(notifyAction);
        return tasks;
    }
}
