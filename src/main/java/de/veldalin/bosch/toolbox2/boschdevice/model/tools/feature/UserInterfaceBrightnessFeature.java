/*
 * Wraps a brightness integer as the USER_INTERFACE_BRIGHTNESS feature and tracks it under
 * setHMIBrightness as brightnessPercentage, after masking.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for the brightness of the User Interface
 */
public class UserInterfaceBrightnessFeature extends BaseFeature<Integer> {

    public UserInterfaceBrightnessFeature(Integer value) {
        super(FeatureType.USER_INTERFACE_BRIGHTNESS, value);
    }

    /**
     * The mask keeps 0 to 127 and drops any higher bits. For example, 200 becomes 200 & 127 = 72,
     * while 100 stays 100. A null value throws when it is unboxed for the mask.
     */
    @NonNull @Override public Map<String, Object> getDataToTrack() {
        // only the lower 7 bits are tracked
        final int brightness = value & 127;
        Map<String, Object> data = new HashMap<>();
        data.put("brightnessPercentage", brightness);
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setHMIBrightness";
    }
}
