/*
 * Fixes BaseRepository to ToolFeatures with String ids and accepts only a feature storage
 * strategy, which the constructor passes to the base class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

public abstract class ToolFeatureRepository extends BaseRepository<ToolFeatures, String> {

    public ToolFeatureRepository(ToolFeatureDataStorageStrategy dataStorageStrategy) {
        super(dataStorageStrategy);
    }
}
