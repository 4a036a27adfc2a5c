/*
 * Builds fully wired FloodlightDevicesManagerImpl instances for Dagger. It keeps one provider per
 * dependency and creates the manager with its no-argument constructor. It then writes each field
 * through the members injector's static setters, and only after that runs the manager's
 * post-injection setup. Each get call asks every provider afresh, so whether dependencies are
 * shared depends on how those providers are scoped.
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

public final class FloodlightDevicesManagerImpl_Factory implements Provider {
  private final Provider<DeviceScanner> deviceScannerProvider;

  private final Provider<FloodlightConfiguration> configurationProvider;

  private final Provider<FloodlightRepository> deviceRepositoryProvider;

  private final Provider<FloodlightGroupRepository> groupRepositoryProvider;

  private final Provider<HostGattGate> hostGattGateProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private so that instances come only from create; the seven providers are stored unchanged and
   * read again on every get.
   */
  private FloodlightDevicesManagerImpl_Factory(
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

  public static FloodlightDevicesManagerImpl_Factory create(
      Provider<DeviceScanner> deviceScannerProvider,
      Provider<FloodlightConfiguration> configurationProvider,
      Provider<FloodlightRepository> deviceRepositoryProvider,
      Provider<FloodlightGroupRepository> groupRepositoryProvider,
      Provider<HostGattGate> hostGattGateProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<Context> contextProvider) {
    return new FloodlightDevicesManagerImpl_Factory(
        deviceScannerProvider, configurationProvider, deviceRepositoryProvider, groupRepositoryProvider, hostGattGateProvider, bluetoothAdapterProvider, contextProvider);
  }

  /**
   * Leaves every injected field unset; get fills them in afterwards, so callers of this method
   * alone receive a manager with no dependencies assigned.
   */
  public static FloodlightDevicesManagerImpl newInstance() {
    return new FloodlightDevicesManagerImpl();
  }

  @Override
  public FloodlightDevicesManagerImpl get() {
    // A new manager is built on every call; nothing here caches the instance.
    FloodlightDevicesManagerImpl instance = newInstance();
    FloodlightDevicesManagerImpl_MembersInjector.injectDeviceScanner(instance, deviceScannerProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectConfiguration(instance, configurationProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectGroupRepository(instance, groupRepositoryProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectHostGattGate(instance, hostGattGateProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    FloodlightDevicesManagerImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // Runs last so that initAfterInjection sees all seven fields already set; moving it above any
    // setter would let it read a field that is still unset.
    FloodlightDevicesManagerImpl_MembersInjector.injectInitAfterInjection(instance);
    return instance;
  }
}
