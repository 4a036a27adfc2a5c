package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

/**
 * Each get() asks both providers again and returns a new strategy; provider results are cast, so a
 * wrong type throws ClassCastException.
 */
public final class SharedPreferencesFloodlightGroupDataStorageStrategy_Factory implements Q2.b_2 {
  private final Q2.b_2 preferencesProvider;

  private final Q2.b_2 serializerProvider;

  /**
   * Private so instances are made only through create().
   */
  private SharedPreferencesFloodlightGroupDataStorageStrategy_Factory(Q2.b_2 preferencesProvider, Q2.b_2 serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SharedPreferencesFloodlightGroupDataStorageStrategy get() {
    return newInstance((SharedPreferences) preferencesProvider.get(), (Serializer) serializerProvider.get());
  }

  public static SharedPreferencesFloodlightGroupDataStorageStrategy_Factory create(Q2.b_2 preferencesProvider, Q2.b_2 serializerProvider) {
    return new SharedPreferencesFloodlightGroupDataStorageStrategy_Factory(preferencesProvider, serializerProvider);
  }

  public static SharedPreferencesFloodlightGroupDataStorageStrategy newInstance(SharedPreferences preferences, Serializer serializer) {
    return new SharedPreferencesFloodlightGroupDataStorageStrategy(preferences, serializer);
  }
}
