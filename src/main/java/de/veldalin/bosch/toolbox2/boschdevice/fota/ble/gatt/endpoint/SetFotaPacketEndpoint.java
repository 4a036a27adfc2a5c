/*
 * Writes one FOTA packet and reports the parsed response notification, failing if none arrives
 * within a time limit. The target characteristic follows the packet's data type: 16 selects the
 * image-transfer characteristic, and every other value selects the metadata characteristic. The
 * same characteristic is used both for the FotaCoder that frames the write and for the notify
 * task. Parsed results go through flatMap and a timeout into the endpoint's subject, and the task
 * list puts the notify task ahead of the write.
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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class SetFotaPacketEndpoint extends FotaGattEndpoint<FotaPacketMetaData> {

    private final FotaPacket mPacket;

    /**
     * Milliseconds, so 10 seconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Constructor.
     * @param device Device instance
     */
    public SetFotaPacketEndpoint(final ToolDevice device,final FotaPacket packet) {
        super();
        this.mDevice = device;
        // Both fields are set before init() runs.
        this.mPacket=packet;
        init();
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return SetFotaPacketEndpoint::acceptAll;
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
        Attribute characteristic = null;
        // Data type 16 matches the value decode assigns to short transfer-characteristic frames. A
        // type 16 packet is encoded as a 2-byte block number plus payload; any other type gets the
        // 3-byte header frame.
        if(mPacket.getFotaMetadata().getDataType() == 16) {
            characteristic = getOtaTransferCharacteristic();
        } else {
            characteristic = getOtaMetadataCharacteristic();
        }
        WriteSetFrameGattTask<FotaPacket> writeAction =
                new WriteSetFrameGattTask<>(new FotaCoder(characteristic), mPacket, service, characteristic);

        // Uses 1 as the first task argument, where the two status endpoints pass 0.
        CallbackGattTask  notifyAction = new NotifyFrameCallbackGattTask (
                1, getPredicate(), service, characteristic, getDescriptorValue());

        ToolsFotaMetaDataPacketsParser parser = new ToolsFotaMetaDataPacketsParser();
        // Through RxJava's timeout, the stream errors if no parsed item arrives within 10 seconds
        // of subscription or of the previous item, and the error is passed on to subject.
        parser.transformDataObservable(
                notifyAction.getResponseObservable()
        ).flatMap(Observable::just
         ).timeout(TIMEOUT, TimeUnit.MILLISECONDS
         ).subscribe(subject);

        // The notify task comes first, then the write, so the listener is registered ahead of the
        // write in list order.
        ArrayList<GattTask> tasks = new ArrayList<>(2);
        tasks.add(notifyAction);
        tasks.add(writeAction);
        return tasks;
    }
}
