/*
 * Hands out the FloodlightConfiguration that FloodlightAppModule returns and needs no other
 * dependencies. get() and the static provideFloodlightConfiguration both call the module method on
 * each use, and they throw NullPointerException through Dagger's Preconditions if it returns null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;

public final class FloodlightAppModule_ProvideFloodlightConfigurationFactory implements Provider {
  private final FloodlightAppModule module;

  private FloodlightAppModule_ProvideFloodlightConfigurationFactory(FloodlightAppModule module) {
    this.module = module;
  }

  public static FloodlightAppModule_ProvideFloodlightConfigurationFactory create(FloodlightAppModule module) {
    return new FloodlightAppModule_ProvideFloodlightConfigurationFactory(module);
  }

  /**
   * Nothing is cached here: every call goes back to the module, so repeated calls return whatever
   * the module returns each time.
   */
  @Override
  public FloodlightConfiguration get() {
    FloodlightConfiguration result = module.provideFloodlightConfiguration();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightConfiguration provideFloodlightConfiguration(
      FloodlightAppModule instance) {
    FloodlightConfiguration result = instance.provideFloodlightConfiguration();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
