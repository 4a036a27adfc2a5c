package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import java.util.concurrent.atomic.AtomicInteger;

public final class Generator {

    private Generator() {
    }

    /** Next id from the counter: always positive, wrapping back to 1 before it overflows. */
    public static int generateId(AtomicInteger nextId) {
        for (;;) {
            final int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
