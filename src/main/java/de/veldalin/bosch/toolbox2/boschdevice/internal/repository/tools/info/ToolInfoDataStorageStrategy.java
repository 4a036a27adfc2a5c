/*
 * Binds the generic storage contract to ToolInfo records keyed by String ids.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

public interface ToolInfoDataStorageStrategy extends DataStorageStrategy<ToolInfo, String> {
}
