/*
 * Exposes ToolFeatureRepositoryImpl as the ToolFeatureRepository interface through
 * ToolsAppModule.provideToolFeatureRepository. get reads one implementation from the upstream
 * provider and passes it, with the module, to the static helper. The helper's result is
 * null-checked before it is returned, and the factory keeps no instance between calls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepositoryImpl;

public final class ToolsAppModule_ProvideToolFeatureRepositoryFactory implements Provider {
  private final ToolsAppModule module;

  private final Provider toolFeatureRepositoryProvider;

  private ToolsAppModule_ProvideToolFeatureRepositoryFactory(ToolsAppModule module,
      Provider toolFeatureRepositoryProvider) {
    this.module = module;

    this.toolFeatureRepositoryProvider = toolFeatureRepositoryProvider;
  }

  public static ToolsAppModule_ProvideToolFeatureRepositoryFactory create(ToolsAppModule module,
      Provider toolFeatureRepositoryProvider) {
    return new ToolsAppModule_ProvideToolFeatureRepositoryFactory(module,
        toolFeatureRepositoryProvider);
  }

  public static ToolFeatureRepository provideToolFeatureRepository(ToolsAppModule instance,
      ToolFeatureRepositoryImpl toolFeatureRepositoryImpl) {

    ToolFeatureRepository toolFeatureRepository =
        instance.provideToolFeatureRepository(toolFeatureRepositoryImpl);
    // Throws NullPointerException if the module method returned null, so get never hands null to
    // its callers.
    Preconditions.checkNotNullFromProvides(toolFeatureRepository);
    return toolFeatureRepository;
  }

  @Override
  public ToolFeatureRepository get() {

    // The upstream value is cast to ToolFeatureRepositoryImpl. A provider wired to another type
    // throws ClassCastException at this point.
    return provideToolFeatureRepository(module,
        (ToolFeatureRepositoryImpl) toolFeatureRepositoryProvider.get());
  }
}
