/*
 * View contract with one callback that pushes a FloodlightDevice to the selection screen.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public interface FloodlightSelectDeviceView extends View {
    void update(FloodlightDevice device);
}
