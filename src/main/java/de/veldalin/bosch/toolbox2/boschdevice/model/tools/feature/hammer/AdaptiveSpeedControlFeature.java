/*
 * Reports an adaptive speed control setting as a named tracking event. The mode, application and
 * spindle fields are always sent, while the enable flag, sensitivity, delay and per-level list are
 * added only when the setting marks them as present.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;

import java.util.HashMap;
import java.util.Map;

public class AdaptiveSpeedControlFeature extends BaseFeature<AdaptiveSpeedControlSetting> {

    public static final int FEATURE_SET_TIMEOUT = 13000; //milliseconds

    public AdaptiveSpeedControlFeature(FeatureType featureType, AdaptiveSpeedControlSetting setting) {
        super(featureType, setting);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> result = new HashMap<>();

        result.put("specificModeOfOperation", value.getOperationMode());
        result.put("specificApplicationSelect", value.getApplicationSelect());
        result.put("specificSpindleMotion", value.getSpindleMotion());
        // The enable key is added only when the flag is true, so a disabled setting produces no
        // key at all rather than a false value.
        if(value.isSpeedControlEnabled()) {
            result.put("adaptiveSpeedControlEnableSetting", value.isSpeedControlEnabled());
        }
        // Each optional value has its own is...Set guard, so unset values stay out of the map
        // instead of appearing with some default.
        if(value.isAscSensitivitySet()) {
            result.put("sensitivity", value.getAscSensitivity());
        }
        if(value.isAscReleaseTimeSet()) {
            result.put("delay", value.getAscReleaseTime());
        }
        if(value.isAscEnabledPerSpeedLevelListSet()) {
            result.put("adaptiveSpeedControlEnabledPerSpeedLevelArray", value.getAscEnabledPerSpeedLevelList());
        }

        return result;
    }

    @Override
    public String getNameToTrack() {
        return "setPowerTrainAdaptiveSpeedControlSettings";
    }
}
