/*
 * Base floodlight repository that fixes BaseRepository to floodlight devices with String keys and
 * accepts only a floodlight storage strategy, which it hands to the base class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public abstract class FloodlightRepository extends BaseRepository<FloodlightDevice, String> {

    public FloodlightRepository(FloodlightDataStorageStrategy dataStorageStrategy) {
        super(dataStorageStrategy);
    }
}
