/*
 * Dagger Factory for the SharedPreferences group storage. create only keeps the two providers;
 * each get asks them for a SharedPreferences and a Serializer and builds a new strategy through
 * newInstance. The providers are raw, so their results are cast in get, and a provider returning
 * another type fails there with ClassCastException, not at create.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesFloodlightGroupDataStorageStrategy_Factory implements Factory {
  private final Provider preferencesProvider;

  private final Provider serializerProvider;

  private SharedPreferencesFloodlightGroupDataStorageStrategy_Factory(Provider preferencesProvider, Provider serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SharedPreferencesFloodlightGroupDataStorageStrategy get() {
    // Each call builds a separate strategy with its own RxSharedPreferences wrapper.
    return newInstance((SharedPreferences) preferencesProvider.get(), (Serializer) serializerProvider.get());
  }

  public static SharedPreferencesFloodlightGroupDataStorageStrategy_Factory create(Provider preferencesProvider, Provider serializerProvider) {
    return new SharedPreferencesFloodlightGroupDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
  }

  public static SharedPreferencesFloodlightGroupDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
    return new SharedPreferencesFloodlightGroupDataStorageStrategy(preferences, serializer);
  }
}
