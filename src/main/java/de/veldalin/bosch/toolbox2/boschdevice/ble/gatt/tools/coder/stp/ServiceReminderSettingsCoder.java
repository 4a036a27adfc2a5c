/*
 * Converts service reminder settings between STP frames and Settings2 protobuf messages. decode
 * logs the frame, extracts the payload with readPayloadData and parses it, falling back to an
 * empty message on failure. encode sends a get-data request for null and a set-data frame with the
 * serialized settings otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.LegacyBuilder;
import app.proto.Settings2;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ServiceReminderSettingsCoder extends ToolStpDataCoder<Settings2> {

    public ServiceReminderSettingsCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS, options, mode);
    }

    @Override
    public Settings2 decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        Settings2 message;

        try {
            // On InvalidProtocolBufferException the cause is logged and an empty Settings2 from
            // the default instance is returned, so callers see unset fields rather than an
            // exception.
            message = (Settings2) MessageParser.parseFrom(Settings2.defaultInstance, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ServiceReminderSettings Decoding message failed due to : %s", e.getCause());
            message = (Settings2) ((LegacyBuilder) Settings2.defaultInstance.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(Settings2 valueToWrite) {
        // Null reads the current settings; a message is serialized and sent in a set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
