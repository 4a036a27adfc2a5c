/*
 * Failure state holding a Throwable; toString gives, for example, FAILURE (timeout), or FAILURE
 * (null) when the message is null.
 */
package app.util;

public final class ErrorState extends com.bumptech.glide.e_2 {

    public final Throwable throwable;

    public ErrorState(Throwable th) {
        super(0);
        this.throwable = th;
    }

    @Override
    public final String toString() {
        return "FAILURE (" + this.throwable.getMessage() + ')';
    }
}
