/*
 * Uses the same write-and-wait pattern for a given ExportSettings value. The notify task accepts
 * only software-update frames, the write task encodes mValue, and the parsed reply becomes a
 * ToolDevice sent to the inherited subject. Unlike the RTC endpoint, the wait is four seconds, and
 * a reply stream that ends empty falls back to the unchanged device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.proto.ExportSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.SoftwareUpdateCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

/**
 * Endpoint for the STP operation that writes the software update status to the tool and waits for the
 * matching notification.
 */
public class SetUpdateStatusEndpoint extends ToolsGattEndpoint<ToolDevice> {

    /**
     * 4 * 1000 = 4000 ms, the window for the response timeout.
     */
    private static final int TIMEOUT = 4 * 1000;

    private final ExportSettings mValue;

    public SetUpdateStatusEndpoint(ToolDevice device, ExportSettings value) {
        mDevice = device;
        mValue = value;

        init();
    }

    public static Boolean isUpdateStatusCommand(byte[] receivedData) {
        return StpCommandType.qualifyCommand(receivedData) == StpCommandType.MESSAGE_SOFTWARE_UPDATE;
    }

    /**
     * ActionDispatchFunc mode 3 calls isUpdateStatusCommand, so only software-update frames pass
     * the notify task.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return new ActionDispatchFunc(3);
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        CallbackGattTask writeTask = new NotifyFrameCallbackGattTask(
                0, getPredicate(), service, characteristic, getDescriptorValue());

        final WriteSetFrameGattTask setFrameTask = new WriteSetFrameGattTask(new SoftwareUpdateCoder(0, 3), mValue, service,
                characteristic);

        // timeout() comes before defaultIfEmpty(), so a timeout still reaches the subject as an
        // error. mDevice is emitted only when the stream completes without producing any item.
        new ToolsReadDeviceStpParser(mDevice, 1).transformDataObservable(writeTask.getResponseObservable())
                .map(builder -> builder.build())
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .defaultIfEmpty(mDevice)
                .subscribe(subject);

        // Capacity 2 matches the two tasks, with the notify task placed ahead of the write.
        List<GattTask> taskList = new ArrayList<>(2);
        taskList.add(writeTask);
        taskList.add(setFrameTask);

        return taskList;
    }
}
