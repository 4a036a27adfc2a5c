/*
 * Holds a ToolsConfiguration and builds the tools-side objects from it: the device profiles, a BLE
 * scanner, the repositories and a holder that bundles them. Most methods bind an interface to its
 * implementation by returning the argument unchanged. provideToolsStorageHolder depends on five of
 * those interface bindings, so they must all be resolvable before a holder can be built. Only the
 * device manager carries the ToolsScope annotation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner21;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.ToolsScope;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepositoryImpl;

public class ToolsAppModule {

  /**
   * Set once in the constructor and read by provideDeviceProfiles and provideToolsConfiguration;
   * those methods return whatever it holds, including null.
   */
  private final ToolsConfiguration configuration;

  /**
   * The configuration is stored without checks; a null value surfaces later as a
   * NullPointerException in provideDeviceProfiles.
   */
  public ToolsAppModule(ToolsConfiguration configuration) {
    this.configuration = configuration;
  }

  /**
   * Returns the configuration's array itself, so every caller shares one array, and changes to its
   * elements are seen by all of them.
   */
  public DeviceProfile[] provideDeviceProfiles() {
    return configuration.deviceProfiles;
  }

  /**
   * Builds a new DeviceScanner21 on each call, giving it every configured profile instead of a
   * single one.
   */
  public DeviceScanner provideDeviceScanner(Context context, BluetoothAdapter bluetoothAdapter, DeviceProfile[] deviceProfiles) {
    return new DeviceScanner21(context, bluetoothAdapter, deviceProfiles);
  }

  /**
   * Binds the interface to its implementation by returning the argument unchanged; the next three
   * methods and provideToolsRepository follow the same pattern.
   */
  public ToolAlertRepository provideToolAlertRepository(ToolAlertRepositoryImpl preferencesDataStorage) {
    return preferencesDataStorage;
  }

  public ToolFeatureRepository provideToolFeatureRepository(ToolFeatureRepositoryImpl preferencesDataStorage) {
    return preferencesDataStorage;
  }

  public ToolInfoRepository provideToolInfoRepository(ToolInfoRepositoryImpl preferencesDataStorage) {
    return preferencesDataStorage;
  }

  public ToolModesLibraryRepository provideToolModesLibraryRepository(ToolModesLibraryRepositoryImpl preferencesDataStorage) {
    return preferencesDataStorage;
  }

  /**
   * Returns the same configuration object passed to the constructor.
   */
  public ToolsConfiguration provideToolsConfiguration() {
    return configuration;
  }

  /**
   * Annotated with ToolsScope; the other methods here carry no scope annotation.
   */
  @ToolsScope
  public ToolsDevicesManager provideToolsDeviceManager(ToolsDevicesManagerImpl toolsDeviceManager) {
    return toolsDeviceManager;
  }

  public ToolsRepository provideToolsRepository(ToolsRepositoryImpl preferencesDataStorage) {
    return preferencesDataStorage;
  }

  /**
   * Bundles the five repositories in this argument order; each one comes from its own binding
   * above.
   */
  public ToolsStorageHolder provideToolsStorageHolder(ToolsRepository toolsRepository, ToolAlertRepository toolAlertRepository,
                                               ToolFeatureRepository toolFeatureRepository, ToolInfoRepository toolInfoRepository,
                                               ToolModesLibraryRepository toolModesLibraryRepository) {
    return new ToolsStorageHolder(toolsRepository, toolAlertRepository, toolFeatureRepository, toolInfoRepository, toolModesLibraryRepository);
  }

}
