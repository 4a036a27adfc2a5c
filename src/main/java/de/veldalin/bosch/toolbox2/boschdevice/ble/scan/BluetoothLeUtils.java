package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Bluetooth LE specific utilities.
 */
public class BluetoothLeUtils {

    /**
     * Creates a new byte array containing the {@code size} bytes at index {@code offset} from {@code data}
     *
     * @param data the source array
     * @param offset the offset where the copy will start
     * @param size the number of bytes to copy
     * @return a new byte array containing the data
     */
    public static byte[] extractBytes(final byte[] data, final int offset, final int size) {
        // A negative size throws NegativeArraySizeException. An offset plus size beyond
        // data.length throws IndexOutOfBoundsException. A size of 0 returns an empty array.
        byte[] result = new byte[size];
        System.arraycopy(data, offset, result, 0, size);
        return result;
    }

    /**
     * Checks if BT Adapter is turned ON, otherwise throws ISE
     *
     * @param bluetoothAdapter BT Adapter
     * @throws IllegalStateException if BT Adapter is OFF
     */
    public static void checkAdapterStateOn(final BluetoothAdapter bluetoothAdapter) {
        // A missing adapter is treated the same as one that is turned off.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new IllegalStateException("BT Adapter is not turned ON");
        }
    }

    /**
     * Test equality of two objects (either can be null)
     */
    public static boolean deepEquals(final Object a, final Object b) {
        // Two nulls are equal; null never equals a non-null object.
        if (a == null || b == null) {
            return a == b;
        } else if (a instanceof Object[] && b instanceof Object[]) {
            return Arrays.deepEquals((Object[]) a, (Object[]) b);
        } else if (a instanceof boolean[] && b instanceof boolean[]) {
            return Arrays.equals((boolean[]) a, (boolean[]) b);
        } else if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        } else if (a instanceof char[] && b instanceof char[]) {
            return Arrays.equals((char[]) a, (char[]) b);
        } else if (a instanceof double[] && b instanceof double[]) {
            return Arrays.equals((double[]) a, (double[]) b);
        } else if (a instanceof float[] && b instanceof float[]) {
            return Arrays.equals((float[]) a, (float[]) b);
        } else if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        } else if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[]) a, (long[]) b);
        } else if (a instanceof short[] && b instanceof short[]) {
            return Arrays.equals((short[]) a, (short[]) b);
        } else {
            // Arrays whose element types differ land here. Array equals compares references, so
            // they are unequal unless they are the same object.
            return a.equals(b);
        }
    }

    /**
     * {@link Map} equals that takes primitive byte array values into account

     * @param aScanRecordsMap A map of primitive byte arrays
     * @param bScanRecordsMap A map of primitive byte arrays
     * @param <T> key type
     * @return <code>true</code> if both maps have the same keys and equal values
     */
    public static <T> boolean equals(final Map<T, byte[]> aScanRecordsMap, final Map<T, byte[]> bScanRecordsMap) {
        // This also covers both maps being null.
        if (aScanRecordsMap == bScanRecordsMap) {
            return true;
        }

        if (aScanRecordsMap == null || bScanRecordsMap == null) {
            return false;
        }

        if (aScanRecordsMap.size() != bScanRecordsMap.size()) {
            return false;
        }

        final Set<T> aKeySet = aScanRecordsMap.keySet();
        final Set<T> bKeySet = bScanRecordsMap.keySet();
        // Equal size and equal key sets are checked first, so the loop below only has to compare
        // values.
        if (!aKeySet.equals(bKeySet)) {
            return false;
        }

        for (final T aKey : aKeySet) {
            // deepEquals compares byte[] values by content. A null value equals only another null
            // value.
            if (!BluetoothLeUtils.deepEquals(aScanRecordsMap.get(aKey), bScanRecordsMap.get(aKey))) {
                return false;
            }
        }
        return true;
    }

    /**
     * variant of {@link Map#toString()} that renders primitive byte arrays in human readable way
     * @param scanRecordsMap A map of primitive byte arrays
     * @param <T> key type
     * @return string representation of {@code scanRecordsMap}
     */
    public static <T> String toString(final Map<T, byte[]> scanRecordsMap) {
        if (scanRecordsMap == null) {
            return "null";
        }
        final int size = scanRecordsMap.size();
        if (size == 0) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder("{");
        for (final Iterator<Map.Entry<T, byte[]>> i = scanRecordsMap.entrySet().iterator(); i.hasNext(); ) {
            final T key = i.next().getKey();
            // Entries appear in the map's own iteration order. Values print through
            // Arrays.toString, e.g. [1, -2].
            sb.append(key)
                    .append("=")
                    .append(Arrays.toString(scanRecordsMap.get(key)));
            if (i.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append('}')
                .toString();
    }

    /**
     * variant of {@link SparseArray#equals(Object)} that takes primitive byte arrays into account
     * @param aScanRecordSet A sparse array of primitive byte arrays
     * @param bScanRecordSet A sparse array of primitive byte arrays
     * @return <code>true</code> if both arrays have the same keys and equal values
     */
    public static boolean equals(final SparseArray<byte[]> aScanRecordSet, final SparseArray<byte[]> bScanRecordSet) {
        if (aScanRecordSet == bScanRecordSet) {
            return true;
        }

        if (aScanRecordSet == null || bScanRecordSet == null) {
            return false;
        }

        if (aScanRecordSet.size() != bScanRecordSet.size()) {
            return false;
        }

        for (int i = 0 ; i < aScanRecordSet.size(); i++) {
            // SparseArray keeps its keys sorted, so two arrays with the same keys line up index by
            // index. A difference in keys shows up at the first index where they differ.
            if ((aScanRecordSet.keyAt(i) != bScanRecordSet.keyAt(i)) || !Arrays.equals(
                    aScanRecordSet.valueAt(i),
                    bScanRecordSet.valueAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * variant of {@link SparseArray#toString()} that renders primitive byte arrays in a human readable way
     * @param scanRecordSet A sparse array of primitive byte arrays
     * @return string representation of {@code scanRecordSet}
     */
    public static String toString(final SparseArray<byte[]> scanRecordSet) {
        if (scanRecordSet == null) {
            return "null";
        }
        final int size = scanRecordSet.size();
        if (size == 0) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < scanRecordSet.size(); i++) {
            sb.append(scanRecordSet.keyAt(i))
                    .append("=")
                    .append(Arrays.toString(scanRecordSet.valueAt(i)));
        }
        return sb.append('}')
                .toString();
    }
}
