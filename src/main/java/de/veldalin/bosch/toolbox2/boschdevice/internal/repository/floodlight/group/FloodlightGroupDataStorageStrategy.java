/*
 * Narrows the generic storage contract to FloodlightGroup models keyed by String ids, adding no
 * members of its own.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public interface FloodlightGroupDataStorageStrategy extends DataStorageStrategy<FloodlightGroup, String> {
}
