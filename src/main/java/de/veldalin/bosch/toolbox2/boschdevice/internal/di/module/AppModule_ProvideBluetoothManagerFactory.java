/*
 * Adapts AppModule.provideBluetoothManager to a Provider. get calls the static
 * provideBluetoothManager, which fetches the manager from the module and throws
 * NullPointerException through checkNotNullFromProvides if the system service lookup returned
 * null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.bluetooth.BluetoothManager;


public final class AppModule_ProvideBluetoothManagerFactory
    implements Provider {
  private final AppModule module;

  private AppModule_ProvideBluetoothManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BluetoothManager get() {
    return provideBluetoothManager(module);
  }

  public static AppModule_ProvideBluetoothManagerFactory create(AppModule module) {
    return new AppModule_ProvideBluetoothManagerFactory(module);
  }

  public static BluetoothManager provideBluetoothManager(AppModule instance) {
    BluetoothManager manager = instance.provideBluetoothManager();
    // A missing Bluetooth service therefore surfaces here at injection time, not later at first
    // use.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
