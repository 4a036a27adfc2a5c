/*
 * Converts between ExportSettings protobuf messages and STP frames for the MESSAGE_SOFTWARE_UPDATE
 * command, using the framing helpers inherited from ToolStpDataCoder. encode builds either a read
 * frame or a write frame, and decode extracts the payload from a frame and parses it into a
 * message.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.ExportSettingsBuilder;
import app.proto.ExportSettings;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class SoftwareUpdateCoder extends ToolStpDataCoder<ExportSettings> {

    /**
     * The command type is fixed for this class, so only the packet index and count differ between
     * instances.
     */
    public SoftwareUpdateCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_SOFTWARE_UPDATE, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(ExportSettings value) {
        // A null value means a read request, so a get frame with no data is built; otherwise the
        // message's serialized bytes become the payload of a set frame.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public ExportSettings decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (ExportSettings) MessageParser.parseFrom(ExportSettings.DEFAULT_INSTANCE, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("NodeComoConfirmation Decoding message failed due to : %s", e.getCause());
            // A payload that fails to parse yields an empty message built from the default
            // instance instead of an exception, so callers always get an ExportSettings and the
            // failure shows only in the log.
            return (ExportSettings) ((ExportSettingsBuilder) ExportSettings.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
    }
}
