/*
 * Encodes and decodes the SyncOptions protobuf carried by MESSAGE_WORKLIGHT_BRIGHTNESS frames. A
 * null argument to encode asks for the current value, and a message is serialized into a set
 * frame. decode unwraps the frame's payload and parses it, returning an empty SyncOptions when
 * parsing fails.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Uint32Builder;
import app.proto.SyncOptions;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class WorkLightBrightnessCoder extends ToolStpDataCoder<SyncOptions> {

    /**
     * The brightness command type is fixed, so instances differ only in packet index and count.
     */
    public WorkLightBrightnessCoder(int packetIndex, int packetCount) {
        super(StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS, packetIndex, packetCount);
    }


    @Override
    public byte[] encode(SyncOptions value) {
        // null means read: a get frame carrying no data is built instead of a write.
        if (value == null) {
            // Reading is done with no data
            return createStpGetDataFrame();
        }
        return createStpSetDataFrame(value.toByteArray());
    }

    @Override
    public SyncOptions decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        // readPayloadData isolates the protobuf bytes from the received frame before parsing.
        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            // Parsing is typed by the default instance handed to MessageParser.
            return (SyncOptions) MessageParser.parseFrom(SyncOptions.defaultInstance, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("WorklightBrightness Decoding message failed due to : %s", e.getCause());
            // A malformed payload results in an empty SyncOptions instead of an exception; the
            // error appears only in the log.
            return (SyncOptions) ((Uint32Builder) SyncOptions.defaultInstance.newBuilderForType()).build();
        }
    }
}
