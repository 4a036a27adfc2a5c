/*
 * Fixes the base repository to ToolDevice items keyed by String, and accepts only a tools storage
 * strategy as its backend.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

public abstract class ToolsRepository extends BaseRepository<ToolDevice, String> {

    public ToolsRepository(ToolsDataStorageStrategy strategy) {
        super(strategy);
    }
}
