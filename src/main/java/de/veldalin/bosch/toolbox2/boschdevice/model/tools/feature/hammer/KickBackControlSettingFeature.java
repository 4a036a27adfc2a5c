/*
 * Reports a kickback control setting as a tracking event. The wrapped setting itself decides
 * whether applying it needs HMI confirmation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.KickBackControlSetting;

import java.util.HashMap;
import java.util.Map;

public class KickBackControlSettingFeature extends BaseFeature<KickBackControlSetting> {

    public static final int FEATURE_SET_TIMEOUT = 11000; //milliseconds

    public KickBackControlSettingFeature(KickBackControlSetting value) {
        super(FeatureType.FAVORITE_KICKBACK_CONTROL, value);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> result = new HashMap<>();

        result.put("specificModeOfOperation", value.getOperationMode());
        result.put("specificApplicationSelect", value.getApplicationSelect());
        result.put("specificSpindleMotion", value.getSpindleMotion());
        // The enable flag is always reported, whether true or false, while sensitivity is added
        // only when the setting marks it as set.
        result.put("KickbackControlEnableSetting", value.isKickBackControlEnabled());
        if (value.isSensitivitySet()) {
            result.put("KickbackControlSensitivitySetting", value.getSensitivity());
        }

        return result;
    }

    @Override
    public String getNameToTrack() {
        return "setKickbackControlSettings";
    }

    @Override
    public boolean needsHmiConfirmation() {
        return value.needsConfirmation();
    }
}
