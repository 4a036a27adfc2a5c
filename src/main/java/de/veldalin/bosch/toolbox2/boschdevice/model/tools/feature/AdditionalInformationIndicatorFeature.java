/*
 * Wraps an AdditionalInformationIndicatorSetting as the ADDITIONAL_INFORMATION_INDICATOR feature
 * and turns it into a tracking event name and a data map. Both overrides read the setting's two
 * "Set" flags to decide what was requested.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class AdditionalInformationIndicatorFeature extends BaseFeature<AdditionalInformationIndicatorSetting> {

    public AdditionalInformationIndicatorFeature(AdditionalInformationIndicatorSetting additionalInformationIndicatorSetting) {
        super(FeatureType.ADDITIONAL_INFORMATION_INDICATOR, additionalInformationIndicatorSetting);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> dataToTrack = new HashMap<>();
        // Each supplied flag writes 1 or 0 under the same "value" key. When both are set, the
        // second put overwrites the first, so the map carries the on-state.
        if (value.isIndicatorEnabledSet()) {
            dataToTrack.put("value", value.isIndicatorEnabled() ? 1 : 0);
        }
        if (value.isIndicatorOnSet()) {
            dataToTrack.put("value", value.isIndicatorOn() ? 1 : 0);
        }
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        // This flag is checked first, so a setting with both flags set is tracked as a reset.
        if (value.isIndicatorOnSet()) {
            return "resetAdditionalInformationIndicator";
        }
        return "setAdditionalInformationIndicatorEnabled";
    }
}
