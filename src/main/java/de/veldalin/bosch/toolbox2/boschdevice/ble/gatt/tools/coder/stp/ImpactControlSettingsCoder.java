/*
 * Converts impact control settings between STP frames and ClientSettings protobuf messages. It
 * also offers a static factory, getBuilder, that prepares a builder from two raw input codes.
 * decode extracts the payload and parses it, falling back to an empty message on failure. encode
 * sends a get-data request for null and a set-data frame otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import app.adapters.FragmentTransactions;

import protobase.MessageParser;

import app.proto.ClientSettings;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ImpactControlSettingsCoder extends ToolStpDataCoder<ClientSettings> {
    public ImpactControlSettingsCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS, options, mode);
    }

    /**
     * Each input is mapped to one of two codes: interruptMode 0x06 gives mode 0x07 and any other
     * value gives 0x08, while interruptLevel 0x02 gives level 0x03 and any other value gives 0x02.
     * For example, getBuilder(2, 6) yields a builder with mode from 0x07, level from 0x03 and
     * bitField 3. The builder is returned unbuilt, so callers can still change it before build().
     */
    public static ClientSettings.Builder getBuilder(int interruptLevel, int interruptMode) {
        ClientSettings.Builder builder = (ClientSettings.Builder) ClientSettings.defaultInstance.newBuilderForType();

        // mode is presence bit 1, level is presence bit 2; the builder's instance is written directly
        int mode = interruptMode == 0x06 ? 0x07 : 0x08;
        // copyOnWrite runs before each direct write to builder.instance so that the builder
        // mutates its own copy rather than an instance shared with a built message or the default
        // instance.
        builder.copyOnWrite();
        ClientSettings settings = (ClientSettings) builder.instance;
        settings.bitField |= 1;
        settings.mode = FragmentTransactions.forMode(mode);

        // The level is set after the mode and ORs its presence bit into the existing bitField, so
        // the mode bit set above is kept.
        int level = interruptLevel == 0x02 ? 0x03 : 0x02;
        builder.copyOnWrite();
        settings = (ClientSettings) builder.instance;
        settings.bitField = 2 | settings.bitField;
        settings.level = FragmentTransactions.forLevel(level);

        return builder;
    }

    @Override
    public ClientSettings decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        byte[] raw = readPayloadData(value);
        ClientSettings message;

        try {
            // On InvalidProtocolBufferException the cause is logged and an empty ClientSettings is
            // returned instead of an exception.
            message = (ClientSettings) MessageParser.parseFrom(ClientSettings.defaultInstance, raw);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ImpactControlSettings Decoding message failed due to : %s", e.getCause());
            message = (ClientSettings) ((ClientSettings.Builder) ClientSettings.defaultInstance.newBuilderForType()).build();
        }
        return message;
    }

    @Override
    public byte[] encode(ClientSettings valueToWrite) {
        // A null argument requests the current settings with a get-data frame; a message is
        // serialized and sent as a set-data frame.
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
