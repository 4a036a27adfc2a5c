/*
 * Packs RawEnumMessage protobufs into STP frames for MESSAGE_TOOL_PERMISSION and unpacks them
 * again. encode requests the value when handed null and writes it otherwise. decode strips the
 * framing, parses the payload and returns an empty message when the bytes are not a valid
 * RawEnumMessage.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.OptionalMessageBuilder;
import app.proto.RawEnumMessage;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolPermissionCoder extends ToolStpDataCoder<RawEnumMessage> {

    /**
     * The permission command type is fixed; the caller chooses only the packet index and count.
     */
    public ToolPermissionCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_PERMISSION, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(RawEnumMessage value) {
        // null is the read case, producing a get frame without data instead of serializing a
        // message.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public RawEnumMessage decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        // Only the payload, with the STP framing removed by readPayloadData, is handed to the
        // protobuf parser.
        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (RawEnumMessage) MessageParser.parseFrom(RawEnumMessage.DEFAULT_INSTANCE, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolPermission Decoding message failed due to : %s", e.getCause());
            // On invalid input the cause is logged and an empty message built from the default
            // instance is returned instead of rethrowing.
            return (RawEnumMessage) ((OptionalMessageBuilder) RawEnumMessage.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
    }
}
