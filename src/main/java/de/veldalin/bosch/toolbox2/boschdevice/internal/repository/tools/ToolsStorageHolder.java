/*
 * Groups the device, alert, feature, info and modes-library repositories into one object so they
 * can be passed around together. The public final fields are set once in the constructor and never
 * reassigned. Arguments are stored as given with no checks, so a null argument leaves its field
 * null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;

/**
 * Holds all tool specific local storage repositories
 */
public class ToolsStorageHolder {

    /**
     * Typed as the abstract ToolsRepository, so any subclass backed by a tools storage strategy
     * can be supplied.
     */
    public final ToolsRepository deviceRepository;

    public final ToolAlertRepository alertRepository;

    public final ToolFeatureRepository featureRepository;

    public final ToolInfoRepository infoRepository;

    public final ToolModesLibraryRepository modesLibraryRepository;

    public ToolsStorageHolder(ToolsRepository deviceRepository,
                              ToolAlertRepository alertRepository,
                              ToolFeatureRepository featureRepository,
                              ToolInfoRepository infoRepository,
                              ToolModesLibraryRepository modesLibraryRepository) {
        this.deviceRepository = deviceRepository;
        this.alertRepository = alertRepository;
        this.featureRepository = featureRepository;
        this.infoRepository = infoRepository;
        this.modesLibraryRepository = modesLibraryRepository;
    }

}
