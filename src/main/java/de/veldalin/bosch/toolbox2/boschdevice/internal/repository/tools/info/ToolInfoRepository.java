/*
 * Fixes BaseRepository to ToolInfo with String ids and passes the required info storage strategy
 * to the base class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

public abstract class ToolInfoRepository extends BaseRepository<ToolInfo, String> {

    public ToolInfoRepository(ToolInfoDataStorageStrategy dataStorageStrategy) {
        super(dataStorageStrategy);
    }
}
