/*
 * Argument checks that throw on failure, plus two shared executors: MAIN_THREAD posts to the main
 * looper and DIRECT runs commands inline.
 */
package app.util2;

public abstract class Preconditions {
    public static final MainThreadOrDirectExecutor MAIN_THREAD = new MainThreadOrDirectExecutor(0);
    public static final MainThreadOrDirectExecutor DIRECT = new MainThreadOrDirectExecutor(1);

    /**
     * Takes the message first and the condition second.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object value) {
        checkNotNullWithMessage(value, "Argument must not be null");
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
