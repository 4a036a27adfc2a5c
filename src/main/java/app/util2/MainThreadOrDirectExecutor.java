/*
 * Executor with two modes. Mode 0 posts each command to the main thread's looper, so the command
 * runs later there even when called from the main thread. Any other mode runs the command at once
 * on the calling thread.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadOrDirectExecutor implements Executor {

    public final int mode;

    public MainThreadOrDirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        switch (mode) {
            case 0:
                new Handler(Looper.getMainLooper()).post(command);
                return;
            default:
                command.run();
                return;
        }
    }
}
