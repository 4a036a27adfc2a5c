/*
 * Abstract repository for tool modes libraries that hands its storage strategy up to
 * BaseRepository; subclasses decide where that strategy comes from.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;

public abstract class ToolModesLibraryRepository extends BaseRepository<ToolModesLibrary, String> {

  public ToolModesLibraryRepository(ToolModesLibraryDataStorageStrategy
                                                       dataStorageStrategy) {
    super(dataStorageStrategy);
  }
}
