/*
 * Sets the dependencies of an existing FloodlightDevicesManagerImpl by writing straight into its
 * fields, then calls its initAfterInjection hook. injectMembers pulls a fresh value from each of
 * the seven providers. The static inject methods let the factory perform the same steps on an
 * instance it has just built without holding an injector. Because the fields are assigned
 * directly, they must stay visible to this package.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import javax.inject.Provider;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepository;

public final class FloodlightDevicesManagerImpl_MembersInjector implements dagger.MembersInjector<FloodlightDevicesManagerImpl> {
  private final Provider<DeviceScanner> deviceScannerProvider;

  private final Provider<FloodlightConfiguration> configurationProvider;

  private final Provider<FloodlightRepository> deviceRepositoryProvider;

  private final Provider<FloodlightGroupRepository> groupRepositoryProvider;

  private final Provider<HostGattGate> hostGattGateProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<Context> contextProvider;

  private FloodlightDevicesManagerImpl_MembersInjector(
      Provider<DeviceScanner> deviceScannerProvider,
      Provider<FloodlightConfiguration> configurationProvider,
      Provider<FloodlightRepository> deviceRepositoryProvider,
      Provider<FloodlightGroupRepository> groupRepositoryProvider,
      Provider<HostGattGate> hostGattGateProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<Context> contextProvider) {
    this.deviceScannerProvider = deviceScannerProvider;
    this.configurationProvider = configurationProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.hostGattGateProvider = hostGattGateProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns the Dagger interface type, so callers of create only see injectMembers, while the
   * static setters remain reachable through the class itself.
   */
  public static dagger.MembersInjector<FloodlightDevicesManagerImpl> create(
      Provider<DeviceScanner> deviceScannerProvider,
      Provider<FloodlightConfiguration> configurationProvider,
      Provider<FloodlightRepository> deviceRepositoryProvider,
      Provider<FloodlightGroupRepository> groupRepositoryProvider,
      Provider<HostGattGate> hostGattGateProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<Context> contextProvider) {
    return new FloodlightDevicesManagerImpl_MembersInjector(
        deviceScannerProvider, configurationProvider, deviceRepositoryProvider, groupRepositoryProvider, hostGattGateProvider, bluetoothAdapterProvider, contextProvider);
  }

  @Override
  public void injectMembers(FloodlightDevicesManagerImpl instance) {
    injectDeviceScanner(instance, deviceScannerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectGroupRepository(instance, groupRepositoryProvider.get());
    injectHostGattGate(instance, hostGattGateProvider.get());
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    injectContext(instance, contextProvider.get());
    injectInitAfterInjection(instance);
  }

  /**
   * Each static setter writes one field with no null check, so a null passed in is stored as is.
   */
  public static void injectDeviceScanner(
      FloodlightDevicesManagerImpl instance, DeviceScanner deviceScanner) {
    instance.deviceScanner = deviceScanner;
  }

  public static void injectConfiguration(
      FloodlightDevicesManagerImpl instance, FloodlightConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectDeviceRepository(
      FloodlightDevicesManagerImpl instance, FloodlightRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectGroupRepository(
      FloodlightDevicesManagerImpl instance, FloodlightGroupRepository groupRepository) {
    instance.groupRepository = groupRepository;
  }

  public static void injectHostGattGate(
      FloodlightDevicesManagerImpl instance, HostGattGate hostGattGate) {
    instance.hostGattGate = hostGattGate;
  }

  public static void injectBluetoothAdapter(
      FloodlightDevicesManagerImpl instance, BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }

  public static void injectContext(FloodlightDevicesManagerImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * Only calls the hook; callers must invoke it after the field setters so that the hook sees the
   * dependencies.
   */
  public static void injectInitAfterInjection(FloodlightDevicesManagerImpl instance) {
    instance.initAfterInjection();
  }
}
