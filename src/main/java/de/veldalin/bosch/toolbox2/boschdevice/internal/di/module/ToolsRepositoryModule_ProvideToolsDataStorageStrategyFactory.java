/*
 * Supplies a ToolsDataStorageStrategy by passing the SharedPreferences-backed tools strategy from
 * a second provider into the module's provideToolsDataStorageStrategy method. The static create
 * method builds the factory once. Each get call asks the inner provider again and reruns the
 * module method. The static provide method serves a caller that already holds both the module and
 * the strategy.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.SharedPreferencesToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsDataStorageStrategy;

public final class ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * get casts this raw provider's value to SharedPreferencesToolsDataStorageStrategy; another type
   * throws ClassCastException.
   */
  private final Provider dataStorageStrategyProvider;

  private ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory create(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    return new ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory(module, dataStorageStrategyProvider);
  }

  public static ToolsDataStorageStrategy provideToolsDataStorageStrategy(ToolsRepositoryModule instance, SharedPreferencesToolsDataStorageStrategy dataStorageStrategy) {
    ToolsDataStorageStrategy proxyResult = instance.provideToolsDataStorageStrategy(dataStorageStrategy);
    // A null returned by the module throws NullPointerException here.
    Preconditions.checkNotNullFromProvides(proxyResult);
    return proxyResult;
  }

  @Override
  public ToolsDataStorageStrategy get() {
    return provideToolsDataStorageStrategy(module, (SharedPreferencesToolsDataStorageStrategy) dataStorageStrategyProvider.get());
  }
}
