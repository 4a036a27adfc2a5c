/*
 * Encodes and decodes the Mode protobuf carried by MESSAGE_TOOL_COMMAND frames. encode wraps a
 * serialized Mode in a set frame, or sends an empty get frame when given null. decode unwraps the
 * payload and parses it, falling back to an empty Mode on bad data.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.ModeBuilder;
import app.proto.Mode;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolCommandCoder extends ToolStpDataCoder<Mode> {

    /**
     * Packet index and count go to the base class together with the fixed tool-command type.
     */
    public ToolCommandCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_COMMAND, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(Mode value) {
        // Passing null is how a caller reads the current value instead of writing one.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public Mode decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            // Parsing starts from the default instance, which supplies the message type for
            // MessageParser.
            return (Mode) MessageParser.parseFrom(Mode.defaultInstance, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolCommand Decoding message failed due to : %s", e.getCause());
            // Returning an empty Mode keeps decode from ever returning null for malformed input.
            return (Mode) ((ModeBuilder) Mode.defaultInstance.newBuilderForType()).build();
        }
    }
}
