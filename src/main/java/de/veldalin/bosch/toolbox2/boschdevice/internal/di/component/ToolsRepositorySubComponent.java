/*
 * Groups the five storage strategies behind the Tools repositories: device data, alerts, info,
 * features and the modes library. It is reached through
 * ToolsAppSubComponent.getRepositorySubComponent and only hands out these objects, with no members
 * injection.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertDataStorageStrategy;

/**
 * sub-component with all Tools repository dependencies
 */
public interface ToolsRepositorySubComponent {

    /**
     * Each getter returns one strategy type, so a new Tools store needs a getter added here.
     */
    ToolsDataStorageStrategy getDeviceDataStorageStrategy();
    ToolAlertDataStorageStrategy getAlertDataStorageStrategy();
    ToolInfoDataStorageStrategy getInfoDataStorageStrategy();
    ToolFeatureDataStorageStrategy getFeatureDataStorageStrategy();
    ToolModesLibraryDataStorageStrategy getToolModesLibraryStorageStrategy();
}
