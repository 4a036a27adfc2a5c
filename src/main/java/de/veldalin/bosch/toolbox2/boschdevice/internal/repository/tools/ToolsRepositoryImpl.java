/*
 * A singleton tools repository whose no-argument constructor fetches its storage strategy from the
 * repository subcomponent of the tools app component, so it depends on that component being
 * reachable when it is constructed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolsRepositoryImpl extends ToolsRepository {

    @Inject
    public ToolsRepositoryImpl() {
        super(AppComponentHolder.getToolsAppComponent().getRepositorySubComponent().getDeviceDataStorageStrategy());
    }
}
