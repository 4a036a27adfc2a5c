/*
 * Wraps a WorkLightBrightnessExtendedSetting as the WORK_LIGHT_BRIGHTNESS_EXTENDED feature and
 * tracks it under setWorkLightBrightness.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class WorkLightBrightnessExtendedFeature extends BaseFeature<WorkLightBrightnessExtendedSetting> {


    public WorkLightBrightnessExtendedFeature(WorkLightBrightnessExtendedSetting value) {
        super(FeatureType.WORK_LIGHT_BRIGHTNESS_EXTENDED, value);
    }

    /**
     * Unlike the reminder and vacuum features, all three entries are always written, whatever the
     * setting's set flags say. A value left unset in the builder appears as false or 0.
     */
    @NonNull @Override public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        data.put("workLightEnabled", value.isWorkLightEnabled());
        data.put("workLight2Enabled", value.is2ndWorkLightEnabled());
        data.put("brightnessPercentage", value.getBrightnessPercentage());
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setWorkLightBrightness";
    }
}
