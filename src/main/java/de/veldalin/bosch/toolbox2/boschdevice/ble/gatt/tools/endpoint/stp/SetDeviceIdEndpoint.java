/*
 * Sends a Servus set-frame carrying a small EventLog message to the tool, and publishes the reply
 * parsed by ToolsDeviceIdParser to the endpoint's subject. produceTasks builds the message, wraps
 * it in a WriteSetFrameGattTask with ServusCoder(2, 0), and pairs it with a notification task that
 * keeps only Servus frames, listener first. With no error handler, a reply that is missing or
 * later than the 200 ms timeout ends subject with a timeout error.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import message.MessageBuilder;

import app.proto.EventLogBuilder;
import app.proto.EventLog;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ServusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsDeviceIdParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.Strings;

import rx.functions.Func1;

public class SetDeviceIdEndpoint extends ToolsGattEndpoint<EventLog> {

    public SetDeviceIdEndpoint(ToolDevice toolDevice) {
        mDevice = toolDevice;
        init();
    }

    public static Boolean isServusCommand(byte[] data) {
        return checkServusCommand(data);
    }

    /**
     * Private here, so outside code checks frames through isServusCommand instead.
     */
    private static Func1<byte[], Boolean> getPredicate() {
        return data -> checkServusCommand(data);
    }

    private static Boolean checkServusCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_SERVUS_COMMAND;
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();

        // copyOnWrite must run before builder.instance is touched, so the fields below go into the
        // builder's own copy and not the shared default instance.
        MessageBuilder builder = (EventLogBuilder) EventLog.defaultInstance.newBuilderForType();
        builder.copyOnWrite();
        EventLog message = (EventLog) builder.instance;
        // The presence mask is updated by hand because the fields are written directly rather than
        // through builder setters.
        message.bitField |= 8;
        message.cause = Strings.toNumber(3);
        GattTask writeMessage =
                new WriteSetFrameGattTask<>(new ServusCoder(2, 0), (EventLog) builder.build(), service, readAttribute);

        CallbackGattTask gattTask = new NotifyFrameCallbackGattTask(
                0, getPredicate(), service, readAttribute, getDescriptorValue()
        );

        // The 200 ms limit counts from subscription for the first reply and from the previous
        // reply for each later one.
        new ToolsDeviceIdParser()
                .transformDataObservable(gattTask.getResponseObservable())
                .timeout(200, TimeUnit.MILLISECONDS)
                .subscribe(subject);

        List<GattTask> gattTasks = new ArrayList<>(2);
        gattTasks.add(gattTask);
        gattTasks.add(writeMessage);
        return gattTasks;
    }
}
