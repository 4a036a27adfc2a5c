/*
 * Abstract base that ties the generic repository to FloodlightGroup models with String ids; the
 * storage strategy it receives is passed unchanged to BaseRepository.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public abstract class FloodlightGroupRepository extends BaseRepository<FloodlightGroup, String>{

    public FloodlightGroupRepository(DataStorageStrategy<FloodlightGroup, String> dataStorageStrategy) {
        super(dataStorageStrategy);
    }

}
