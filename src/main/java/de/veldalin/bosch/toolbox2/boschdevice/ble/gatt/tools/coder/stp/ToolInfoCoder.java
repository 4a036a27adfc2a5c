/*
 * Translates MultiFieldMessage protobufs to and from STP frames for MESSAGE_TOOL_INFO. encode
 * yields a payload-free get frame when given null and a set frame with the serialized message
 * otherwise. decode extracts the payload from a received frame and parses it, with an empty
 * message as the result on a parse error.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.MultiFieldMessageBuilder;
import app.proto.MultiFieldMessage;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolInfoCoder extends ToolStpDataCoder<MultiFieldMessage> {

    /**
     * The tool-info command type is fixed, so every instance builds frames for the same command.
     */
    public ToolInfoCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_INFO, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(MultiFieldMessage value) {
        // A null argument turns encode into a read request; a non-null one writes the message's
        // bytes.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public MultiFieldMessage decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            // MessageParser takes the default instance to determine which message type to parse.
            return (MultiFieldMessage) MessageParser.parseFrom(MultiFieldMessage.DEFAULT_INSTANCE, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolInfo Decoding message failed due to : %s", e.getCause());
            // Failure to parse is swallowed after logging, and an empty MultiFieldMessage is
            // returned so callers always receive a message.
            return (MultiFieldMessage) ((MultiFieldMessageBuilder) MultiFieldMessage.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
    }
}
