/*
 * Makes threads that all get the same fixed name and the daemon flag given to the constructor;
 * daemon threads do not keep the JVM alive.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
