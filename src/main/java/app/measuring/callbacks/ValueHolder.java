/*
 * Mutable holder that bundles a flag, a count and an untyped payload.
 */
package app.measuring.callbacks;

public final class ValueHolder {

    public boolean flag;
    public int count;
    public Object payload;
}
