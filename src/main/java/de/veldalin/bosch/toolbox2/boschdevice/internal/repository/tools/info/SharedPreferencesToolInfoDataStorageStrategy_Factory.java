/*
 * Dagger factory for the info storage strategy. create keeps a preferences provider and a
 * serializer provider. Each get() pulls one value from both providers and constructs a new
 * strategy via newInstance, which is also usable directly with values already at hand.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class SharedPreferencesToolInfoDataStorageStrategy_Factory implements Factory {
  private final Provider preferencesProvider;

  private final Provider serializerProvider;

  private SharedPreferencesToolInfoDataStorageStrategy_Factory(Provider preferencesProvider, Provider serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SharedPreferencesToolInfoDataStorageStrategy get() {
    // Both providers are raw, so a value of the wrong type throws a ClassCastException at this
    // cast.
    return newInstance((SharedPreferences) preferencesProvider.get(), (Serializer) serializerProvider.get());
  }

  public static SharedPreferencesToolInfoDataStorageStrategy_Factory create(Provider preferencesProvider, Provider serializerProvider) {
    return new SharedPreferencesToolInfoDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
  }

  public static SharedPreferencesToolInfoDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
    return new SharedPreferencesToolInfoDataStorageStrategy(preferences, serializer);
  }
}
