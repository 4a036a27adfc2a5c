/*
 * Supplies a ToolFeatureDataStorageStrategy by passing the SharedPreferences-backed feature
 * strategy from a second provider into the module's provideToolFeatureDataStorageStrategy method.
 * The static create method builds the factory once. Each get call then asks the inner provider
 * again and reruns the module method. The static provide method runs the same path for a caller
 * that already holds both inputs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.SharedPreferencesToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureDataStorageStrategy;

public final class ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw provider whose value get casts, so it must yield a
   * SharedPreferencesToolFeatureDataStorageStrategy or the cast throws ClassCastException.
   */
  private final Provider dataStorageStrategyProvider;

  private ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    this.module = module;
    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory create(ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    return new ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory(module, dataStorageStrategyProvider);
  }

  public static ToolFeatureDataStorageStrategy provideToolFeatureDataStorageStrategy(ToolsRepositoryModule instance, SharedPreferencesToolFeatureDataStorageStrategy dataStorageStrategy) {
    ToolFeatureDataStorageStrategy proxyResult = instance.provideToolFeatureDataStorageStrategy(dataStorageStrategy);
    // Dagger's check turns a null returned by the module into an immediate NullPointerException,
    // so a dependent never receives null.
    Preconditions.checkNotNullFromProvides(proxyResult);
    return proxyResult;
  }

  @Override
  public ToolFeatureDataStorageStrategy get() {
    return provideToolFeatureDataStorageStrategy(module, (SharedPreferencesToolFeatureDataStorageStrategy) dataStorageStrategyProvider.get());
  }
}
