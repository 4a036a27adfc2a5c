/*
 * View contract for a device timer screen: it receives a device, holds or releases the current
 * screen for time control, disables the screen, and cancels refresh.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public interface FloodlightDeviceTimerView extends View {

    void updateView(FloodlightDevice device);

    void holdCurrentScreenTimeControlActivated(boolean activate);

    void disableScreenNonDevice();

    void cancelRefresh();
}
