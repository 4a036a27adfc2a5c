/*
 * Runnable that sets a shared AtomicBoolean to true when run; the case 0 and default branches do
 * the same, so kind does not change the outcome.
 */
package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetter implements Runnable {
    public final int kind;
    public final AtomicBoolean flag;

    public FlagSetter(AtomicBoolean atomicBoolean, int i) {
        this.kind = i;
        this.flag = atomicBoolean;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.flag.set(true);
                return;
            default:
                this.flag.set(true);
                return;
        }
    }
}
