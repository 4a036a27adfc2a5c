/*
 * Converts the powertrain RPM per speed level data between STP frames and SampleBatch protobuf
 * messages. decode logs the frame, extracts the payload and parses it. encode sends a get-data
 * request for null and a set-data frame with the serialized message otherwise. The command type is
 * fixed, while options and mode come from the caller.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.SampleBatch;
import app.proto.SampleBatchBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class PowerTrainRpmPerSpeedLevelCoder extends ToolStpDataCoder<SampleBatch> {
    public PowerTrainRpmPerSpeedLevelCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL, options, mode);
    }

    @Override
    public SampleBatch decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        SampleBatch message;

        try {
            // Unlike the sibling coders, this also catches NullPointerException thrown during
            // parsing. Either failure is logged and replaced by an empty SampleBatch, so this path
            // returns a message rather than throwing.
            message = (SampleBatch) MessageParser.parseFrom(SampleBatch.DEFAULT_INSTANCE, raw);
        } catch (NullPointerException | InvalidProtocolBufferException e) {
            Timber.e("PowertrainRpmPerSpeedLevel Decoding message failed due to : %s", e.getCause());
            message = (SampleBatch) ((SampleBatchBuilder) SampleBatch.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(SampleBatch valueToWrite) {
        // Null means read and yields a get-data frame; a non-null batch is serialized and sent as
        // a set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
