/*
 * Wraps the interface afterglow seconds as the USER_INTERFACE_DURATION feature and tracks the raw
 * value as afterglowDuration under the event name setHMIAfterglowDuration.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

/**
 * Afterglow in seconds
 */
public class UserInterfaceAfterglowFeature extends BaseFeature<Integer> {

    /**
     * Public bounds for the seconds value; the constructor passes the value on to BaseFeature
     * without checking it against them.
     */
    public static final int MIN_SECONDS = 5;
    public static final int MAX_SECONDS = 99;


    public UserInterfaceAfterglowFeature(Integer value) {
        super(FeatureType.USER_INTERFACE_DURATION, value);
    }

    @NonNull @Override public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        data.put("afterglowDuration", value);
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setHMIAfterglowDuration";
    }
}
