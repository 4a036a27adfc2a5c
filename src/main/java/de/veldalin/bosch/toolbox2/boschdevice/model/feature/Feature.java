/*
 * Contract for a typed device feature that also supplies tracking data through TrackingObject.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.feature;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TrackingObject;

public interface Feature<T> extends TrackingObject {

    FeatureType getType();

    T getValue();

    boolean needsHmiConfirmation();
}
