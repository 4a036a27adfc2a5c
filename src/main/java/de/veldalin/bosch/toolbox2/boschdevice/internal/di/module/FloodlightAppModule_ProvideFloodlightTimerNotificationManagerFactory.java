/*
 * Supplies a FloodlightTimerNotificationManager by passing a
 * FloodlightTimerNotificationManagerImpl from an injected provider to
 * FloodlightAppModule.provideFloodlightTimerNotificationManager. get() reads that provider, casts
 * its result and delegates, and the static method does the same with an implementation it receives
 * directly. A null from the module throws NullPointerException on both paths.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManagerImpl;

public final class FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory
    implements Provider {
  private final FloodlightAppModule module;

  /**
   * Despite its name, get() casts this provider's result to
   * FloodlightTimerNotificationManagerImpl, so it must supply that type; anything else throws
   * ClassCastException.
   */
  private final Provider floodlightDeviceManagerProvider;

  private FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory(
      FloodlightAppModule module,
      Provider floodlightDeviceManagerProvider) {
    this.module = module;
    this.floodlightDeviceManagerProvider = floodlightDeviceManagerProvider;
  }

  public static FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory create(
      FloodlightAppModule module,
      Provider floodlightDeviceManagerProvider) {
    return new FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory(
        module,
        floodlightDeviceManagerProvider);
  }

  /**
   * The provider is read on each call and nothing is cached, so reuse of one manager depends on
   * the provider and module.
   */
  @Override
  public FloodlightTimerNotificationManager get() {
    FloodlightTimerNotificationManager result =
        module.provideFloodlightTimerNotificationManager(
            (FloodlightTimerNotificationManagerImpl) floodlightDeviceManagerProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightTimerNotificationManager provideFloodlightTimerNotificationManager(
      FloodlightAppModule instance,
      FloodlightTimerNotificationManagerImpl floodlightDeviceManager) {
    FloodlightTimerNotificationManager result =
        instance.provideFloodlightTimerNotificationManager(floodlightDeviceManager);
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
