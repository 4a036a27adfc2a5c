package de.veldalin.bosch.toolbox2.boschdevice.utils;

import android.os.Looper;

/**
 * Utility class for managing threads.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    @SuppressWarnings("serial")
    public static class WrongThreadException extends RuntimeException {
        public WrongThreadException() {
        }

        public WrongThreadException(final String message) {
            super(message);
        }

        public WrongThreadException(final String message, final Throwable cause) {
            super(message, cause);
        }

        public WrongThreadException(final Throwable cause) {
            super(cause);
        }

    }

    /**
     * Checks that the caller runs on the UI thread.
     *
     * @throws WrongThreadException - {@code unchecked} in case the method is not called from a UI thread.
     */
    public static void ensureMainThread() {
        // Compares thread identity with the main looper's thread, so it works even when the
        // current thread has no looper.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new WrongThreadException("Not called from UI thread");
        }
    }

}
