/*
 * Turns the module's binding from ToolAlertRepositoryImpl to the ToolAlertRepository interface
 * into a Provider. get takes an implementation from the one upstream provider, casts it and hands
 * it to ToolsAppModule.provideToolAlertRepository through the static helper. Nothing is cached, so
 * each get repeats both the upstream call and the module call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepositoryImpl;

public final class ToolsAppModule_ProvideToolAlertRepositoryFactory implements Provider {
  private final ToolsAppModule module;

  /**
   * A raw provider that must yield a ToolAlertRepositoryImpl. get casts its result, so any other
   * type fails with ClassCastException.
   */
  private final Provider toolAlertRepositoryProvider;

  private ToolsAppModule_ProvideToolAlertRepositoryFactory(ToolsAppModule module,
      Provider toolAlertRepositoryProvider) {
    this.module = module;

    this.toolAlertRepositoryProvider = toolAlertRepositoryProvider;
  }

  public static ToolsAppModule_ProvideToolAlertRepositoryFactory create(ToolsAppModule module,
      Provider toolAlertRepositoryProvider) {
    return new ToolsAppModule_ProvideToolAlertRepositoryFactory(module,
        toolAlertRepositoryProvider);
  }

  /**
   * Static form for callers that already hold the implementation. The value from the module goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ToolAlertRepository provideToolAlertRepository(ToolsAppModule instance,
      ToolAlertRepositoryImpl toolAlertRepositoryImpl) {

    ToolAlertRepository toolAlertRepository =
        instance.provideToolAlertRepository(toolAlertRepositoryImpl);
    Preconditions.checkNotNullFromProvides(toolAlertRepository);
    return toolAlertRepository;
  }

  @Override
  public ToolAlertRepository get() {

    // A null from the upstream provider reaches the module method unchecked. Only the value the
    // module returns is null-checked.
    return provideToolAlertRepository(module,
        (ToolAlertRepositoryImpl) toolAlertRepositoryProvider.get());
  }
}
