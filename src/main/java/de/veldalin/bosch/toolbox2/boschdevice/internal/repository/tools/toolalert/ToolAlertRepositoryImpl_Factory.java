/*
 * Dagger factory for ToolAlertRepositoryImpl: create hands out one shared factory kept in a nested
 * holder, and get builds a fresh repository through newInstance on every call, since the
 * constructor needs no injected arguments.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import dagger.internal.Factory;

public final class ToolAlertRepositoryImpl_Factory implements Factory {

    public static ToolAlertRepositoryImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ToolAlertRepositoryImpl newInstance() {
        return new ToolAlertRepositoryImpl();
    }

    @Override
    public ToolAlertRepositoryImpl get() {
        return newInstance();
    }

    /**
     * The holder class is initialised on first access to INSTANCE, so the shared factory is
     * created lazily and exactly once.
     */
    public static final class InstanceHolder {
        static final ToolAlertRepositoryImpl_Factory INSTANCE = new ToolAlertRepositoryImpl_Factory();

        private InstanceHolder() {}
    }
}
