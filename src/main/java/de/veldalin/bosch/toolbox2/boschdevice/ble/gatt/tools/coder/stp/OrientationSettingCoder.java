/*
 * Converts the tool orientation setting between STP frames and ZigZagIntMessage protobuf messages.
 * decode logs the frame, extracts the payload and parses it, using an empty message if parsing
 * fails. encode sends a get-data request for null and otherwise a set-data frame with the
 * serialized message.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.ZigZagIntMessage;
import app.proto.ZigZagIntMessageBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class OrientationSettingCoder extends ToolStpDataCoder<ZigZagIntMessage> {
    public OrientationSettingCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING, options, mode);
    }

    @Override
    public ZigZagIntMessage decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        ZigZagIntMessage message;

        try {
            // A parse failure is logged with its cause, and an empty message from the default
            // instance replaces the result, so decode does not throw for malformed payloads.
            message = (ZigZagIntMessage) MessageParser.parseFrom(ZigZagIntMessage.DEFAULT_INSTANCE, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolOrientationSettings Decoding message failed due to : %s", e.getCause());
            message = (ZigZagIntMessage) ((ZigZagIntMessageBuilder) ZigZagIntMessage.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(ZigZagIntMessage valueToWrite) {
        // Null selects the read request; any message becomes the payload of a set-data frame via
        // toByteArray.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
