/*
 * Exposes the DeviceProfile array from ToolsAppModule.provideDeviceProfiles, which reads it from
 * the module's configuration. get() and the static method both call the module and throw
 * NullPointerException if it returns null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

public final class ToolsAppModule_ProvideDeviceProfilesFactory implements Provider {
  private final ToolsAppModule module;

  private ToolsAppModule_ProvideDeviceProfilesFactory(ToolsAppModule module) {
    this.module = module;
  }

  public static ToolsAppModule_ProvideDeviceProfilesFactory create(ToolsAppModule module) {
    return new ToolsAppModule_ProvideDeviceProfilesFactory(module);
  }

  /**
   * Returns the array the module hands out without copying, so each call yields the same array as
   * long as the configuration keeps it.
   */
  @Override
  public DeviceProfile[] get() {
    DeviceProfile[] result = module.provideDeviceProfiles();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static DeviceProfile[] provideDeviceProfiles(ToolsAppModule instance) {
    DeviceProfile[] result = instance.provideDeviceProfiles();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
