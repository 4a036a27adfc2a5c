/*
 * Feature of type LASER_CONTROL_SETTINGS whose value is a LaserControlSetting and which is tracked
 * as "setLaserControlSettings".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class LaserControlFeature extends BaseFeature<LaserControlSetting> {

    /**
     * Public afterglow bounds, 0 to 99, for users of this class.
     */
    public static final int MAX_AFTERGLOW = 99;
    public static final int MIN_AFTERGLOW = 0;

    public LaserControlFeature(LaserControlSetting value) {
        super(FeatureType.LASER_CONTROL_SETTINGS, value);
    }

    @Override
    public String getNameToTrack() {
        return "setLaserControlSettings";
    }

    /**
     * Reads both fields of the value, so a null value throws NullPointerException. The laser flag
     * is stored under the key "workLightEnabled".
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("workLightEnabled", value.isLaserEnabled());
        map.put("afterglowDuration", value.getAfterglowDuration());
        return map;
    }
}
