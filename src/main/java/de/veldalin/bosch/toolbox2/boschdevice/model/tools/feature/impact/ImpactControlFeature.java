/*
 * Wraps a map of named mode configurations as the impact control feature. Tracking data is built
 * from a separate setting that is about to be sent to the tool, not from the wrapped map.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;

import java.util.HashMap;
import java.util.Map;

public class ImpactControlFeature extends BaseFeature<Map<String, ModeConfiguration>> {

    public static final int FEATURE_SET_TIMEOUT = 6000; //milliseconds
    public static final String MODE_SAVED_ON_TOOL = "_SAVED_ON_TOOL";

    public ImpactControlFeature(Map<String, ModeConfiguration> value) {
        super(FeatureType.IMPACT_CONTROL, value);
    }

    /**
     * This overload does not override the base getDataToTrack. The caller supplies the setting and
     * a custom configuration count, and the count is reported under the mode-of-operation key.
     */
    public Map<String, Object> getDataToTrack(ImpactControlSetting willBeSetToolValue, int customConfigCount) {
        Map<String, Object> result = new HashMap<>();

        result.put("specificModeOfOperation", customConfigCount);
        result.put("specificSpindleMotion", willBeSetToolValue.getSpindleMotion());
        result.put("isImpactControlEnabled",willBeSetToolValue.isImpactControlEnabled());
        result.put("impactControlModeId",willBeSetToolValue.getModeId());
        result.put("impactControlReactionId",willBeSetToolValue.getReactionType());
        result.put("maxSpindleSpeedBeforeReaction",willBeSetToolValue.getSpeedBeforeReaction());
        result.put("maxSpindleSpeedInReaction",willBeSetToolValue.getSpeedInReaction());
        result.put("impactDetectionSensitivity",willBeSetToolValue.getSensitivity());
        result.put("reactionDelaySetting",willBeSetToolValue.getDuration());

        return result;
    }

    @Override
    public String getNameToTrack() {
        return "setImpactControlSettings";
    }
}
