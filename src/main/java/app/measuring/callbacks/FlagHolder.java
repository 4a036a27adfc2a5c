/*
 * Mutable holder for one public boolean flag, with no logic.
 */
package app.measuring.callbacks;

public final class FlagHolder {

    public boolean flag;
}
