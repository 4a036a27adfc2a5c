/*
 * Wraps a BooleanControlSetting as the FREE_FALL_DETECTION feature. It tracks the enabled state as
 * 1 or 0 and takes the confirmation need from the setting, in the same way as
 * CrashDetectionFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class FreeFallDetectionFeature extends BaseFeature<BooleanControlSetting> {

    public static final int FEATURE_SET_TIMEOUT = 13000;

    public FreeFallDetectionFeature(BooleanControlSetting volatileDetectionSetting) {
        super(FeatureType.FREE_FALL_DETECTION, volatileDetectionSetting);

    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> dataToTrack = new HashMap<>();
        // Enabled maps to 1 and disabled maps to 0.
        dataToTrack.put("value", value.isSettingEnabled() ? 1 : 0);
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "setFreefallDetection";
    }

	@Override
    public boolean needsHmiConfirmation() {
        return getValue().isUserConfirmationNeeded();
    }
}
