package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

/**
 * Factory for the device profiles. Each get() calls the module again, so no instance is cached
 * here.
 */
public final class ToolsAppModule_ProvideDeviceProfileFactory implements Factory<DeviceProfile[]> {
  private final ToolsAppModule module;

  public ToolsAppModule_ProvideDeviceProfileFactory(ToolsAppModule module) {  
    // This check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceProfile[] get() {  
    // A null from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideDeviceProfiles(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceProfile[]> create(ToolsAppModule module) {  
    return new ToolsAppModule_ProvideDeviceProfileFactory(module);
  }
}
