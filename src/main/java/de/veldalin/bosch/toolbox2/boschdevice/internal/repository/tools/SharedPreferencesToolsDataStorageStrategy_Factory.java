/*
 * Provides SharedPreferencesToolsDataStorageStrategy instances from two injected providers. Each
 * get call asks both providers for their current values and builds a fresh strategy, so nothing is
 * cached here. create only wraps the providers, while newInstance constructs a strategy directly
 * from values already obtained.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import android.content.SharedPreferences;

import javax.inject.Provider;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesToolsDataStorageStrategy_Factory implements Provider<SharedPreferencesToolsDataStorageStrategy> {

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<Serializer> serializerProvider;

    private SharedPreferencesToolsDataStorageStrategy_Factory(Provider<SharedPreferences> preferencesProvider, Provider<Serializer> serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.serializerProvider = serializerProvider;
    }

    @Override public SharedPreferencesToolsDataStorageStrategy get() {
        // Each call yields a separate strategy that has its own lock.
        return newInstance(preferencesProvider.get(), serializerProvider.get());
    }

    public static SharedPreferencesToolsDataStorageStrategy_Factory create(Provider<SharedPreferences> preferencesProvider, Provider<Serializer> serializerProvider) {
        return new SharedPreferencesToolsDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
    }

    public static SharedPreferencesToolsDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
        return new SharedPreferencesToolsDataStorageStrategy(preferences, serializer);
    }
}
