/*
 * Static helpers for long duration values: an in-range value is nanoseconds shifted left one bit,
 * and anything larger is clamped to the INFINITE or NEG_INFINITE markers.
 */
package app.util.time;

import app.util.conversion.AppLogger;

public abstract class Duration2 implements Comparable {
    public static final int zeroValue;
    public static final long INFINITE;
    public static final long NEG_INFINITE;

    static {
        zeroValue = 0;
        int nanosInMillis = DurationConstants.NANOS_IN_MILLIS;
        INFINITE = AppLogger.fromRaw(4611686018427387903L);
        NEG_INFINITE = AppLogger.fromRaw(-4611686018427387903L);
    }

    // Adds a millisecond part and a nanosecond part; in range the result is
    // encoded in nanoseconds shifted left by one bit, otherwise it is clamped.
    public static final long fromMillisAndNanos(long millis, long nanos) {
        long nanosPerMilli = 1000000;
        long carriedMillis = nanos / nanosPerMilli;
        long totalMillis = millis + carriedMillis;
        if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
            int nanosInMillis = DurationConstants.NANOS_IN_MILLIS;
            return (totalMillis * nanosPerMilli + (nanos - carriedMillis * nanosPerMilli)) << 1;
        }
        return AppLogger.fromRaw(AppLogger.saturate(totalMillis));
    }

    /**
     * True for either infinite marker; every other value is finite.
     */
    public static final boolean isInfinite(long durationValue) {
        if (durationValue != INFINITE) {
            if (durationValue == NEG_INFINITE) {
                return true;
            }
            return false;
        }
        return true;
    }
}
