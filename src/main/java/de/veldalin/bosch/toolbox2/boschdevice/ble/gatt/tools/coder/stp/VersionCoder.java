package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import com.google.protobuf.ByteString;
import protobase.MessageParser;

import app.proto.NamesBuilder;
import app.proto.Names;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.regex.Pattern;

/**
 * The command type comes from the caller, so this one read-only class serves whichever version
 * command it is given.
 */
public class VersionCoder extends ToolStpDataCoder<Names> {

    public VersionCoder(StpCommandType commandType, int packetIndex, int packetCount) {
        super(commandType, packetIndex, packetCount);
    }


    /**
     * A Helper method to convert a version string to a ByteString
     *
     * @param version String to parse
     * @return the ByteString to be read into the Proto field
     */
    public static ByteString getVersionAsByteString(String version) {
        // Convert version string to ByteString
        byte[] versionByteArray = new byte[3];
        // The dot is quoted because split takes a regex. A bare "." would match every character,
        // leave no parts and make all three bytes zero.
        String[] splitted = version.split(Pattern.quote("."));
        // The result is always 3 bytes. "1.2" gives {1, 2, 0}, a part of 300 keeps only its low
        // byte 44, and a fourth part throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < splitted.length; ++i)
            versionByteArray[i] = (byte) (Integer.parseInt(splitted[i]) & 0xFF);

        return ByteString.copyFrom(versionByteArray, 0, 3);
    }

    /**
     * A Helper method to convert a ByteString to a String
     *
     * @param byteString ByteString to parse
     * @return String that represents the given ByteString
     */
    public static String getVersionFromByteString(ByteString byteString) {
        // Convert version ByteString to readable String
        StringBuilder version = new StringBuilder();
        for (int i = 0; i < byteString.size(); ++i) {
            // Masking prints each byte unsigned, so 0xFF reads "255" rather than "-1", and {1, 2,
            // 3} gives "1.2.3".
            version.append(byteString.byteAt(i) & 0xFF);
            if (i < byteString.size() - 1) {
                version.append(".");
            }
        }
        return version.toString();
    }

    @Override
    public byte[] encode(Names value) {
        // We don't allow Version writing
        if (value != null)
            throw new IllegalStateException("Version Coder is not writable");

        // Reading is done with no data
        return createStpGetDataFrame();
    }

    @Override
    public Names decode(byte[] values) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(values, -1));

        byte[] payload = readPayloadData(values);

        // Decode the payload through the proto representation
        try {
            return (Names) MessageParser.parseFrom(Names.defaultInstance, payload);
        } catch (InvalidProtocolBufferException e) {
            Timber.e("ComoVersion Decoding message failed due to : %s", e.getCause());
            return (Names) ((NamesBuilder) Names.defaultInstance.newBuilderForType()).build();
        }
    }
}
