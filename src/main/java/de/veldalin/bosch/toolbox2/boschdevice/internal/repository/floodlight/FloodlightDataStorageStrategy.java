/*
 * Binds the generic storage contract to floodlight devices keyed by String, so the floodlight
 * repository and its storage agree on types.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public interface FloodlightDataStorageStrategy extends DataStorageStrategy<FloodlightDevice, String> {
}
