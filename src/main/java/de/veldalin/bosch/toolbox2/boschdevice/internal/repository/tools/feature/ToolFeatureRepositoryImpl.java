/*
 * Repository whose no-argument constructor fetches the feature storage strategy from the global
 * tools component. That component must therefore exist before this repository is constructed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolFeatureRepositoryImpl extends ToolFeatureRepository {

    @Inject
    public ToolFeatureRepositoryImpl() {
        super(AppComponentHolder.getToolsAppComponent()
                .getRepositorySubComponent()
                .getFeatureDataStorageStrategy()
        );
    }
}
