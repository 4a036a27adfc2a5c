package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

/**
 * Marker interface for tools data storage strategy
 */

public interface ToolsDataStorageStrategy extends DataStorageStrategy<ToolDevice, String> {
}
