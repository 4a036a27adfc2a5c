package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;


public final class AppModule_ProvideBluetoothAdapterFactory
    implements Provider {
  private final AppModule module;

  private AppModule_ProvideBluetoothAdapterFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() asks the module again; this factory keeps nothing between calls.
   */
  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module);
  }

  public static AppModule_ProvideBluetoothAdapterFactory create(AppModule module) {
    return new AppModule_ProvideBluetoothAdapterFactory(module);
  }

  public static BluetoothAdapter provideBluetoothAdapter(AppModule instance) {
    // The module may hand back null on hardware without Bluetooth; the value goes through Preconditions.checkNotNullFromProvides
    // before reaching the caller.
    BluetoothAdapter adapter = instance.provideBluetoothAdapter();
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }
}
