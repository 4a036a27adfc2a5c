/*
 * Contract for keeping a floodlight's timer notification in step with that device's current time
 * control.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public interface FloodlightTimerNotificationManager {

    void updateTimerNotification(FloodlightDevice device);
}
