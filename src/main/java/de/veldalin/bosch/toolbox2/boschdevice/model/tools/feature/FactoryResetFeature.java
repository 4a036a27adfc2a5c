/*
 * Wraps a Boolean as the RESET feature; tracking sends only the event name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class FactoryResetFeature extends BaseFeature<Boolean> {

    public FactoryResetFeature(Boolean booleanVolatile) {
        super(FeatureType.RESET, booleanVolatile);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        //we do not need to post extra data
        return new HashMap<>();
    }

    @Override
    public String getNameToTrack() {
        return "resetTool";
    }
}
