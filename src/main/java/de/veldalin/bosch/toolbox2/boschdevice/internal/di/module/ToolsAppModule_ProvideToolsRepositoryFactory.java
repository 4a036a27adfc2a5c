/*
 * Delivers the ToolsRepository interface by forwarding a ToolsRepositoryImpl from an upstream
 * provider to ToolsAppModule.provideToolsRepository. The static helper rejects a null module
 * result with NullPointerException. get repeats the upstream call and the module call every time,
 * because nothing is cached.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepositoryImpl;

public final class ToolsAppModule_ProvideToolsRepositoryFactory implements Provider {
  private final ToolsAppModule module;

  /**
   * A raw provider that must yield a ToolsRepositoryImpl. get casts its result, so a different
   * type fails there.
   */
  private final Provider toolRepositoryProvider;

  private ToolsAppModule_ProvideToolsRepositoryFactory(ToolsAppModule module,
      Provider toolRepositoryProvider) {
    this.module = module;

    this.toolRepositoryProvider = toolRepositoryProvider;
  }

  public static ToolsAppModule_ProvideToolsRepositoryFactory create(ToolsAppModule module,
      Provider toolRepositoryProvider) {
    return new ToolsAppModule_ProvideToolsRepositoryFactory(module, toolRepositoryProvider);
  }

  public static ToolsRepository provideToolsRepository(ToolsAppModule instance,
      ToolsRepositoryImpl toolsRepositoryImpl) {

    ToolsRepository toolsRepository = instance.provideToolsRepository(toolsRepositoryImpl);
    Preconditions.checkNotNullFromProvides(toolsRepository);
    return toolsRepository;
  }

  @Override
  public ToolsRepository get() {

    // The cast and the module call both run on every get, with no memoisation in this class.
    return provideToolsRepository(module, (ToolsRepositoryImpl) toolRepositoryProvider.get());
  }
}
