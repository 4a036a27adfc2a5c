package util;

/**
 * Small static helpers: string builders, and the enum codes of the STP protocol (a code is the
 * enum's number plus one, 0 stands for an unknown number; see app.adapters.FragmentTransactions).
 */
public final class Strings {

    private Strings() {
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /** Enum code -> protocol number. */
    public static int toValue(int code) {
        return code - 1;
    }

    public static int ordinal(int code) {
        return code - 1;
    }

    /** The codes of an enum with the given number of constants, in order: 1 to count. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int toKind(int code) {
        return code - 1;
    }

    public static int toNumber(int code) {
        return code - 1;
    }

    public static int forCause(int code) {
        return code - 1;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder folderBuilder(String folder) {
        return newBuilder(folder);
    }

    public static StringBuilder normalizePath(String path) {
        return newBuilder(path);
    }

    /** start + separator, to be continued by the caller. */
    public static StringBuilder withSeparator(Object start, String separator) {
        return new StringBuilder().append(start).append(separator);
    }

    public static StringBuilder newStringBuilder(String start, String separator) {
        return withSeparator(start, separator);
    }

    public static String normalize(Object value) {
        return String.valueOf(value);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** Whether two enum codes are the same. */
    public static boolean isEqual(int code, int other) {
        return code == other;
    }
}
