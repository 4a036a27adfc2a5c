/*
 * Holds one approach of a report as a plain serializable value, with getters and setters for each
 * field. One constructor takes a stored id. The other is for a new approach and keeps the default
 * id of -1.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;

/**
 * An approach of a report: distance, description, travel time and flat charge.
 */
public class Approach implements Serializable {

    /**
     * -1 marks an approach with no stored row yet. setId replaces it.
     */
    private long mId = -1;
    private float mDistance;
    private String mDescription;
    /**
     * Because this is a non-transient field of a Serializable class, a non-null TimeInterval must
     * itself be serializable for the approach to serialize.
     */
    private TimeInterval mTimeInterval;
    /**
     * The flat charge is kept as text, not as a number.
     */
    private String mFlatCharge;

    public Approach(long id, float distance, String description, TimeInterval timeInterval, String flatCharge) {
        mId = id;
        mDistance = distance;
        mDescription = description;
        mTimeInterval = timeInterval;
        mFlatCharge = flatCharge;
    }

    public Approach(float distance, String description, TimeInterval timeInterval, String flatCharge) {
        mDistance = distance;
        mDescription = description;
        mTimeInterval = timeInterval;
        mFlatCharge = flatCharge;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public TimeInterval getTimeInterval() {
        return mTimeInterval;
    }

    public void setTimeInterval(TimeInterval timeInterval) {
        mTimeInterval = timeInterval;
    }

    public String getFlatCharge() {
        return mFlatCharge;
    }

    public void setFlatCharge(String flatCharge) {
        mFlatCharge = flatCharge;
    }

}
