/*
 * Hands work off to an executor: start bundles the stored callback, key, cache and lifecycle with
 * the given SetupScope into a ProjectFragment and submits it.
 */
package app.util;

import app.cleanup.Cleanable;
import app.launch.Launcher;
import app.launch.SetupScope;

import java.util.concurrent.Executor;

public final class AsyncTaskLauncher implements Launcher {
    public final Executor executor;
    public final ControllerWriteFunc callback;
    public final String key;
    public final Cleanable cache;
    public final androidx.lifecycle.D_2 lifecycle;

    public AsyncTaskLauncher(Executor executor, ControllerWriteFunc controllerWriteFunc, String str, Cleanable cleanable, androidx.lifecycle.D_2 d_2) {
        this.executor = executor;
        this.callback = controllerWriteFunc;
        this.key = str;
        this.cache = cleanable;
        this.lifecycle = d_2;
    }

    @Override
    public final Object start(SetupScope setupScope) {
        // Returns Unit.INSTANCE as soon as execute returns, so the task's outcome is never
        // reported through this return value.
        this.executor.execute(new ProjectFragment(this.callback, this.key, this.cache, this.lifecycle, setupScope));
        return Unit.INSTANCE;
    }
}
