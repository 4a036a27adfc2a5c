/*
 * Wraps one work-light byte as a tracked feature and, when reporting, splits it into an on/off
 * flag and a brightness percentage.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class WorkLightBrightnessFeature extends BaseFeature<Integer> {

    public WorkLightBrightnessFeature(Integer value) {
        super(FeatureType.WORK_LIGHT_BRIGHTNESS, value);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // Bit 7 is the enable flag and the low seven bits are the percentage, so 0xB2 (178) gives
        // enabled true and 50; the boxed value must not be null because it is unboxed here.
        boolean isEnabled  = (value & 0x80) == 0x80;
        int brightnessPercentage = value & 0x7f;

        Map<String, Object> result = new HashMap<>();
        result.put("workLightEnabled", isEnabled);
        result.put("brightnessPercentage", brightnessPercentage);
        return result;
    }

    @Override
    public String getNameToTrack() {
        return "setWorkLightBrightness";
    }
}
