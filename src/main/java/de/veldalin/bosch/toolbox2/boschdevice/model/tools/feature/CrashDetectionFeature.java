/*
 * Wraps a BooleanControlSetting as the CRASH_DETECTION feature. It tracks the enabled state as 1
 * or 0 and leaves the confirmation decision to the setting.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class CrashDetectionFeature extends BaseFeature<BooleanControlSetting> {

    public static final int FEATURE_SET_TIMEOUT = 13000;

    public CrashDetectionFeature(BooleanControlSetting booleanControlSetting) {
        super(FeatureType.CRASH_DETECTION, booleanControlSetting);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> dataToTrack = new HashMap<>();
        // Enabled maps to 1 and disabled maps to 0.
        dataToTrack.put("value", value.isSettingEnabled() ? 1 : 0);

        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "setCrashDetection";
    }

	@Override
    public boolean needsHmiConfirmation() {
        return getValue().isUserConfirmationNeeded();
    }
}
