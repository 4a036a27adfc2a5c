package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.ToolsScope;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;

/**
 * sub-component for all Tools API dependencies
 */
@ToolsScope
public interface ToolsAppSubComponent {

    // entry-points

    ToolsRepositorySubComponent getRepositorySubComponent();

    /**
     * Scanner and storage holder are exposed beside the manager, so callers can reach them without
     * going through it.
     */
    DeviceScanner getDeviceScanner();
    ToolsStorageHolder getStorageHolder();

    ToolsDevicesManager getDeviceManager();
    ToolsConfiguration getConfiguration();

    // members injection

    /**
     * injects the dependencies to the {@link ToolsDevicesManager}
     * @param instance instance to be injected
     */
    void inject(ToolsDevicesManager instance);
}
