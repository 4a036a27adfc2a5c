/*
 * Exposes AppModule.provideHostGattGate as a Provider. Each get asks hostGattGateProvider for a
 * HostGattGateImpl and hands it to the module, which returns it under the HostGattGate interface.
 * If that result is null, the call fails with NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.HostGattGateImpl;

public final class AppModule_ProvideHostGattGateFactory
    implements Provider {
  private final AppModule module;

  private final Provider hostGattGateProvider;

  private AppModule_ProvideHostGattGateFactory(
      AppModule module, Provider hostGattGateProvider) {
    this.module = module;
    this.hostGattGateProvider = hostGattGateProvider;
  }

  @Override
  public HostGattGate get() {
    // The cast is needed because the field is a raw Provider. A value of any other type throws
    // ClassCastException here.
    return provideHostGattGate(module, (HostGattGateImpl) hostGattGateProvider.get());
  }

  public static AppModule_ProvideHostGattGateFactory create(AppModule module,
      Provider hostGattGateProvider) {
    return new AppModule_ProvideHostGattGateFactory(module, hostGattGateProvider);
  }

  public static HostGattGate provideHostGattGate(AppModule instance, HostGattGateImpl hostGattGate) {
    HostGattGate gate = instance.provideHostGattGate(hostGattGate);
    Preconditions.checkNotNullFromProvides(gate);
    return gate;
  }
}
