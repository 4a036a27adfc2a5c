/*
 * Handles STP frames for MESSAGE_TOOL_DATA_LOG whose payload is an IntListSettings protobuf.
 * encode decides between a read request and a write from whether its argument is null. decode
 * strips the frame through the inherited readPayloadData and parses the rest, substituting an
 * empty message when parsing fails.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.IntListSettingsBuilder;
import app.proto.IntListSettings;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolDataLogCoder extends ToolStpDataCoder<IntListSettings> {

    /**
     * The data-log command type is fixed here; the caller supplies only the packet position.
     */
    public ToolDataLogCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_DATA_LOG, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(IntListSettings value) {
        // No message means a read: only a get frame is built, with no payload.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public IntListSettings decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        // readPayloadData removes the STP framing so that only protobuf bytes reach the parser.
        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (IntListSettings) MessageParser.parseFrom(IntListSettings.DEFAULT_INSTANCE, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("NodeMcuDatalog Decoding message failed due to : %s", e.getCause());
            // An unparsable payload is logged and replaced by an empty IntListSettings built from
            // the default instance's builder, so the caller never sees the exception.
            return (IntListSettings) ((IntListSettingsBuilder) IntListSettings.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
    }
}
