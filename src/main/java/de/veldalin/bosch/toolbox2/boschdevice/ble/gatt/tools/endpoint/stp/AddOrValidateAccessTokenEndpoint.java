/*
 * Builds one settings message that either adds the device's access token or validates it, and
 * returns a notification task followed by a write task that sends it. The notification task passes
 * only access-token frames to a device parser, whose built result is pushed into subject. The wait
 * is 12000 ms when adding and 7000 ms when validating.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import message.MessageBuilder;

import app.proto.Settings3;
import app.proto.SettingsBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolAccessTokenCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.Strings;

import rx.functions.Func1;

public class AddOrValidateAccessTokenEndpoint extends ToolsGattEndpoint<ToolDevice> {

    /**
     * Wait in milliseconds for the validate case; adding the token uses the 12000 ms value set in
     * produceTasks.
     */
    private static final int TIMEOUT = 7 * 1000;
    /**
     * True selects kind 3 and sends the raw token; false selects kind 2 and sends the token XORed
     * with the hashing key.
     */
    private final boolean shouldAddToken;

    public AddOrValidateAccessTokenEndpoint(final ToolDevice device, final boolean addToken) {
        super();
        mDevice = device;
        shouldAddToken = addToken;
        init();
    }


    /**
     * Frames that StpCommandType classifies as anything other than MESSAGE_TOOL_ACCESS_TOKEN are
     * rejected, so the notification task ignores unrelated traffic.
     */
    static Boolean isAccessTokenCommand(final byte[] value) {
        return StpCommandType.qualifyCommand(value) == StpCommandType.MESSAGE_TOOL_ACCESS_TOKEN;
    }


    public Func1<byte[], Boolean> getPredicate() {
        return bytes -> isAccessTokenCommand(bytes);
    }

    @Override
    public List<GattTask> produceTasks() {
        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        // build the access token message: kind 3 adds the token, kind 2 validates it
        MessageBuilder builder = (SettingsBuilder) Settings3.defaultInstance.newBuilderForType();
        int key = shouldAddToken ? 3 : 2;
        // A protobuf-lite builder copies its message before a field is set, so a message built
        // earlier is not changed; instance is read again after each copy because the copy can
        // replace it.
        builder.copyOnWrite();
        Settings3 instance = (Settings3) builder.instance;
        instance.bitField |= 1;
        instance.kind = Strings.toKind(key);
        int value;
        if (shouldAddToken) {
            value = mDevice.mAccessToken;
        } else {
            // Example: token 12 and hashing key 5 give 12 ^ 5 = 9, so validation sends the masked
            // value rather than the raw token.
            value = (mDevice.mAccessToken ^ mDevice.mTokenHashingKey);
        }
        builder.copyOnWrite();
        instance = (Settings3) builder.instance;
        // Bit 4 marks count as set, as bit 1 did for kind.
        instance.bitField |= 4;
        instance.count = value;
        final Settings3 setting = (Settings3) builder.build();

        int EXTENDED_TIMEOUT = 12 * 1000;
        int timeoutToUse = (shouldAddToken) ? EXTENDED_TIMEOUT : TIMEOUT;

        // notification first, then command
        final CallbackGattTask getDataTask = new NotifyFrameCallbackGattTask(1, getPredicate(), service, characteristic, getDescriptorValue());
        final WriteSetFrameGattTask argumentsCommandTask = new WriteSetFrameGattTask<>(new ToolAccessTokenCoder(
            1,
            2), setting, service, characteristic);


        final ToolsReadDeviceStpParser parser = new ToolsReadDeviceStpParser(mDevice, 1);
        // If the parser completes without emitting, defaultIfEmpty gives subject the unchanged
        // device; a timeout is an error and reaches subject as one.
        parser.transformDataObservable(getDataTask.getResponseObservable()) // give task result to parser
            .map(toolDevice -> toolDevice.build())
            .timeout(timeoutToUse, TimeUnit.MILLISECONDS)
            .defaultIfEmpty(mDevice) // return regardless
            .subscribe(subject);


        // The notification task goes before the write, so its listener is queued ahead of the
        // command it answers.
        final List<GattTask> gattTasks = new ArrayList<>(2);
        gattTasks.add(getDataTask);
        gattTasks.add(argumentsCommandTask);
        return gattTasks;
    }
}
