/*
 * Sends one FOTA packet on the metadata characteristic and reports the device's status
 * notifications on that same characteristic as FotaPacketMetaData. produceTasks builds a notify
 * task and a write task sharing the service and characteristic. The write goes through a FotaCoder
 * bound to the metadata characteristic, so the frame always uses the 3-byte header layout.
 * Responses pass through ToolsFotaMetaDataPacketsParser into the endpoint's subject. Unlike
 * SetFotaPacketEndpoint, it applies no timeout.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.coder.FotaCoder;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response.ToolsFotaMetaDataPacketsParser;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Writes a packet to the OTA metadata characteristic and reads the FOTA status notification.
 */
public class GetFotaMetaDataStatusEndpoint extends FotaGattEndpoint<FotaPacketMetaData> {

    /**
     * Packet to send; its packet type, data type and low packet-number byte form the frame header.
     */
    private final FotaPacket mPacket;

    /**
     * Constructor.
     * @param device Device instance
     */
    public GetFotaMetaDataStatusEndpoint(final ToolDevice device, final FotaPacket packet) {
        super();
        this.mDevice = device;
        this.mPacket = packet;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return GetFotaMetaDataStatusEndpoint::acceptAll;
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
        Attribute characteristic = getOtaMetadataCharacteristic();
        // Binding the coder to the metadata characteristic makes encode pick the header layout.
        WriteSetFrameGattTask<FotaPacket> writeAction =
                new WriteSetFrameGattTask<>(new FotaCoder(characteristic), mPacket, service, characteristic);

        // Listens on the characteristic being written, so the reply to the write arrives here.
        CallbackGattTask  notifyAction = new NotifyFrameCallbackGattTask (
                0, getPredicate(), service, characteristic, getDescriptorValue());

        ToolsFotaMetaDataPacketsParser parser = new ToolsFotaMetaDataPacketsParser();
        // Unlike the image status endpoint, parsed results also pass through a flatMap before
        // reaching subject.
        parser.transformDataObservable(
                notifyAction.getResponseObservable()
        ).flatMap(Observable::just
        ).subscribe(subject);

        // The notify task is listed before the write, so notifications are enabled ahead of the
        // write in list order.
        ArrayList<GattTask> tasks = new ArrayList<>(2);
        tasks.add(notifyAction);
        tasks.add(writeAction);
        return tasks;
    }
}
