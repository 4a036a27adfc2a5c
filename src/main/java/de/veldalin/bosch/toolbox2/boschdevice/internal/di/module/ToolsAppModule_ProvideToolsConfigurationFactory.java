/*
 * Wraps ToolsAppModule.provideToolsConfiguration, which takes no inputs, as a Provider. With no
 * upstream providers, get only delegates to the static helper, which calls the module and throws
 * NullPointerException on a null result.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;

public final class ToolsAppModule_ProvideToolsConfigurationFactory implements Provider {
  private final ToolsAppModule module;

  private ToolsAppModule_ProvideToolsConfigurationFactory(ToolsAppModule module) {
    this.module = module;
  }

  public static ToolsAppModule_ProvideToolsConfigurationFactory create(ToolsAppModule module) {
    return new ToolsAppModule_ProvideToolsConfigurationFactory(module);
  }

  public static ToolsConfiguration provideToolsConfiguration(ToolsAppModule instance) {

    ToolsConfiguration toolsConfiguration = instance.provideToolsConfiguration();
    Preconditions.checkNotNullFromProvides(toolsConfiguration);
    return toolsConfiguration;
  }

  @Override
  public ToolsConfiguration get() {

    // Each call reaches the module method again. This factory caches no configuration.
    return provideToolsConfiguration(module);
  }
}
