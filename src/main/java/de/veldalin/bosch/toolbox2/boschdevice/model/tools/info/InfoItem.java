package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TrackingObject;

/**
 * Info Item as part of a Device's Info Log.
 *
 * @param <T> Type of the value managed by this Item.
 */
public interface InfoItem<T> extends TrackingObject {
    /**
     * Get Combined Type of Info Item.
     *
     * @return Combined Type.
     */
    InfoType getCombinedType();

    /**
     * Get Type of Info Item.
     *
     * @return Type.
     */
    InfoType getType();

    /**
     * Get value of Info Item.
     *
     * @return Value.
     */
    T getValue();
}
