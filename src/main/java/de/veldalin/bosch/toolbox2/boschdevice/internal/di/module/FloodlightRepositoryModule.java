/*
 * Declares how floodlight and floodlight-group data are stored: each storage-strategy interface is
 * bound to its SharedPreferences implementation. Two SharedPreferences files are opened from a
 * Context under fixed names and told apart by the FloodlightPreferences and
 * FloodlightGroupPreferences qualifiers. Without the qualifiers, the two methods would offer the
 * same type and could not be distinguished. The strategy methods return their argument unchanged,
 * so the interface and the implementation refer to one object.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.FloodlightGroupPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.FloodlightPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SharedPreferencesFloodlightGroupDataStorageStrategy;

/**
 * *********************************************************************************************************************
 * MODULES
 */
public class FloodlightRepositoryModule {

  /**
   * File names passed to getSharedPreferences; changing either one makes stored data under the old
   * name unreachable.
   */
  private static final String PREFERENCES_FLOODLIGHT_NAME = "FloodlightRepository";
  private static final String PREFERENCES_FLOODLIGHT_GROUP_NAME = "FloodlightGroupRepository";

  /**
   * *******************************************************************************************************************
   * DATA STORAGE STRATEGY
   */

  public FloodlightDataStorageStrategy provideFloodlightDataStorageStrategy(SharedPreferencesFloodlightDataStorageStrategy dataStorageStrategy) {
    // Returned as is, so whoever injects the interface gets the very object built for the
    // implementation.
    return dataStorageStrategy;
  }

  public FloodlightGroupDataStorageStrategy provideFloodlightGroupDataStorageStrategy(SharedPreferencesFloodlightGroupDataStorageStrategy dataStorageStrategy) {
    return dataStorageStrategy;
  }

  /**
   * *******************************************************************************************************************
   * SHARED PREFERENCES
   */

  @FloodlightPreferences
  public SharedPreferences provideFloodlightSharedPreferences(Context context) {
    // MODE_PRIVATE keeps the file readable only by this app; calls with the same name return the
    // same stored data.
    return context.getSharedPreferences(PREFERENCES_FLOODLIGHT_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Qualifier that separates this SharedPreferences from the floodlight one, so group and device
   * data land in different files.
   */
  @FloodlightGroupPreferences
  public SharedPreferences provideFloodlightGroupSharedPreferences(Context context) {
    return context.getSharedPreferences(PREFERENCES_FLOODLIGHT_GROUP_NAME, Context.MODE_PRIVATE);
  }

}
