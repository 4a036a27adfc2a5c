/*
 * Storage contract for tool modes libraries: the generic data storage strategy specialised to
 * String keys, which queries treat as tool categories.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;

public interface ToolModesLibraryDataStorageStrategy extends
        DataStorageStrategy<ToolModesLibrary, String> {
}
