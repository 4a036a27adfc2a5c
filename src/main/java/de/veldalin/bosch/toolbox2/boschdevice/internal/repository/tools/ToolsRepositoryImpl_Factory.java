/*
 * Supplies ToolsRepositoryImpl instances with no dependencies; create returns one shared factory
 * held by InstanceHolder, while get and newInstance build a new repository on every call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import javax.inject.Provider;

public final class ToolsRepositoryImpl_Factory implements Provider<ToolsRepositoryImpl> {

    @Override public ToolsRepositoryImpl get() {
        return newInstance();
    }

    public static ToolsRepositoryImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ToolsRepositoryImpl newInstance() {
        return new ToolsRepositoryImpl();
    }

    public static final class InstanceHolder {
        static final ToolsRepositoryImpl_Factory INSTANCE = new ToolsRepositoryImpl_Factory();

        private InstanceHolder() {}
    }
}
