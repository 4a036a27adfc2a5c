/*
 * Dagger factory for the shared-preferences floodlight storage: it keeps providers for the
 * preferences and the serializer, and builds a new storage object from them on each get.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesFloodlightDataStorageStrategy_Factory implements Factory {
    /**
     * The providers are raw, so get casts each supplied value to the type the constructor needs.
     */
    private final Provider preferencesProvider;
    private final Provider serializerProvider;

    private SharedPreferencesFloodlightDataStorageStrategy_Factory(Provider preferencesProvider,
            Provider serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.serializerProvider = serializerProvider;
    }

    @Override
    public SharedPreferencesFloodlightDataStorageStrategy get() {
        // Both providers are asked again on every call, so each get yields a separate storage
        // object that wraps whatever the providers return at that moment.
        return newInstance((SharedPreferences) preferencesProvider.get(),
                (Serializer) serializerProvider.get());
    }

    public static SharedPreferencesFloodlightDataStorageStrategy_Factory create(Provider preferencesProvider,
            Provider serializerProvider) {
        return new SharedPreferencesFloodlightDataStorageStrategy_Factory(preferencesProvider,
                serializerProvider);
    }

    public static SharedPreferencesFloodlightDataStorageStrategy newInstance(SharedPreferences preferences,
            Serializer serializer) {
        return new SharedPreferencesFloodlightDataStorageStrategy(preferences, serializer);
    }
}
