/*
 * Maps Settings3 protobuf messages to and from STP frames for MESSAGE_TOOL_ACCESS_TOKEN. A null
 * argument to encode asks the device for the value, and a non-null one writes it; decode turns a
 * received frame back into a Settings3.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.SettingsBuilder;
import app.proto.Settings3;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ToolAccessTokenCoder extends ToolStpDataCoder<Settings3> {

    /**
     * Only the packet position is chosen by the caller; the access-token command type is always
     * used.
     */
    public ToolAccessTokenCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_TOOL_ACCESS_TOKEN, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(Settings3 value) {
        // null selects the read path; any message, even an empty one, is serialized and sent as a
        // write.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public Settings3 decode(byte[] values) {
        // The complete received frame is logged before readPayloadData removes the framing, so the
        // log shows what actually arrived.
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (Settings3) MessageParser.parseFrom(Settings3.defaultInstance, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ToolAccessToken Decoding message failed due to : %s", e.getCause());
            // On a parse error the caller receives an empty Settings3 rather than null or an
            // exception.
            return (Settings3) ((SettingsBuilder) Settings3.defaultInstance.newBuilderForType()).build();
        }
    }
}
