/*
 * Converts Uint32Message protobufs to and from STP frames for MESSAGE_WORKLIGHT_AFTERGLOW. encode
 * produces a read request for null and a write of the serialized message otherwise. decode takes
 * the payload out of a received frame and parses it, yielding an empty message if the payload is
 * malformed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Uint32MessageBuilder;
import app.proto.Uint32Message;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class WorkLightAfterglowCoder extends ToolStpDataCoder<Uint32Message> {

    /**
     * Packet index and count are the only per-instance inputs; the afterglow command type is
     * fixed.
     */
    public WorkLightAfterglowCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_WORKLIGHT_AFTERGLOW, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(Uint32Message value) {
        // With no value to write, a get frame without payload asks the device for the current
        // setting.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public Uint32Message decode(byte[] values) {
        // Every received frame is logged in full before the payload is extracted.
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (Uint32Message) MessageParser.parseFrom(Uint32Message.DEFAULT_INSTANCE, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("WorklightAfterglowDuration Decoding message failed due to : %s", e.getCause());
            // A parse failure does not propagate: it is logged, and an empty Uint32Message from
            // the default instance's builder is returned.
            return (Uint32Message) ((Uint32MessageBuilder) Uint32Message.DEFAULT_INSTANCE.newBuilderForType()).build();
        }
    }
}
