/*
 * Wraps a FreeSocketModeSetting as the FREE_SOCKET_MODE feature and builds a tracking map whose
 * contents depend on which optional fields the setting marks as supplied.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class FreeSocketModeFeature extends BaseFeature<FreeSocketModeSetting> {

    public FreeSocketModeFeature(FreeSocketModeSetting freeSocketModeSetting) {
        super(FeatureType.FREE_SOCKET_MODE, freeSocketModeSetting);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> dataToTrack = new HashMap<>();
        // The two specific fields have no presence flag and are always included, as 0 when never
        // set.
        dataToTrack.put("specificModeOfOperation", value.getSpecificModeOfOperation());
        dataToTrack.put("specificSpindleMotion", value.getSpecificSpindleMotion());
        // Each optional entry is added only if its flag is set; e.g. a setting with only the
        // duration flag set yields three keys. The enabled state goes in as a Boolean, not as 1 or
        // 0.
        if (value.isFreeSocketModeEnabledSet()) {
            dataToTrack.put("isFreeSocketModeEnabled", value.isFreeSocketModeEnabled());
        }
        if (value.isFreeSocketModeDurationSet()) {
            dataToTrack.put("freeSocketModeDuration", value.getFreeSocketModeDuration());
        }
        if (value.isFreeSocketModeMaxMotorSpeedSet()) {
            dataToTrack.put("freeSocketModeMaxMotorSpeed", value.getFreeSocketModeMaxMotorSpeed());
        }
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_setFreeSocketMode";
    }
}
