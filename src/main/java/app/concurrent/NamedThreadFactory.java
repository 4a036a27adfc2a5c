/*
 * Creates threads with numbered names in one of two naming styles, chosen by the constructor
 * argument. Each instance keeps one atomic counter that every newThread call draws from.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread factory for concurrent thread pool operations.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadNumber;
    public final int variant;


    public NamedThreadFactory(int i) {
        this.variant = i;
        // Variant 1 starts counting at 0 and every other variant at 1. Variant 0 therefore names
        // its threads "ModernAsyncTask #1", "#2", and so on, while variant 1 names them
        // arch_disk_io_0, arch_disk_io_1, and so on.
        switch (i) {
            case 1:
                this.threadNumber = new AtomicInteger(0);
                return;
            default:
                this.threadNumber = new AtomicInteger(1);
                return;
        }
    }


    @Override
    public final Thread newThread(Runnable r) {
        // Only variant 0 uses the ModernAsyncTask style; any other variant, including ones above
        // 1, falls to arch_disk_io_. getAndIncrement keeps the numbers distinct when several
        // threads ask at once.
        switch (variant) {
            case 0:
                return new Thread(r, "ModernAsyncTask #" + this.threadNumber.getAndIncrement());
            default:
                Thread t = new Thread(r);
                t.setName("arch_disk_io_" + this.threadNumber.getAndIncrement());
                return t;
        }
    }
}
