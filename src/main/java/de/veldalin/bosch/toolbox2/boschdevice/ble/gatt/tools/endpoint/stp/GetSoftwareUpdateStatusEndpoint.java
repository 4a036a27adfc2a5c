/*
 * Listens for software update status frames from a tool and republishes each parsed result as a
 * ToolDevice on the endpoint's subject. No request is written: produceTasks returns only a
 * notification task, created with a count of 0, whose frames must pass the software-update
 * predicate. Replies go through the scan transform of ToolsReadDeviceStpParser, and each builder
 * is built before reaching subject. With no timeout attached, the stream lasts as long as the
 * notification stream does.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetSoftwareUpdateStatusEndpoint extends ToolsGattEndpoint<ToolDevice> {

    public GetSoftwareUpdateStatusEndpoint(ToolDevice mDevice) {
        this.mDevice = mDevice;
        init();
    }

    public static Boolean isSoftwareUpdateCommand(byte[] data) {
        return checkSoftwareUpdateCommand(data);
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();

        CallbackGattTask notificationTask = new NotifyFrameCallbackGattTask(
                0, getPredicate(), service, readAttribute, getDescriptorValue()
        );
        // transformDataObservableWithScan is used here instead of transformDataObservable, and
        // every builder it emits is built into a separate ToolDevice.
        new ToolsReadDeviceStpParser(mDevice, 2)
                .transformDataObservableWithScan(notificationTask.getResponseObservable())
                .map(result -> result.build())
                .subscribe(subject);

        List<GattTask> gattTasks = new ArrayList<>(1);
        gattTasks.add(notificationTask);
        return gattTasks;
    }

    public static Func1<byte[], Boolean> getPredicate() {
        return data -> checkSoftwareUpdateCommand(data);
    }

    /**
     * Accepts only frames classified as MESSAGE_SOFTWARE_UPDATE.
     */
    private static Boolean checkSoftwareUpdateCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_SOFTWARE_UPDATE;
    }
}
