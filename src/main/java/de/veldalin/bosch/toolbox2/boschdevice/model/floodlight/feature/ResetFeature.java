/*
 * Wraps an integer as a RESET feature and overrides tracking so that it reports under a fixed name
 * with no extra data.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class ResetFeature extends BaseFeature<Integer> {

    public ResetFeature(Integer value) {
        super(FeatureType.RESET, value);
    }

    @Override
    public String getNameToTrack() {
        return "resetTool";
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // Each call returns a new empty map, so the integer value is never reported.
        return new HashMap<>();
    }
}
