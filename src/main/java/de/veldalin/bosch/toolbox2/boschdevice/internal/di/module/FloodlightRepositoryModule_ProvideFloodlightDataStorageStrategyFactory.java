/*
 * Exposes SharedPreferencesFloodlightDataStorageStrategy as FloodlightDataStorageStrategy by
 * passing it through FloodlightRepositoryModule.provideFloodlightDataStorageStrategy, which
 * returns its argument. get() reads the injected provider on each call, casts the result and
 * delegates. The static method takes the implementation directly. Both throw NullPointerException
 * if the module returns null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;

public final class FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory
    implements Provider {
  private final FloodlightRepositoryModule module;

  /**
   * Raw Provider that must supply a SharedPreferencesFloodlightDataStorageStrategy, because get()
   * casts to that type.
   */
  private final Provider dataStorageStrategyProvider;

  private FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory(
      FloodlightRepositoryModule module,
      Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory create(
      FloodlightRepositoryModule module,
      Provider dataStorageStrategyProvider) {
    return new FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory(
        module,
        dataStorageStrategyProvider);
  }

  /**
   * The module returns its argument, so this yields exactly the provider's object; repeated calls
   * share it only if the provider reuses one.
   */
  @Override
  public FloodlightDataStorageStrategy get() {
    FloodlightDataStorageStrategy result =
        module.provideFloodlightDataStorageStrategy(
            (SharedPreferencesFloodlightDataStorageStrategy) dataStorageStrategyProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightDataStorageStrategy provideFloodlightDataStorageStrategy(
      FloodlightRepositoryModule instance,
      SharedPreferencesFloodlightDataStorageStrategy dataStorageStrategy) {
    FloodlightDataStorageStrategy result =
        instance.provideFloodlightDataStorageStrategy(dataStorageStrategy);
    // Passing a null implementation makes the module return null, and this check then throws
    // NullPointerException.
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
