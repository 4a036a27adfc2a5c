/*
 * Wraps a Boolean as the SOFT_START feature and tracks it under setSoftStart as a 0/1 "value"
 * entry.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class SoftStartFeature extends BaseFeature<Boolean> {

    public SoftStartFeature(Boolean value) {
        super(FeatureType.SOFT_START, value);
    }

    @NonNull @Override public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        // A null Boolean counts as off: null or false gives 0 and only true gives 1, so tracking
        // never unboxes null.
        data.put("value", value != null && value ? 1 : 0);
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setSoftStart";
    }
}
