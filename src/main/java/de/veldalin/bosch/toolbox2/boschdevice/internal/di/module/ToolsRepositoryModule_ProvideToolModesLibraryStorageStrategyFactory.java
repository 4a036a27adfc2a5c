/*
 * Supplies a ToolModesLibraryDataStorageStrategy by passing the SharedPreferences-backed modes
 * library strategy from a second provider into the module's provideToolModesLibraryStorageStrategy
 * method. The static create method builds the factory once. Each get call asks the inner provider
 * again and reruns the module method. The static provide method runs the same path for a caller
 * that already holds both the module and the concrete strategy.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.SharedPreferencesToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryDataStorageStrategy;

public final class ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw provider whose value get casts, so it must yield a
   * SharedPreferencesToolModesLibraryDataStorageStrategy or a ClassCastException follows.
   */
  private final Provider dataStorageStrategyProvider;

  private ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory create(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    return new ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory(module, dataStorageStrategyProvider);
  }

  public static ToolModesLibraryDataStorageStrategy provideToolModesLibraryStorageStrategy(ToolsRepositoryModule instance, SharedPreferencesToolModesLibraryDataStorageStrategy dataStorageStrategy) {
    ToolModesLibraryDataStorageStrategy proxyResult = instance.provideToolModesLibraryStorageStrategy(dataStorageStrategy);
    // Dagger's check rejects a null from the module with a NullPointerException, so the strategy
    // handed on is never null.
    Preconditions.checkNotNullFromProvides(proxyResult);
    return proxyResult;
  }

  @Override
  public ToolModesLibraryDataStorageStrategy get() {
    return provideToolModesLibraryStorageStrategy(module, (SharedPreferencesToolModesLibraryDataStorageStrategy) dataStorageStrategyProvider.get());
  }
}
