/*
 * Binds FloodlightRepository to a FloodlightRepositoryImpl by sending the implementation from an
 * injected provider through FloodlightAppModule.provideFloodlightRepository. get() reads the
 * provider, casts and delegates on every call, while the static method takes the implementation as
 * an argument. Both reject a null result with NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepositoryImpl;

public final class FloodlightAppModule_ProvideFloodlightRepositoryFactory implements Provider {
  private final FloodlightAppModule module;

  /**
   * Must yield a FloodlightRepositoryImpl, because get() casts its raw result to that type.
   */
  private final Provider floodlightRepositoryProvider;

  private FloodlightAppModule_ProvideFloodlightRepositoryFactory(
      FloodlightAppModule module,
      Provider floodlightRepositoryProvider) {
    this.module = module;
    this.floodlightRepositoryProvider = floodlightRepositoryProvider;
  }

  public static FloodlightAppModule_ProvideFloodlightRepositoryFactory create(
      FloodlightAppModule module,
      Provider floodlightRepositoryProvider) {
    return new FloodlightAppModule_ProvideFloodlightRepositoryFactory(
        module,
        floodlightRepositoryProvider);
  }

  /**
   * No instance is stored here, so repeated calls return the same repository only if the provider
   * or module reuses one.
   */
  @Override
  public FloodlightRepository get() {
    FloodlightRepository result =
        module.provideFloodlightRepository(
            (FloodlightRepositoryImpl) floodlightRepositoryProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightRepository provideFloodlightRepository(
      FloodlightAppModule instance,
      FloodlightRepositoryImpl bind) {
    FloodlightRepository result = instance.provideFloodlightRepository(bind);
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
