/*
 * Exposes a FloodlightGroupRepositoryImpl as the FloodlightGroupRepository interface by routing it
 * through FloodlightAppModule.provideFloodlightGroupRepository. get() pulls the implementation
 * from the held provider on each call and casts it before handing it to the module. The static
 * variant accepts the implementation directly. Both throw NullPointerException if the module
 * returns null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepositoryImpl;

public final class FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory implements Provider {
  private final FloodlightAppModule module;

  /**
   * Raw Provider; its result is cast to FloodlightGroupRepositoryImpl, so it must supply that type
   * or get() throws ClassCastException.
   */
  private final Provider floodlightGroupRepositoryProvider;

  private FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory(
      FloodlightAppModule module,
      Provider floodlightGroupRepositoryProvider) {
    this.module = module;
    this.floodlightGroupRepositoryProvider = floodlightGroupRepositoryProvider;
  }

  public static FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory create(
      FloodlightAppModule module,
      Provider floodlightGroupRepositoryProvider) {
    return new FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory(
        module,
        floodlightGroupRepositoryProvider);
  }

  /**
   * Each call asks the provider again; sharing one repository across calls depends on how that
   * provider is scoped, not on this factory.
   */
  @Override
  public FloodlightGroupRepository get() {
    FloodlightGroupRepository result =
        module.provideFloodlightGroupRepository(
            (FloodlightGroupRepositoryImpl) floodlightGroupRepositoryProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightGroupRepository provideFloodlightGroupRepository(
      FloodlightAppModule instance,
      FloodlightGroupRepositoryImpl bind) {
    FloodlightGroupRepository result = instance.provideFloodlightGroupRepository(bind);
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
