/*
 * Boolean feature of type IDENTIFY_TOOL, tracked as "identifyTool" with no extra data.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class IdentifyToolFeature extends BaseFeature<Boolean> {

    public IdentifyToolFeature(Boolean value) {
        super(FeatureType.IDENTIFY_TOOL, value);
    }

    @Override
    public String getNameToTrack() {
        return "identifyTool";
    }

    /**
     * Builds a new, empty map on every call, so callers may add to it without affecting later
     * calls.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        return new HashMap<>();
    }
}
