package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

/**
 * Both providers are queried on every get(), so each call builds a new strategy from their current
 * values.
 */
public final class SharedPreferencesFloodlightDataStorageStrategy_Factory implements Q2.b_2 {
    private final Q2.b_2 preferencesProvider;
    private final Q2.b_2 serializerProvider;

    private SharedPreferencesFloodlightDataStorageStrategy_Factory(Q2.b_2 preferencesProvider,
            Q2.b_2 serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.serializerProvider = serializerProvider;
    }

    @Override
    public SharedPreferencesFloodlightDataStorageStrategy get() {
        return newInstance((SharedPreferences) preferencesProvider.get(),
                (Serializer) serializerProvider.get());
    }

    public static SharedPreferencesFloodlightDataStorageStrategy_Factory create(Q2.b_2 preferencesProvider,
            Q2.b_2 serializerProvider) {
        return new SharedPreferencesFloodlightDataStorageStrategy_Factory(preferencesProvider,
                serializerProvider);
    }

    public static SharedPreferencesFloodlightDataStorageStrategy newInstance(SharedPreferences preferences,
            Serializer serializer) {
        return new SharedPreferencesFloodlightDataStorageStrategy(preferences, serializer);
    }
}
