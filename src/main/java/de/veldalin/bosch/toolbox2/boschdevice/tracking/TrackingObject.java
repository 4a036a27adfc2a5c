/*
 * Contract for objects that supply a name and a data map for tracking.
 */
package de.veldalin.bosch.toolbox2.boschdevice.tracking;

import java.util.Map;

public interface TrackingObject {
    Map<String, Object> getDataToTrack();
    String getNameToTrack();
}
