/*
 * Repository whose no-argument constructor takes the info storage strategy from the global tools
 * component. That component must be set up before this repository is built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolInfoRepositoryImpl extends ToolInfoRepository {

    @Inject
    public ToolInfoRepositoryImpl() {
        super(AppComponentHolder.getToolsAppComponent()
                .getRepositorySubComponent()
                .getInfoDataStorageStrategy()
        );
    }
}
