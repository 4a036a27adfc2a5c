/*
 * Turns a FloodlightDevicesManagerImpl from an injected provider into the FloodlightDevicesManager
 * binding by passing it through FloodlightAppModule.provideFloodlightDeviceManager. get() fetches
 * the implementation, casts it, hands it to the module and checks the result for null. The static
 * method skips the provider for callers that already hold an implementation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl;

public final class FloodlightAppModule_ProvideFloodlightDeviceManagerFactory implements Provider {
  private final FloodlightAppModule module;

  /**
   * Raw Provider whose get() must yield a FloodlightDevicesManagerImpl, because the cast in get()
   * relies on that.
   */
  private final Provider floodlightDeviceManagerProvider;

  private FloodlightAppModule_ProvideFloodlightDeviceManagerFactory(
      FloodlightAppModule module,
      Provider floodlightDeviceManagerProvider) {
    this.module = module;
    this.floodlightDeviceManagerProvider = floodlightDeviceManagerProvider;
  }

  public static FloodlightAppModule_ProvideFloodlightDeviceManagerFactory create(
      FloodlightAppModule module,
      Provider floodlightDeviceManagerProvider) {
    return new FloodlightAppModule_ProvideFloodlightDeviceManagerFactory(
        module,
        floodlightDeviceManagerProvider);
  }

  /**
   * The factory keeps no instance, so whether repeated calls share one manager depends on the
   * provider and the module.
   */
  @Override
  public FloodlightDevicesManager get() {
    FloodlightDevicesManager result =
        module.provideFloodlightDeviceManager(
            (FloodlightDevicesManagerImpl) floodlightDeviceManagerProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static FloodlightDevicesManager provideFloodlightDeviceManager(
      FloodlightAppModule instance,
      FloodlightDevicesManagerImpl floodlightDeviceManager) {
    FloodlightDevicesManager result =
        instance.provideFloodlightDeviceManager(floodlightDeviceManager);
    // A null from the module fails here with NullPointerException instead of reaching the
    // injection site.
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
