/*
 * View that receives updates whenever a device's bonding state changes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view;

import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;

public interface BondStateListenerView extends View {

    void onDeviceBondingStateChanged(DeviceBondingState deviceBondingState);
}
