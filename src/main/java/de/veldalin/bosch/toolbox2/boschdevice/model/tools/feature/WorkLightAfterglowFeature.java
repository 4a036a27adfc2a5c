/*
 * Wraps the work light afterglow seconds as the WORK_LIGHT_DURATION feature, tracked as
 * afterglowDuration under setWorkLightAfterglowDuration.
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
public class WorkLightAfterglowFeature extends BaseFeature<Integer> {

    private static final int MAX_SECONDS = 99;
    private static final int MIN_SECONDS = 0;


    public WorkLightAfterglowFeature(Integer value) {
        super(FeatureType.WORK_LIGHT_DURATION, value);
    }

    /**
     * The value goes into the map as is, so a null Integer is tracked as a null entry, which
     * HashMap allows.
     */
    @NonNull @Override public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        data.put("afterglowDuration", value);
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setWorkLightAfterglowDuration";
    }
}
