/*
 * Writes an MCU sleep timer setting to the tool and publishes the resulting BooleanSetting to the
 * endpoint's subject. produceTasks builds a BooleanSetting with value 1, encodes it through
 * GenericMessageCoder for MESSAGE_MCU_SLEEP_TIMER_COMMAND, and pairs the write with a notification
 * task that keeps only frames of that command type, listener first. ToolsDeviceMcuSleepTimerParser
 * reads the replies. If none arrives within 200 ms or parsing fails, the stream falls back to the
 * sent message, so subject gets a value instead of an error.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import message.MessageBuilder;
import com.google.protobuf.GeneratedMessageLite;

import app.proto.BooleanSettingBuilder;
import app.proto.BooleanSetting;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.GenericMessageCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsDeviceMcuSleepTimerParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class SetMcuSleepTimerEndPoint extends ToolsGattEndpoint<BooleanSetting> {

    public SetMcuSleepTimerEndPoint(ToolDevice toolDevice) {
        mDevice = toolDevice;
        init();
    }

    public static Boolean isMcuSleepTimerCommand(byte[] data) {
        return checkMcuSleepTimerCommand(data);
    }

    /**
     * Private; outside code uses isMcuSleepTimerCommand for the same check.
     */
    private static Func1<byte[], Boolean> getPredicate() {
        return data -> checkMcuSleepTimerCommand(data);
    }

    private static Boolean checkMcuSleepTimerCommand(byte[] data) {
        return StpCommandType.qualifyCommand(data) == StpCommandType.MESSAGE_MCU_SLEEP_TIMER_COMMAND;
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute readAttribute = getCharacteristic();

        // The default instance supplies both the builder and the parser that GenericMessageCoder
        // receives, together with the command type and the arguments 1 and 2.
        GeneratedMessageLite defaultInstance = BooleanSetting.DEFAULT_INSTANCE;
        MessageBuilder builder = (BooleanSettingBuilder) defaultInstance.newBuilderForType();
        // copyOnWrite gives the builder its own instance before the fields are set directly on it.
        builder.copyOnWrite();
        BooleanSetting message = (BooleanSetting) builder.instance;
        // A presence bit is set by hand alongside value_, since both are written directly rather
        // than through a setter.
        message.bitField0_ |= 1;
        message.value_ = 1;
        GattTask writeMessage =
                new WriteSetFrameGattTask<>(new GenericMessageCoder(defaultInstance.getParserForType(),
                        StpCommandType.MESSAGE_MCU_SLEEP_TIMER_COMMAND, 1, 2),
                        builder.build(), service, readAttribute);

        CallbackGattTask gattTask = new NotifyFrameCallbackGattTask(
                0, getPredicate(), service, readAttribute, getDescriptorValue()
        );

        // onErrorResumeNext replaces a timeout or parse error with a BooleanSetting built again
        // from the same builder, so subject then sees the sent value of 1 followed by completion.
        new ToolsDeviceMcuSleepTimerParser()
                .transformDataObservable(gattTask.getResponseObservable())
                .timeout(200, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(Observable.just((BooleanSetting) builder.build()))
                .subscribe(subject);

        List<GattTask> gattTasks = new ArrayList<>(2);
        gattTasks.add(gattTask);
        gattTasks.add(writeMessage);
        return gattTasks;
    }
}
