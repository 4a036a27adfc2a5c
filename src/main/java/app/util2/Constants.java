/*
 * Holds one integer constant, DEFAULT_VALUE, which is set to zero when the class initializes.
 */
package app.util2;

public abstract class Constants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Math.pow(10.0d, 6.0d);
    }
}
