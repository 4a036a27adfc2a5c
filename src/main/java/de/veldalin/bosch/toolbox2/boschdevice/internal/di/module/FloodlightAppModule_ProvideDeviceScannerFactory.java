/*
 * Supplies a DeviceScanner to Dagger by calling FloodlightAppModule.provideDeviceScanner with a
 * Context, a BluetoothAdapter and a DeviceProfile taken from three injected providers. get() reads
 * each provider again on every call, so any reuse of those objects depends on the providers
 * themselves. The static provideDeviceScanner does the same work for callers that already hold the
 * three arguments. Both paths reject a null result.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;


import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;

public final class FloodlightAppModule_ProvideDeviceScannerFactory implements Provider {
  private final FloodlightAppModule module;

  private final Provider contextProvider;

  private final Provider bluetoothAdapterProvider;

  private final Provider deviceProfileProvider;

  private FloodlightAppModule_ProvideDeviceScannerFactory(
      FloodlightAppModule module,
      Provider contextProvider,
      Provider bluetoothAdapterProvider,
      Provider deviceProfileProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.deviceProfileProvider = deviceProfileProvider;
  }

  /**
   * The constructor is private, so this is the only way to build the factory; the module and
   * providers are stored as given and are not called until get().
   */
  public static FloodlightAppModule_ProvideDeviceScannerFactory create(
      FloodlightAppModule module,
      Provider contextProvider,
      Provider bluetoothAdapterProvider,
      Provider deviceProfileProvider) {
    return new FloodlightAppModule_ProvideDeviceScannerFactory(
        module,
        contextProvider,
        bluetoothAdapterProvider,
        deviceProfileProvider);
  }

  /**
   * Reads the three providers in argument order and casts their raw results; a provider that
   * yields another type makes the cast throw ClassCastException before the module is reached.
   */
  @Override
  public DeviceScanner get() {
    DeviceScanner result =
        module.provideDeviceScanner(
            (Context) contextProvider.get(),
            (BluetoothAdapter) bluetoothAdapterProvider.get(),
            (DeviceProfile) deviceProfileProvider.get());
    // Throws NullPointerException if the module returned null, so callers never receive a null
    // scanner.
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static DeviceScanner provideDeviceScanner(
      FloodlightAppModule instance,
      Context context,
      BluetoothAdapter bluetoothAdapter,
      DeviceProfile profile) {
    DeviceScanner result = instance.provideDeviceScanner(context, bluetoothAdapter, profile);
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
