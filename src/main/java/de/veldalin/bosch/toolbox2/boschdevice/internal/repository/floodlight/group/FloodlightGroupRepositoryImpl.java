/*
 * Concrete group repository that needs no constructor arguments: at construction it takes its
 * storage strategy from the floodlight app component's repository subcomponent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;

public class FloodlightGroupRepositoryImpl extends FloodlightGroupRepository {

    @Inject
    public FloodlightGroupRepositoryImpl() {
        super(AppComponentHolder.getFloodlightAppComponent().getRepositorySubComponent().getGroupDataStorageStrategy());
    }

}
