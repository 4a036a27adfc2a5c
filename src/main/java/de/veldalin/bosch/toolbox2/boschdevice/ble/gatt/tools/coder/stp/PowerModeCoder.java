/*
 * Converts the POWER mode setting between STP frames and Options2 protobuf messages and supplies a
 * preset builder. getBuilder returns a builder whose message already has mode 3 marked present,
 * ready for build() and encode. decode extracts and parses the payload, returning an empty
 * Options2 if parsing fails. encode turns null into a get-data request and a message into a
 * set-data frame.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Options2;
import app.proto.ProxyBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

/**
 * Encoding and decoding of POWER mode messages
 */
public class PowerModeCoder extends ToolStpDataCoder<Options2> {

    public PowerModeCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_POWER_MODE, options, mode);
    }

    /**
     * Building the returned builder without further changes gives an Options2 with bitField 1 and
     * mode 3; callers may still change fields before build().
     */
    public static ProxyBuilder getBuilder() {
        ProxyBuilder builder = (ProxyBuilder) Options2.defaultInstance.newBuilderForType();
        // mode is presence bit 1; the builder's instance is written directly
        builder.copyOnWrite();
        Options2 options = (Options2) builder.instance;
        options.bitField |= 1;
        options.mode = 3;
        return builder;
    }

    @Override
    public Options2 decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        Options2 message;

        try {
            // On InvalidProtocolBufferException the cause is logged and an empty Options2 is
            // returned, so decode does not throw for malformed input.
            message = (Options2) MessageParser.parseFrom(Options2.defaultInstance, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ComoPowerMode Decoding message failed due to : %s", e.getCause());
            message = (Options2) ((ProxyBuilder) Options2.defaultInstance.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(Options2 valueToWrite) {
        // Null requests the current mode; a message is serialized and sent in a set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }

}
