/*
 * Binds ToolInfoRepositoryImpl to the ToolInfoRepository interface for the dependency graph by
 * delegating to ToolsAppModule.provideToolInfoRepository. create stores the module and the
 * upstream provider. get then fetches the implementation, casts it and forwards it to the static
 * path. Each get call repeats that whole chain, because no result is stored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepositoryImpl;

public final class ToolsAppModule_ProvideToolInfoRepositoryFactory implements Provider {
  private final ToolsAppModule module;

  /**
   * A raw provider whose get must return a ToolInfoRepositoryImpl. Any other type breaks the cast
   * inside get.
   */
  private final Provider toolInfoRepositoryProvider;

  private ToolsAppModule_ProvideToolInfoRepositoryFactory(ToolsAppModule module,
      Provider toolInfoRepositoryProvider) {
    this.module = module;

    this.toolInfoRepositoryProvider = toolInfoRepositoryProvider;
  }

  public static ToolsAppModule_ProvideToolInfoRepositoryFactory create(ToolsAppModule module,
      Provider toolInfoRepositoryProvider) {
    return new ToolsAppModule_ProvideToolInfoRepositoryFactory(module, toolInfoRepositoryProvider);
  }

  /**
   * Static path that takes the implementation directly. The module result passes through Preconditions.checkNotNullFromProvides
   * before return.
   */
  public static ToolInfoRepository provideToolInfoRepository(ToolsAppModule instance,
      ToolInfoRepositoryImpl toolInfoRepositoryImpl) {

    ToolInfoRepository toolInfoRepository =
        instance.provideToolInfoRepository(toolInfoRepositoryImpl);
    Preconditions.checkNotNullFromProvides(toolInfoRepository);
    return toolInfoRepository;
  }

  @Override
  public ToolInfoRepository get() {

    // The upstream provider is queried on every call, so whether the repository is shared depends
    // on that provider and on the module method.
    return provideToolInfoRepository(module,
        (ToolInfoRepositoryImpl) toolInfoRepositoryProvider.get());
  }
}
