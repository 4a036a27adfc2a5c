/*
 * Callback contract through which timer refreshes report an updated device or group and switch
 * refreshing on or off.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public interface TimerControlRefreshListener {
    void onDeviceRefreshed(FloodlightDevice device);

    void onGroupRefreshed(FloodlightGroup group);

    void onRefreshEnabled(boolean enabled);
}
