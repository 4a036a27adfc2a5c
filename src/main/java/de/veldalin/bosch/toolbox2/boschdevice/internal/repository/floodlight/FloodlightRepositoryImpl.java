/*
 * Concrete floodlight repository that Dagger builds with no arguments; it fetches its storage
 * strategy itself from the floodlight component's repository subcomponent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FloodlightRepositoryImpl extends FloodlightRepository {

    @Inject
    public FloodlightRepositoryImpl() {

        // The lookup runs inside the constructor, so the floodlight component must be reachable
        // through the holder by the time this repository is first built.
        super(AppComponentHolder.getFloodlightAppComponent().getRepositorySubComponent().getDeviceDataStorageStrategy());
    }
}
