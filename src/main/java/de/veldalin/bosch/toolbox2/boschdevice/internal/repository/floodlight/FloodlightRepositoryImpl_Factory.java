/*
 * Dagger factory for the floodlight repository: create hands out one shared factory, while get and
 * newInstance each call the no-argument constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import dagger.internal.Factory;

public final class FloodlightRepositoryImpl_Factory implements Factory {

    @Override
    public FloodlightRepositoryImpl get() {
        return newInstance();
    }

    public static FloodlightRepositoryImpl_Factory create() {
        // The holder class is loaded on first access, so the shared factory is made lazily and
        // only once.
        return InstanceHolder.INSTANCE;
    }

    public static FloodlightRepositoryImpl newInstance() {
        return new FloodlightRepositoryImpl();
    }

    public static final class InstanceHolder {
        static final FloodlightRepositoryImpl_Factory INSTANCE = new FloodlightRepositoryImpl_Factory();

        private InstanceHolder() {
        }
    }
}
