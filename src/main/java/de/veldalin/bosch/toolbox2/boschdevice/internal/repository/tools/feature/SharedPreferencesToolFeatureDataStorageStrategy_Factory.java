/*
 * Dagger factory that builds the feature storage strategy from two providers, one for the
 * preferences and one for the serializer. create only stores the providers. Each get() asks both
 * providers for a value and constructs a new strategy through newInstance, which can also be
 * called directly with ready values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesToolFeatureDataStorageStrategy_Factory implements Factory {
  private final Provider preferencesProvider;

  private final Provider serializerProvider;

  private SharedPreferencesToolFeatureDataStorageStrategy_Factory(Provider preferencesProvider, Provider serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SharedPreferencesToolFeatureDataStorageStrategy get() {
    // The providers are raw, so a provider that yields the wrong type fails here with a
    // ClassCastException.
    return newInstance((SharedPreferences) preferencesProvider.get(), (Serializer) serializerProvider.get());
  }

  public static SharedPreferencesToolFeatureDataStorageStrategy_Factory create(Provider preferencesProvider, Provider serializerProvider) {
    return new SharedPreferencesToolFeatureDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
  }

  public static SharedPreferencesToolFeatureDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
    return new SharedPreferencesToolFeatureDataStorageStrategy(preferences, serializer);
  }
}
