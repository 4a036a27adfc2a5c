/*
 * Serializes and parses the Label protobuf exchanged in MESSAGE_TOOL_IDENTITY_UUID frames. encode
 * sends a get frame for null and a set frame carrying the serialized Label otherwise. decode
 * removes the frame and parses the payload, returning an empty Label if parsing fails.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.LabelBuilder;
import app.proto.Label;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolIdentityUuidCoder extends ToolStpDataCoder<Label> {

    /**
     * The identity command type is fixed; index and count position this coder's packet.
     */
    public ToolIdentityUuidCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_IDENTITY_UUID, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(Label value) {
        // Calling encode with null is the read request for this value.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public Label decode(byte[] values) {
        // The raw frame is logged at warning level on every decode, before any parsing.
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (Label) MessageParser.parseFrom(Label.defaultInstance, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolIdentityUuid Decoding message failed due to : %s", e.getCause());
            // A decoding error gives an empty Label, not null, and is visible only in the error
            // log.
            return (Label) ((LabelBuilder) Label.defaultInstance.newBuilderForType()).build();
        }
    }
}
