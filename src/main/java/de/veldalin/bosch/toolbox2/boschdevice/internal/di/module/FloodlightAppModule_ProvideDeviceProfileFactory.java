/*
 * Wraps FloodlightAppModule.provideDeviceProfile as a Provider. get calls the static
 * provideDeviceProfile, which reads the profile from the module's configuration and throws
 * NullPointerException via checkNotNullFromProvides when the configuration has no profile set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

public final class FloodlightAppModule_ProvideDeviceProfileFactory
    implements Provider {
  private final FloodlightAppModule module;

  private FloodlightAppModule_ProvideDeviceProfileFactory(FloodlightAppModule module) {
    this.module = module;
  }

  @Override
  public DeviceProfile get() {
    return provideDeviceProfile(module);
  }

  public static FloodlightAppModule_ProvideDeviceProfileFactory create(FloodlightAppModule module) {
    return new FloodlightAppModule_ProvideDeviceProfileFactory(module);
  }

  public static DeviceProfile provideDeviceProfile(FloodlightAppModule instance) {
    DeviceProfile profile = instance.provideDeviceProfile();
    // A FloodlightConfiguration built without a profile therefore fails here at injection, before
    // any consumer receives it.
    Preconditions.checkNotNullFromProvides(profile);
    return profile;
  }
}
