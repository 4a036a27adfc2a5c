/*
 * Supplies the ToolAlertDataStorageStrategy interface by taking a
 * SharedPreferencesToolAlertDataStorageStrategy from an upstream provider and passing it to
 * ToolsRepositoryModule.provideToolAlertDataStorageStrategy. That module method returns its
 * argument as is, so the factory in effect casts the upstream value and null-checks it. Each get
 * call repeats this, and no instance is stored here.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertDataStorageStrategy;

public final class ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory implements Provider {
  private final ToolsRepositoryModule module;

  /**
   * A raw provider that must return SharedPreferencesToolAlertDataStorageStrategy. get casts its
   * result to that type.
   */
  private final Provider dataStorageStrategyProvider;

  private ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory(
      ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    this.module = module;

    this.dataStorageStrategyProvider = dataStorageStrategyProvider;
  }

  public static ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory create(
      ToolsRepositoryModule module, Provider dataStorageStrategyProvider) {
    return new ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory(module,
        dataStorageStrategyProvider);
  }

  public static ToolAlertDataStorageStrategy provideToolAlertDataStorageStrategy(
      ToolsRepositoryModule instance,
      SharedPreferencesToolAlertDataStorageStrategy sharedPreferencesToolAlertDataStorageStrategy) {

    ToolAlertDataStorageStrategy toolAlertDataStorageStrategy =
        instance.provideToolAlertDataStorageStrategy(sharedPreferencesToolAlertDataStorageStrategy);
    // A null from the module, which here can only happen if the upstream value was null, raises
    // NullPointerException.
    Preconditions.checkNotNullFromProvides(toolAlertDataStorageStrategy);
    return toolAlertDataStorageStrategy;
  }

  @Override
  public ToolAlertDataStorageStrategy get() {

    // A provider wired to another strategy type fails this cast with ClassCastException.
    return provideToolAlertDataStorageStrategy(module,
        (SharedPreferencesToolAlertDataStorageStrategy) dataStorageStrategyProvider.get());
  }
}
