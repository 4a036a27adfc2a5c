/*
 * Turns AppModule.provideGattOperationLocker into a Provider. get pulls a GattOperationLockerImpl
 * from the supplied provider, passes it through the module's binding and rejects a null result.
 * Nothing is cached here, so any single-instance guarantee depends on the providers it is given.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLockerImpl;

public final class AppModule_ProvideGattOperationLockerFactory
    implements Provider {
  private final AppModule module;

  /**
   * This is a raw Provider. get casts its value to GattOperationLockerImpl, so a provider yielding
   * any other type throws ClassCastException.
   */
  private final Provider operationLockerProvider;

  private AppModule_ProvideGattOperationLockerFactory(
      AppModule module,
      Provider operationLockerProvider) {
    this.module = module;
    this.operationLockerProvider = operationLockerProvider;
  }

  @Override
  public GattOperationLocker get() {
    return provideGattOperationLocker(module, (GattOperationLockerImpl) operationLockerProvider.get());
  }

  public static AppModule_ProvideGattOperationLockerFactory create(
      AppModule module,
      Provider operationLockerProvider) {
    return new AppModule_ProvideGattOperationLockerFactory(module, operationLockerProvider);
  }

  public static GattOperationLocker provideGattOperationLocker(AppModule instance,
      GattOperationLockerImpl operationLocker) {
    GattOperationLocker locker = instance.provideGattOperationLocker(operationLocker);
    Preconditions.checkNotNullFromProvides(locker);
    return locker;
  }
}
