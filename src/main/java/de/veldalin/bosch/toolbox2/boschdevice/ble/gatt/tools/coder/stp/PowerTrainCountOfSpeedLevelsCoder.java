/*
 * Converts the powertrain count of speed levels between STP frames and Ping protobuf messages.
 * decode logs the raw frame, extracts the payload with readPayloadData and parses it, substituting
 * an empty message on failure. encode builds a get-data request for null and a set-data frame
 * carrying the serialized message otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Ping;
import app.proto.PingBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class PowerTrainCountOfSpeedLevelsCoder extends ToolStpDataCoder<Ping> {
    public PowerTrainCountOfSpeedLevelsCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS, options, mode);
    }

    @Override
    public Ping decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        Ping message;

        try {
            // When the payload cannot be parsed, the cause is logged and an empty Ping from the
            // default instance is returned in place of the exception.
            message = (Ping) MessageParser.parseFrom(Ping.defaultInstance, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("PowertrainCountOfSpeedLevels Decoding message failed due to : %s", e.getCause());
            message = (Ping) ((PingBuilder) Ping.defaultInstance.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(Ping valueToWrite) {
        // A null value reads the count; a message is written through toByteArray in a set-data
        // frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
