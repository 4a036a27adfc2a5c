/*
 * Dagger members injector that fills an already constructed ToolsDevicesManagerImpl: injectMembers
 * pulls one value from each of seven providers, stores it in the matching field through a static
 * setter, then calls the instance's init hook. The static setters write the fields directly, so
 * those fields must be reachable from this package, and the factory calls the same setters in the
 * same order. The order among setters is free, but the init call must come after every field is
 * assigned.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.AssetManager;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;

public final class ToolsDevicesManagerImpl_MembersInjector implements MembersInjector {
  private final Provider contextProvider;

  private final Provider assetManagerProvider;

  private final Provider bluetoothAdapterProvider;

  private final Provider deviceScannerProvider;

  private final Provider hostGattGateProvider;

  private final Provider toolsStorageHolderProvider;

  private final Provider configurationProvider;

  /**
   * Parameters arrive in the same order as create's; the providers are raw, so a mismatched order
   * compiles and only fails when injectMembers casts the values.
   */
  private ToolsDevicesManagerImpl_MembersInjector(
      Provider deviceScannerProvider,
      Provider configurationProvider,
      Provider toolsStorageHolderProvider,
      Provider hostGattGateProvider,
      Provider bluetoothAdapterProvider,
      Provider assetManagerProvider,
      Provider contextProvider) {
    this.deviceScannerProvider = deviceScannerProvider;
    this.configurationProvider = configurationProvider;
    this.toolsStorageHolderProvider = toolsStorageHolderProvider;
    this.hostGattGateProvider = hostGattGateProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Entry point for the raw MembersInjector interface; it casts to the manager type, so any other
   * object throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((ToolsDevicesManagerImpl) instance);
  }

  /**
   * Each provider is read once per injection, so injecting the same instance twice overwrites
   * every field and runs the init hook a second time.
   */
  public void injectMembers(ToolsDevicesManagerImpl instance) {
    injectDeviceScanner(instance, (DeviceScanner)deviceScannerProvider.get());
    injectConfiguration(instance, (ToolsConfiguration)configurationProvider.get());
    injectToolsStorageHolder(instance, (ToolsStorageHolder)toolsStorageHolderProvider.get());
    injectHostGattGate(instance, (HostGattGate)hostGattGateProvider.get());
    injectBluetoothAdapter(instance, (BluetoothAdapter)bluetoothAdapterProvider.get());
    injectAssetManager(instance, (AssetManager)assetManagerProvider.get());
    injectContext(instance, (Context)contextProvider.get());
    injectInitAfterInjection(instance);
  }

  /**
   * Returns a new injector on each call; it keeps the providers rather than their values, so
   * values are read only when injection happens.
   */
  public static MembersInjector create(
      Provider deviceScannerProvider,
      Provider configurationProvider,
      Provider toolsStorageHolderProvider,
      Provider hostGattGateProvider,
      Provider bluetoothAdapterProvider,
      Provider assetManagerProvider,
      Provider contextProvider) {
    return new ToolsDevicesManagerImpl_MembersInjector(
        deviceScannerProvider,
        configurationProvider,
        toolsStorageHolderProvider,
        hostGattGateProvider,
        bluetoothAdapterProvider,
        assetManagerProvider,
        contextProvider);
  }

  /**
   * Each setter assigns without checks, so a null from a provider is stored as null.
   */
  public static void injectAssetManager(ToolsDevicesManagerImpl instance, AssetManager assetManager) {
    instance.assetManager = assetManager;
  }

  public static void injectBluetoothAdapter(ToolsDevicesManagerImpl instance,
      BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }

  public static void injectConfiguration(ToolsDevicesManagerImpl instance,
      ToolsConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectContext(ToolsDevicesManagerImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectDeviceScanner(ToolsDevicesManagerImpl instance,
      DeviceScanner deviceScanner) {
    instance.deviceScanner = deviceScanner;
  }

  public static void injectHostGattGate(ToolsDevicesManagerImpl instance,
      HostGattGate hostGattGate) {
    instance.hostGattGate = hostGattGate;
  }

  public static void injectToolsStorageHolder(ToolsDevicesManagerImpl instance,
      ToolsStorageHolder toolsStorageHolder) {
    instance.toolsStorageHolder = toolsStorageHolder;
  }

  /**
   * Used as the final step both by injectMembers here and by the factory's get(), after all
   * setters have run.
   */
  public static void injectInitAfterInjection(ToolsDevicesManagerImpl instance) {
    instance.initAfterInjection();
  }
}
