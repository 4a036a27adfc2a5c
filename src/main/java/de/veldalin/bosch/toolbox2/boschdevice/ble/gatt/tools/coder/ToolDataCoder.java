/*
 * Builds and parses the frames of the plain tool protocol for one CommandType. Request frames
 * start with its service id, a control byte and its two data id bytes, and responses carry their
 * payload after that same four-byte header. Subclasses implement Coder by calling
 * createGetDataFrame or createSetDataFrame in encode and readPayloadData in decode. The static
 * helpers turn payload bytes into numbers and into log text.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.Coder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;

import java.util.Arrays;
import java.util.Locale;

public abstract class ToolDataCoder<T> implements Coder<T> {

    /**
     * Supplies serviceId, the two dataId bytes and dataSize, which is the fixed payload length
     * that readPayloadData copies.
     */
    public final CommandType commandType;
    /**
     * Subclasses pass this to createSetDataFrame as waitForResponse; it stays true unless a
     * constructor sets it.
     */
    protected boolean sendResponse = true;

    public ToolDataCoder(final CommandType commandTypeValue) {
        commandType = commandTypeValue;
    }

    public ToolDataCoder(final CommandType commandTypeValue, final boolean sendResponseValue) {
        commandType = commandTypeValue;
        sendResponse = sendResponseValue;
    }

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x02} gives 0x0102 = 258 and an
     * empty array gives 0.
     */
    public static int parseInt(final byte[] input) {
        final int length = input.length;
        int result = 0;
        for (int i = 0; i < length; i++) {
            result += (input[length - i - 1] & 0xFF) << (8 * i);
        }
        return result;
    }

    /**
     * Writes dot-separated two-digit hex, and the byte at index highlighted also gets its 8-bit
     * binary form: {0x0A, 0x81} with highlighted 1 gives "0A.81(10000001)". Pass -1 to highlight
     * nothing.
     */
    public static String bytesToString(final byte[] value, final int highlighted) {
        final StringBuilder sb = new StringBuilder();
        final int max = value.length;
        for (int i = 0; i < max; i++) {
            if (i != 0) {
                sb.append('.');
            }
            final String hex = String.format(Locale.ROOT, "%X", value[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
            if (i == highlighted) {
                String binaryStr = Integer.toBinaryString(value[i] & 0xFF);
                binaryStr = String.format("(%8s)", binaryStr).replace(' ', '0');
                sb.append(binaryStr);
            }
        }
        return sb.toString();
    }

    public byte[] createGetDataFrame(final int slotNumber) {
        final byte[] frame;
        if (slotNumber == -1) { //no slot number appended
            frame = new byte[4];
            frame[1] = 34;
        } else {
            // The slot number adds a fifth byte, of which only its low eight bits are kept.
            frame = new byte[5];
            frame[1] = 35;
            frame[4] = (byte) (slotNumber & 0xFF);
        }
        frame[0] = commandType.serviceId;
        frame[2] = commandType.dataId[0];
        frame[3] = commandType.dataId[1];
        return frame;
    }

    public byte[] createSetDataFrame(final byte[] data, final boolean waitForResponse) {
        final byte[] frame = new byte[data.length + 4];
        frame[0] = commandType.serviceId;
        // Bits 5-6 carry the response flag, and the low five bits carry the data length plus the
        // two data id bytes. Two data bytes with waitForResponse give 0x60 | 4 = 0x64; a total
        // above 31 keeps only its low five bits.
        final int responseFlag = (waitForResponse ? 3 : 2) << 5;
        frame[1] = (byte) (responseFlag | (data.length + commandType.dataId.length) & 0x1F);
        frame[2] = commandType.dataId[0];
        frame[3] = commandType.dataId[1];
        System.arraycopy(data, 0, frame, 4, data.length);
        return frame;
    }

    public byte[] readPayloadData(final byte[] value) {
        // Skips the four-byte header and copies exactly dataSize bytes. A shorter response is
        // padded with zeros, and one with fewer than four bytes throws.
        return Arrays.copyOfRange(value, 4, commandType.dataSize + 4);
    }

    public static byte[] readPayloadData(final byte[] value, final int start, final int length) {
        // start counts from the first payload byte, not from the start of the frame.
        return Arrays.copyOfRange(value, start + 4, start + 4 + length);
    }
}
