/*
 * Sets the tool's real-time clock over STP. produceTasks encodes the current time, as seconds
 * since a fixed UTC reference, into a message for a write task, and pairs that task with a notify
 * task that accepts only frames matching the RTC-command predicate. The notify task's replies are
 * parsed into a ToolDevice and sent to the inherited subject, which gets an error if no reply
 * arrives within three seconds. This pipeline is subscribed before the task list is returned, so
 * it is already in place when the tasks run.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import message.MessageBuilder;

import app.proto.Limit;
import app.proto.LimitBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.RtcTimeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class SetRtcTimeEndpoint extends ToolsGattEndpoint<ToolDevice> {

    /**
     * In milliseconds: 3 * 1000 = 3000, the window passed to timeout() below.
     */
    private static final int TIMEOUT = 3 * 1000;

    public SetRtcTimeEndpoint(ToolDevice device) {
        mDevice = device;
        init();
    }

    public static Boolean isRtcTimeCommand(byte[] receivedData) {
        if (StpCommandType.qualifyCommand(receivedData) == StpCommandType.MESSAGE_RTC_TIME) {
            return true;
        }
        return false;
    }

    /**
     * ActionDispatchFunc mode 2 calls isRtcTimeCommand, so only frames classified as
     * MESSAGE_RTC_TIME pass.
     */
    private static Func1<byte[], Boolean> getPredicate() {
        return new ActionDispatchFunc(2);
    }

    /**
     * clear() zeroes the time-of-day fields, and month index 0 is January, so the reference is
     * midnight UTC on the first day of that year. Both instants are in UTC, so time zone and
     * daylight saving do not shift the difference. For example, exactly one day after the
     * reference the result is 86,400. The int cast holds until the gap passes 2,147,483,647
     * seconds, about 68 years.
     */
    private int getSecondsSinceReferenceTime() {
        Calendar calendarRef = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendarRef.clear();
        calendarRef.set(2000, 0, 1);
        final long referenceSeconds = calendarRef.getTimeInMillis() / 1000L;
        Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final long nowInSeconds = calendarNow.getTimeInMillis() / 1000L;
        int secondsSinceRefDate = (int) (nowInSeconds - referenceSeconds);
        return secondsSinceRefDate;
    }

    @Override
    public List<GattTask> produceTasks() {
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();
        MessageBuilder builder = (LimitBuilder) Limit.defaultInstance.newBuilderForType();
        // copyOnWrite() runs before the two direct writes to builder.instance below, which set bit
        // 0 of bitField and store the seconds count in limit.
        builder.copyOnWrite();
        ((Limit) builder.instance).bitField |= 1;
        ((Limit) builder.instance).limit = (getSecondsSinceReferenceTime());
        final WriteSetFrameGattTask writeSetFrameGattTask = new WriteSetFrameGattTask(new RtcTimeCoder(1, 1), (Limit) builder.build(), service, characteristic);
        final CallbackGattTask writeTask = new NotifyFrameCallbackGattTask(1, getPredicate(), service, characteristic, getDescriptorValue());

        // Frames that pass the predicate are parsed into a ToolDevice builder and built. If no
        // item arrives within TIMEOUT, the subject receives a TimeoutException instead.
        new ToolsReadDeviceStpParser(mDevice, 1).transformDataObservable(writeTask.getResponseObservable())
                .map(toolBuilder -> toolBuilder.build())
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribe(subject);


        // The notify task is listed ahead of the write that prompts the reply.
        List<GattTask> taskList = new ArrayList<>(2);
        taskList.add(writeTask);
        taskList.add(writeSetFrameGattTask);

        return taskList;
    }
}
