package de.veldalin.bosch.toolbox2.boschdevice.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Parsing {@code byte[]} helper class.
 */
public class BytesParser {

    public static final int SIZEOF_LONG = Long.SIZE / Byte.SIZE;

    /**
     * Reads a {@code long} value from a given byte array, considering the provided offset and length of the array.
     *
     * @param readBuffer - the value will be read from this byte array
     * @param offset     - offset in the given byte array
     * @param length     - length of the read data
     * @return long
     */
    public static long bytesToLong(final byte[] readBuffer, final int offset, final int length) {
        // Exactly 8 bytes are accepted, starting at offset. A shorter remainder of the buffer is
        // rejected instead of being read partially.
        if (length != 8 || offset + length > readBuffer.length) {
            throw new IllegalArgumentException("Wrong Length or Offset");
        }
        long res = 0;

        for (int i = offset; i < offset + length; i++) {
            // Big-endian. Masking with 0xFF stops sign extension, so bytes 00 00 00 00 00 00 01 02
            // give 0x0102 = 258, and FF in the last byte adds 255, not -1.
            res = (res << 8) ^ (readBuffer[i] & 0xFF);
        }

        return res;
    }

    /**
     * The last chunk may be shorter: 10 bytes split by 4 give chunks of 4, 4 and 2. An empty
     * source gives an empty list. chunksize must be positive or start never advances.
     */
    public static List<byte[]> divideArray(byte[] source, int chunksize) {

        List<byte[]> result = new ArrayList<>();
        int start = 0;
        while (start < source.length) {
            int end = Math.min(source.length, start + chunksize);
            result.add(Arrays.copyOfRange(source, start, end));
            start += chunksize;
        }

        return result;
    }

    /**
     * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] getBytesFromInt(int data) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (data >> 24);
        bytes[1] = (byte) (data >> 16);
        bytes[2] = (byte) (data >> 8);
        bytes[3] = (byte) (data);

        return bytes;
    }

    /**
     * Two-digit hex bytes joined by '.', with the byte at pos also shown as 8 binary digits. For
     * example, {0x0A, 0x05} with pos 1 gives "0A.05(00000101)". A pos outside the array adds no
     * binary part.
     */
    public static String bytesToString(byte[] bytes, int pos) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, n = bytes.length; i < n; i++) {
            byte b = bytes[i];
            if (i != 0) {
                sb.append('.');
            }
            String s = String.format(Locale.ROOT, "%X", b);
            if (s.length() == 1) {
                sb.append('0'); // fill leading '0' to make set of 2 hex chars
            }
            sb.append(s);
            if (i == pos) {
                String binary = Integer.toBinaryString(b & 0xff);
                String delim = String.format("(%8s)", binary).replace(' ', '0');
                sb.append(delim);
            }
        }

        return sb.toString();
    }

    /**
     * Big-endian, unsigned per byte: {0x01, 0x00} gives 256. An empty array gives 0. More than 4
     * bytes overflow the int.
     */
    public static int parseInt(byte[] bytes) {
        int value = 0;
        int n = bytes.length;
        for (int i = 0; i < n; ++i) {
            int shift = i * 8;
            value += (bytes[n - 1 - i] & 0x000000FF) << shift;
        }

        return value;
    }

    /**
     * In-place XOR swap from both ends. The middle element of an odd-length array stays where it
     * is.
     */
    public static void reverseArray(byte[] array) {
        int n = array.length;
        for (int i = 0; i < n / 2; i++) {
            array[i] ^= array[n - i - 1];
            array[n - i - 1] ^= array[i];
            array[i] ^= array[n - i - 1];
        }
    }
}
