package de.veldalin.bosch.toolbox2.boschdevice.utils;

import java.util.Objects;

public final class Assert {

    private Assert() {
    }

    /**
     * Performs a precondition check.
     *
     * @param text    - the text to check
     * @param message - the message to use in case of a violation
     * @throws IllegalArgumentException if the text is {@code null} or empty
     */
    public static void assertNotEmpty(final CharSequence text, final String message) {
        // Null and zero-length text both fail. Text made only of whitespace passes.
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException("The " + message + " is empty");
        }
    }

    /**
     * Performs a precondition check.
     *
     * @param reference - the reference to check
     * @param message   - the message to use in case of a violation
     * @throws IllegalArgumentException if the reference is {@code null}
     */
    public static void assertNotNull(final Object reference, final String message) {
        if (reference == null) {
            throw new IllegalArgumentException("The " + message + "is null");
        }
    }

    /**
     * Null-safe comparison: two nulls are equal, and null never equals a non-null object.
     */
    public static boolean equals(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
