/*
 * Holds one static thread pool, created once when the class loads, that every subclass's tasks
 * share.
 */
package app.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base task backed by a shared thread pool.
 */
public abstract class TaskExecutor implements Runnable {

    public static final ThreadPoolExecutor executor;

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory(0);
        LinkedBlockingQueue blockingQueue = new LinkedBlockingQueue(10);
        // The pool keeps 5 core threads. Threads beyond those are added only once the 10-slot
        // queue is full, up to 128, and idle extras end after 1 second.
        executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
                blockingQueue, threadFactory);
    }
}
