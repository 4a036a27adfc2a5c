package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import com.bumptech.glide.d_2;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

/**
 * Provider of the configured DeviceProfile array. Each get() returns whatever array the module
 * holds at that moment.
 */
public final class ToolsAppModule_ProvideDeviceProfilesFactory implements Provider {
  private final ToolsAppModule module;

  private ToolsAppModule_ProvideDeviceProfilesFactory(ToolsAppModule module) {
    this.module = module;
  }

  public static ToolsAppModule_ProvideDeviceProfilesFactory create(ToolsAppModule module) {
    return new ToolsAppModule_ProvideDeviceProfilesFactory(module);
  }

  @Override
  public DeviceProfile[] get() {
    DeviceProfile[] result = module.provideDeviceProfiles();
    d_2.d(result);
    return result;
  }

  /**
   * Static form of get() for callers holding the module.
   */
  public static DeviceProfile[] provideDeviceProfiles(ToolsAppModule instance) {
    DeviceProfile[] result = instance.provideDeviceProfiles();
    d_2.d(result);
    return result;
  }
}
