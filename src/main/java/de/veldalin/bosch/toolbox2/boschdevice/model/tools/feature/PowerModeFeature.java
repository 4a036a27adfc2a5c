/*
 * Boolean feature of type POWER_MODE, tracked under the name "setDiscoveryMode". The tracked value
 * is an inverted integer, not the boolean itself.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class PowerModeFeature extends BaseFeature<Boolean> {

    public PowerModeFeature(Boolean value) {
        super(FeatureType.POWER_MODE, value);
    }

    @Override
    public String getNameToTrack() {
        return "setDiscoveryMode";
    }

    /**
     * For example, Boolean.TRUE tracks {value=0} and Boolean.FALSE tracks {value=1}; the null
     * check keeps a null value from failing on unboxing.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        // true is tracked as 0, false or null as 1
        map.put("value", value != null && value ? 0 : 1);
        return map;
    }
}
