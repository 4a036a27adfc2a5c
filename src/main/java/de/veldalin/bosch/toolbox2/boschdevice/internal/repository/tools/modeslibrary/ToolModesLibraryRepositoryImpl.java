/*
 * Concrete modes library repository whose no-argument constructor takes its strategy from the
 * tools app component, which AppComponentHolder must already hold.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolModesLibraryRepositoryImpl extends ToolModesLibraryRepository {

  @Inject
  public ToolModesLibraryRepositoryImpl() {
    super(AppComponentHolder.getToolsAppComponent().getRepositorySubComponent()
            .getToolModesLibraryStorageStrategy());
  }
}
