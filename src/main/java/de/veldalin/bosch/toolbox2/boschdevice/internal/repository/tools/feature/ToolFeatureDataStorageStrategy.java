/*
 * Binds the generic storage contract to ToolFeatures records keyed by String ids.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

public interface ToolFeatureDataStorageStrategy extends DataStorageStrategy<ToolFeatures, String> {
}
