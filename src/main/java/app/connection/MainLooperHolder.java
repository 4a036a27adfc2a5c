/*
 * Holds a Dispatcher for main-thread use; the shared static instance is built from Dispatcher(1)
 * and the main Looper.
 */
package app.connection;

import android.os.Looper;

import app.dispatch.Dispatcher;

public final class MainLooperHolder {
    public static final MainLooperHolder mainInstance = new MainLooperHolder(new Dispatcher(1), Looper.getMainLooper());
    public final Dispatcher dispatcher;

    public MainLooperHolder(Dispatcher dispatcher, Looper looper) {
        this.dispatcher = dispatcher;
    }
}
