/*
 * Converts the tool's Hcu brightness setting between STP frames and EnumPairMessage protobuf
 * messages. decode logs the frame, takes its payload with readPayloadData and parses it. encode
 * turns a null argument into a get-data request and anything else into a set-data frame. The
 * command type is fixed here, and options and mode go unchanged to ToolStpDataCoder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.EnumPairMessage;
import app.proto.EnumPairMessageBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class HcuBrightnessCoder extends ToolStpDataCoder<EnumPairMessage> {
    public HcuBrightnessCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_HCU_BRIGHTNESS, options, mode);
    }

    @Override
    public EnumPairMessage decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        EnumPairMessage message;

        try {
            // A parse failure does not propagate: the catch logs the cause and falls back to an
            // empty message built from the default instance, so the caller gets a message with no
            // fields set.
            message = (EnumPairMessage) MessageParser.parseFrom(EnumPairMessage.DEFAULT_INSTANCE, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("HcuBrightness Decoding message failed due to : %s", e.getCause());
            message = (EnumPairMessage) ((EnumPairMessageBuilder) EnumPairMessage.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(EnumPairMessage valueToWrite) {
        // Null means read, so a get-data frame is built; any message is serialized with
        // toByteArray and wrapped in a set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
