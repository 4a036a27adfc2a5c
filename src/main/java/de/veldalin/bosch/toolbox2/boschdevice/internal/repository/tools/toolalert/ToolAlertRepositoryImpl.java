/*
 * Singleton tool-alert repository whose injectable no-argument constructor pulls the alert storage
 * strategy from the app component holder's repository subcomponent and hands it to the base class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolAlertRepositoryImpl extends ToolAlertRepository {

    @Inject
    public ToolAlertRepositoryImpl() {
        super(AppComponentHolder.getToolsAppComponent().getRepositorySubComponent().getAlertDataStorageStrategy());
    }
}
