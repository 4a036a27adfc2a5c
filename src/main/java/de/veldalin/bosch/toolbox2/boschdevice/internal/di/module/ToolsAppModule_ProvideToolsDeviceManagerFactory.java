/*
 * Maps ToolsDevicesManagerImpl to the ToolsDevicesManager interface through
 * ToolsAppModule.provideToolsDeviceManager. get fetches the implementation from the single
 * upstream provider, casts it and passes it to the static helper, which null-checks what the
 * module returns. No value is retained between get calls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl;

public final class ToolsAppModule_ProvideToolsDeviceManagerFactory implements Provider {
  private final ToolsAppModule module;

  private final Provider toolsDeviceManagerProvider;

  private ToolsAppModule_ProvideToolsDeviceManagerFactory(ToolsAppModule module,
      Provider toolsDeviceManagerProvider) {
    this.module = module;

    this.toolsDeviceManagerProvider = toolsDeviceManagerProvider;
  }

  public static ToolsAppModule_ProvideToolsDeviceManagerFactory create(ToolsAppModule module,
      Provider toolsDeviceManagerProvider) {
    return new ToolsAppModule_ProvideToolsDeviceManagerFactory(module, toolsDeviceManagerProvider);
  }

  public static ToolsDevicesManager provideToolsDeviceManager(ToolsAppModule instance,
      ToolsDevicesManagerImpl toolsDevicesManagerImpl) {

    ToolsDevicesManager toolsDevicesManager =
        instance.provideToolsDeviceManager(toolsDevicesManagerImpl);
    Preconditions.checkNotNullFromProvides(toolsDevicesManager);
    return toolsDevicesManager;
  }

  @Override
  public ToolsDevicesManager get() {

    // The upstream result must be a ToolsDevicesManagerImpl, or the cast throws
    // ClassCastException. A null from upstream is passed to the module without any check.
    return provideToolsDeviceManager(module,
        (ToolsDevicesManagerImpl) toolsDeviceManagerProvider.get());
  }
}
