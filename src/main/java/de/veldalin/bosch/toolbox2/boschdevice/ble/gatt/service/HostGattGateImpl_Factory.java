/*
 * Builds HostGattGateImpl objects from three untyped providers. create wraps the providers, get
 * asks each provider for a value on every call and casts it to the constructor's parameter type,
 * and newInstance builds directly from the values given.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;

public final class HostGattGateImpl_Factory implements Provider {
  /**
   * The providers are raw, so a provider that returns the wrong type only fails at get, with a
   * ClassCastException.
   */
  private final Provider bluetoothAdapterProvider;

  private final Provider bluetoothManagerProvider;

  private final Provider operationLockerProvider;

  private HostGattGateImpl_Factory(Provider bluetoothAdapterProvider,
      Provider bluetoothManagerProvider, Provider operationLockerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.operationLockerProvider = operationLockerProvider;
  }

  @Override
  public HostGattGateImpl get() {
    // Each call builds a new HostGattGateImpl with its own empty service cache; whether one is
    // shared depends on how this provider is used.
    return newInstance(
        (BluetoothAdapter) bluetoothAdapterProvider.get(),
        (BluetoothManager) bluetoothManagerProvider.get(),
        (GattOperationLocker) operationLockerProvider.get());
  }

  public static HostGattGateImpl_Factory create(Provider bluetoothAdapterProvider,
      Provider bluetoothManagerProvider, Provider operationLockerProvider) {
    return new HostGattGateImpl_Factory(
        bluetoothAdapterProvider, bluetoothManagerProvider, operationLockerProvider);
  }

  public static HostGattGateImpl newInstance(
      BluetoothAdapter bluetoothAdapter, BluetoothManager bluetoothManager,
      GattOperationLocker operationLocker) {
    return new HostGattGateImpl(bluetoothAdapter, bluetoothManager, operationLocker);
  }
}
