/*
 * Supplies a DeviceScanner on request by pulling a Context, a BluetoothAdapter and an array of
 * DeviceProfile from three upstream providers and passing them to
 * ToolsAppModule.provideDeviceScanner. Once create has wired the factory, get reads each upstream
 * provider, casts the raw results and sends them through the static provideDeviceScanner, which
 * rejects a null result. No instance is cached here, so every get call runs the module method
 * again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;


import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;

public final class ToolsAppModule_ProvideDeviceScannerFactory implements Provider {
  private final ToolsAppModule module;

  private final Provider contextProvider;

  private final Provider bluetoothAdapterProvider;

  private final Provider deviceProfilesProvider;

  private ToolsAppModule_ProvideDeviceScannerFactory(ToolsAppModule module,
      Provider contextProvider, Provider bluetoothAdapterProvider,
      Provider deviceProfilesProvider) {
    this.module = module;

    this.contextProvider = contextProvider;

    this.bluetoothAdapterProvider = bluetoothAdapterProvider;

    this.deviceProfilesProvider = deviceProfilesProvider;
  }

  public static ToolsAppModule_ProvideDeviceScannerFactory create(ToolsAppModule module,
      Provider contextProvider, Provider bluetoothAdapterProvider,
      Provider deviceProfilesProvider) {
    return new ToolsAppModule_ProvideDeviceScannerFactory(module, contextProvider,
        bluetoothAdapterProvider, deviceProfilesProvider);
  }

  public static DeviceScanner provideDeviceScanner(ToolsAppModule instance, Context context,
      BluetoothAdapter bluetoothAdapter, DeviceProfile[] deviceProfiles) {

    DeviceScanner deviceScanner =
        instance.provideDeviceScanner(context, bluetoothAdapter, deviceProfiles);
    // If the module method returns null, this throws NullPointerException, so callers never
    // receive a null scanner.
    Preconditions.checkNotNullFromProvides(deviceScanner);
    return deviceScanner;
  }

  @Override
  public DeviceScanner get() {

    // The providers are read in a fixed order: context, adapter, then profiles. Because the fields
    // are raw Provider, a provider wired to the wrong type fails here with ClassCastException.
    return provideDeviceScanner(module, (Context) contextProvider.get(),
        (BluetoothAdapter) bluetoothAdapterProvider.get(),
        (DeviceProfile[]) deviceProfilesProvider.get());
  }
}
