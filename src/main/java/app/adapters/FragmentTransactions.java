/*
 * Converts between protocol numbers, enum codes and model values, reads the clock and joins
 * strings for several screens. Every number-to-code method goes through code and every
 * code-to-number method subtracts one, so the two directions undo each other for non-negative
 * numbers: number 2 gives code 3, and code 3 gives 2 again. The names differ only in where they
 * are called from, and the string helpers concatenate their arguments in the order each signature
 * states.
 */
package app.adapters;

import java.util.TimeZone;

/**
 * Static helpers shared by several screens. The STP protocol part works on enum codes: a code is
 * the enum's number plus one, and 0 stands for a number the protocol does not know.
 */
public final class FragmentTransactions {

    private FragmentTransactions() {
    }

    // Protocol numbers -> enum codes (0 = unknown number)

    private static int code(int number) {
        // Any negative number maps to code 0, while 0 becomes 1 and 7 becomes 8, so code 0 marks
        // an unknown number and no known one.
        return number >= 0 ? number + 1 : 0;
    }

    public static int validate(int number) { return code(number); }
    public static int fromNumber(int number) { return code(number); }
    public static int isValidKind(int number) { return code(number); }
    public static int isValidLevel(int number) { return code(number); }
    public static int isValidType(int number) { return code(number); }
    public static int isValidScale(int number) { return code(number); }
    public static int isFirstValid(int number) { return code(number); }
    public static int isSecondValid(int number) { return code(number); }
    public static int isThirdValid(int number) { return code(number); }
    public static int validKind(int number) { return code(number); }
    public static int validMode(int number) { return code(number); }
    public static int validPriority(int number) { return code(number); }
    public static int modeOfOperationForNumber(int number) { return code(number); }
    public static int modeOfOperationFromNumber(int number) { return code(number); }
    public static int modeOfOperationCode(int number) { return code(number); }
    public static int spindleMotionForNumber(int number) { return code(number); }
    public static int spindleMotionFromNumber(int number) { return code(number); }
    public static int spindleMotionCode(int number) { return code(number); }
    public static int applicationSelectForNumber(int number) { return code(number); }
    public static int applicationSelectCode(int number) { return code(number); }
    public static int restrictionLevelFromNumber(int number) { return code(number); }
    public static int statusValue(int number) { return code(number); }

    // Enum codes -> protocol numbers and model values (which share the numbering)

    public static int forKind(int code) { return code - 1; }
    /**
     * Each of these subtracts one, so code 0, the unknown marker, comes back as -1 rather than as
     * a known number; code 5 gives 4.
     */
    public static int forLevel(int code) { return code - 1; }
    public static int forMode(int code) { return code - 1; }
    public static int forPriority(int code) { return code - 1; }
    public static int toModeValue(int code) { return code - 1; }
    public static int toPriorityValue(int code) { return code - 1; }
    public static int toModeOfOperation(int code) { return code - 1; }
    public static int modeOfOperationFromCode(int code) { return code - 1; }
    public static int modeOfOperationValue(int code) { return code - 1; }
    public static int toSpindleMotion(int code) { return code - 1; }
    public static int spindleMotionFromCode(int code) { return code - 1; }
    public static int toApplicationSelect(int code) { return code - 1; }
    public static int applicationSelectFromCode(int code) { return code - 1; }

    // Model values -> enum codes

    public static int toModeIndex(int value) { return code(value); }
    /**
     * Model values share the protocol numbering, so they take the same plus-one path, and a
     * negative value gives 0.
     */
    public static int toKindIndex(int value) { return code(value); }
    public static int toPriorityIndex(int value) { return code(value); }

    // Time

    public static long currentTimeMillis() {
        // These five all give milliseconds since the epoch and can be used in place of one
        // another.
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /** Wall-clock milliseconds in the device's time zone. */
    public static long getCurrentLocalTime() {
        long now = System.currentTimeMillis();
        // The offset is taken for the current instant, so daylight saving is included: in a zone
        // one hour ahead of UTC the result is now plus 3,600,000.
        return now + TimeZone.getDefault().getOffset(now);
    }

    // Strings

    /** builder + a + b, e.g. a folder, a separator and a name. */
    public static String concat(StringBuilder builder, String a, String b) {
        // Appends to the caller's builder, so a reused builder keeps growing: with "a" already in
        // it, concat(builder, "/", "b") returns "a/b" and leaves "a/b" in the builder.
        return builder.append(a).append(b).toString();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix + value. */
    public static String concat(Object value, String prefix) {
        // The value comes first in the signature but last in the result: concat(5, "id = ") gives
        // "id = 5".
        return prefix + value;
    }

    /**
     * Both path helpers forward to the builder form of concat and share its growing builder.
     */
    public static String joinPath(StringBuilder builder, String separator, String name) {
        return concat(builder, separator, name);
    }

    public static String appendSegment(StringBuilder builder, String separator, String name) {
        return concat(builder, separator, name);
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinParts(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinNumber(int number, String prefix, String suffix) {
        // joinNumber(3, "(", ")") gives "(3)".
        return prefix + number + suffix;
    }

    /** An SQL where clause such as "id = 5" for a numeric id. */
    public static String buildClause(Object value, String prefix) {
        // The value's toString is appended as it is: buildClause(5, "id = ") gives "id = 5".
        return prefix + value;
    }

    public static String padLeft(int number, String pad) {
        // The pad is put in front once, whatever the number's length: padLeft(7, "0") gives "07"
        // and padLeft(12, "0") gives "012".
        return pad + number;
    }
}
