/*
 * Binds FloodlightGroupDataStorageStrategy to its SharedPreferences implementation through
 * FloodlightRepositoryModule.provideFloodlightGroupDataStorageStrategy, which returns the argument
 * unchanged. get() takes the implementation from the held provider, casts it and delegates; the
 * static method does the same for a caller-supplied instance. A null result is rejected with
 * NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SharedPreferencesFloodlightGroupDataStorageStrategy;

public final class FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory
    implements Provider {
  private final FloodlightRepositoryModule module;

  /**
   * Must yield a SharedPreferencesFloodlightGroupDataStorageStrategy; any other type makes the
   * cast in get() throw ClassCastException.
   */
  private final Provider dataStorageStrategyProvider;

  private FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory(
      FloodlightRepositoryModule module,
      Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory create(
      FloodlightRepositoryModule module,
      Provider dataStorageStrategyProvider) {
    return new FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory(
        module,
        dataStorageStrategyProvider);
  }

  /**
   * Nothing is cached, so the provider is asked again on each call and its scoping decides whether
   * one strategy is shared.
   */
  @Override
  public FloodlightGroupDataStorageStrategy get() {
    FloodlightGroupDataStorageStrategy result =
        module.provideFloodlightGroupDataStorageStrategy(
            (SharedPreferencesFloodlightGroupDataStorageStrategy)
                dataStorageStrategyProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightGroupDataStorageStrategy provideFloodlightGroupDataStorageStrategy(
      FloodlightRepositoryModule instance,
      SharedPreferencesFloodlightGroupDataStorageStrategy dataStorageStrategy) {
    FloodlightGroupDataStorageStrategy result =
        instance.provideFloodlightGroupDataStorageStrategy(dataStorageStrategy);
    // A null from the provider passes through the module unchanged and fails here with
    // NullPointerException.
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
