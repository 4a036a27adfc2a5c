/*
 * Extends the shared View type with one callback that receives a FloodlightDevice to redraw.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public interface FloodlightDeviceIntervalView extends View{

    void updateWithDevice(FloodlightDevice device);
}
