/*
 * Wraps a Boolean as the E_CLUTCH feature and tracks it as a 1 or 0 value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class EClutchFeature extends BaseFeature<Boolean> {

    public EClutchFeature(Boolean value) {
        super(FeatureType.E_CLUTCH, value);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Parsed as (value != null && value) ? 1 : 0, so null is tracked as 0 without unboxing,
        // and only true gives 1.
        hashMap.put("value", value != null && value ? 1 : 0);
        return hashMap;
    }

    @Override
    public String getNameToTrack() {
        return "setEClutch";
    }
}
