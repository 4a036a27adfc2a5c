/*
 * View contract for a group timer screen, with the same hold, disable and cancel callbacks as the
 * device timer but updated with a FloodlightGroup.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public interface FloodlightGroupTimerView extends View {

    void holdCurrentScreenTimeControlActivated(boolean activate);

    void disableScreenNonDevice();

    void updateWithGroup(FloodlightGroup group);

    void cancelRefresh();

    /**
     * Implicitly static final info codes, 0 for started and 1 for stopped.
     */
    int INFO_TIMER_STARTED = 0;
    int INFO_TIMER_STOPPED = 1;
}
