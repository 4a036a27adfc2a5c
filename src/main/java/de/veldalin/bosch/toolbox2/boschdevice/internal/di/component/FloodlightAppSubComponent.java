package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.FloodlightScope;

/**
 * sub-component (dependency container) for all Floodlight dependencies
 */
@FloodlightScope
public interface FloodlightAppSubComponent {

    // entry-points

    FloodlightTimerNotificationManager getTimerNotificationManager();
    FloodlightDevicesManager getDeviceManager();
    FloodlightConfiguration getConfiguration();

    /**
     * Storage strategies are reached through this nested sub-component, not as direct entry
     * points.
     */
    FloodlightRepositorySubComponent getRepositorySubComponent();

    // members injection

    /**
     * injects the dependencies to the {@link FloodlightDevicesManager}
     * @param instance instance to be injected
     */
    void inject(FloodlightDevicesManager instance);
}
