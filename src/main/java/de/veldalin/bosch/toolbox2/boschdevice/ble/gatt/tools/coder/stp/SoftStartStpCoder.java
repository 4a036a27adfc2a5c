/*
 * Converts the soft start setting between STP frames and FlagMessage protobuf messages. decode
 * logs the frame, extracts the payload and parses it, returning an empty FlagMessage if parsing
 * fails. encode builds a get-data request for null and otherwise a set-data frame with the
 * serialized message.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.FlagMessage;
import app.proto.FlagMessageBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

/**
 * Encoding and decoding of Soft start messages
 */
public class SoftStartStpCoder extends ToolStpDataCoder<FlagMessage> {
    public SoftStartStpCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_SOFT_START, options, mode);
    }

    @Override
    public FlagMessage decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));

        byte[] raw = readPayloadData(value);
        FlagMessage message;

        try {
            // A parse failure is logged and replaced by an empty FlagMessage from the default
            // instance, so decode does not throw for malformed payloads; the log text names a
            // different setting than this coder.
            message = (FlagMessage) MessageParser.parseFrom(FlagMessage.DEFAULT_INSTANCE, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("PowertrainTargetSpeedProfileSettings Decoding message failed due to : %s", e.getCause());
            message = (FlagMessage) ((FlagMessageBuilder) FlagMessage.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(FlagMessage valueToWrite) {
        // Null reads the current soft start flag; a message is written through toByteArray in a
        // set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
