/*
 * Exposes the two storage strategies used by the Floodlight repositories, one for single devices
 * and one for device groups. It is reached through
 * FloodlightAppSubComponent.getRepositorySubComponent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupDataStorageStrategy;

/**
 * sub-component with all Floodlight repository dependencies
 */
public interface FloodlightRepositorySubComponent {

    FloodlightDataStorageStrategy getDeviceDataStorageStrategy();

    FloodlightGroupDataStorageStrategy getGroupDataStorageStrategy();
}
