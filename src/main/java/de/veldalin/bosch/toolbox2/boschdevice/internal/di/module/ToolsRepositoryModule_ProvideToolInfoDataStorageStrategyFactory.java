/*
 * Supplies a ToolInfoDataStorageStrategy by passing the SharedPreferences-backed info strategy
 * from a second provider into the module's provideToolInfoDataStorageStrategy method. The static
 * create method builds the factory once. Each get call asks the inner provider again and reruns
 * the module method. The static provide method serves a caller that already holds both the module
 * and the strategy.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.SharedPreferencesToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoDataStorageStrategy;

public final class ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw provider whose value get casts to SharedPreferencesToolInfoDataStorageStrategy; any other
   * type fails with ClassCastException.
   */
  private final Provider dataStorageStrategyProvider;

  private ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory create(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    return new ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory(module, dataStorageStrategyProvider);
  }

  public static ToolInfoDataStorageStrategy provideToolInfoDataStorageStrategy(ToolsRepositoryModule instance, SharedPreferencesToolInfoDataStorageStrategy dataStorageStrategy) {
    ToolInfoDataStorageStrategy proxyResult = instance.provideToolInfoDataStorageStrategy(dataStorageStrategy);
    // A null from the module fails here with a NullPointerException instead of reaching the
    // dependent.
    Preconditions.checkNotNullFromProvides(proxyResult);
    return proxyResult;
  }

  @Override
  public ToolInfoDataStorageStrategy get() {
    return provideToolInfoDataStorageStrategy(module, (SharedPreferencesToolInfoDataStorageStrategy) dataStorageStrategyProvider.get());
  }
}
