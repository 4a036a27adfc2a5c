/*
 * Integer feature of type LED_AFTERGLOW, tracked as "setLedAfterglow" with the value under
 * "afterglowDuration".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class LedAfterglowFeature extends BaseFeature<Integer> {

    /**
     * Public bounds in seconds, 0 to 99.
     */
    public static final int MAX_SECONDS = 99;
    public static final int MIN_SECONDS = 0;

    public LedAfterglowFeature(Integer value) {
        super(FeatureType.LED_AFTERGLOW, value);
    }

    @Override
    public String getNameToTrack() {
        return "setLedAfterglow";
    }

    /**
     * Puts the value as is; a null value is stored as a null entry, which HashMap accepts.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("afterglowDuration", value);
        return map;
    }
}
