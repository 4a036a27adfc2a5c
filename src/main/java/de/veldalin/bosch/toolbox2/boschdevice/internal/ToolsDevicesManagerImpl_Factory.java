/*
 * Dagger factory that builds a ToolsDevicesManagerImpl by calling its no-argument constructor and
 * then filling seven fields from providers through the static setters of
 * ToolsDevicesManagerImpl_MembersInjector. Each get() makes a new instance and asks every provider
 * again. The init hook runs last, after all seven fields are set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.AssetManager;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;

public final class ToolsDevicesManagerImpl_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider assetManagerProvider;

  private final Provider bluetoothAdapterProvider;

  private final Provider deviceScannerProvider;

  private final Provider hostGattGateProvider;

  private final Provider toolsStorageHolderProvider;

  private final Provider configurationProvider;

  /**
   * Private so instances come only from create; the parameter order here and in create differs
   * from the field order, and since every Provider is raw, a swapped argument still compiles but
   * fails with ClassCastException in get().
   */
  private ToolsDevicesManagerImpl_Factory(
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

  @Override
  public ToolsDevicesManagerImpl get() {
    ToolsDevicesManagerImpl instance = newInstance();
    // Each provider value is cast to its field type; a provider yielding the wrong type throws
    // ClassCastException and leaves the later fields unset.
    ToolsDevicesManagerImpl_MembersInjector.injectDeviceScanner(instance, (DeviceScanner)deviceScannerProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectConfiguration(instance, (ToolsConfiguration)configurationProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectToolsStorageHolder(instance, (ToolsStorageHolder)toolsStorageHolderProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectHostGattGate(instance, (HostGattGate)hostGattGateProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectBluetoothAdapter(instance, (BluetoothAdapter)bluetoothAdapterProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectAssetManager(instance, (AssetManager)assetManagerProvider.get());
    ToolsDevicesManagerImpl_MembersInjector.injectContext(instance, (Context)contextProvider.get());
    // Runs after all seven injections so the init hook sees every field assigned; moving it
    // earlier would run it before those fields are set.
    ToolsDevicesManagerImpl_MembersInjector.injectInitAfterInjection(instance);
    return instance;
  }

  public static ToolsDevicesManagerImpl_Factory create(
      Provider deviceScannerProvider,
      Provider configurationProvider,
      Provider toolsStorageHolderProvider,
      Provider hostGattGateProvider,
      Provider bluetoothAdapterProvider,
      Provider assetManagerProvider,
      Provider contextProvider) {
    return new ToolsDevicesManagerImpl_Factory(
        deviceScannerProvider,
        configurationProvider,
        toolsStorageHolderProvider,
        hostGattGateProvider,
        bluetoothAdapterProvider,
        assetManagerProvider,
        contextProvider);
  }

  /**
   * Plain construction with no injection: a caller using only this gets a manager whose seven
   * fields are unassigned and whose init hook has not run.
   */
  public static ToolsDevicesManagerImpl newInstance() {
    return new ToolsDevicesManagerImpl();
  }
}
