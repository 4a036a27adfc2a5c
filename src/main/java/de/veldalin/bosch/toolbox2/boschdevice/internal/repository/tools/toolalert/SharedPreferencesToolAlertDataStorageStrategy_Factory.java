/*
 * Supplies SharedPreferencesToolAlertDataStorageStrategy instances for injection, built from a
 * preferences provider and a serializer provider.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import android.content.SharedPreferences;

import javax.inject.Provider;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesToolAlertDataStorageStrategy_Factory implements Provider {
  private final Provider preferencesProvider;

  private final Provider serializerProvider;

  private SharedPreferencesToolAlertDataStorageStrategy_Factory(Provider preferencesProvider, Provider serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SharedPreferencesToolAlertDataStorageStrategy get() {
    // Each call asks both providers again and builds a new strategy, casting the raw provider
    // results to SharedPreferences and Serializer.
    return newInstance((SharedPreferences) preferencesProvider.get(), (Serializer) serializerProvider.get());
  }

  /**
   * Wraps the given providers in a factory; the private constructor makes this the only way to get
   * one.
   */
  public static SharedPreferencesToolAlertDataStorageStrategy_Factory create(Provider preferencesProvider, Provider serializerProvider) {
    return new SharedPreferencesToolAlertDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
  }

  /**
   * Builds a strategy straight from ready values, without going through providers.
   */
  public static SharedPreferencesToolAlertDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
    return new SharedPreferencesToolAlertDataStorageStrategy(preferences, serializer);
  }
}
