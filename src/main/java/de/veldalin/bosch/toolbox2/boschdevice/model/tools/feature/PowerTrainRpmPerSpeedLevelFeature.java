/*
 * Feature of type POWERTRAIN_RPM_PER_SPEED_LEVEL whose value is a PowerTrainRpmSetting. It is
 * tracked as "setPowerTrainRpmPerSpeedLevel", with the list of rpm values per speed level under
 * "rpmPerSpeedLevelArray".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;

import java.util.HashMap;
import java.util.Map;

public class PowerTrainRpmPerSpeedLevelFeature extends BaseFeature<PowerTrainRpmSetting> {

    /**
     * Public timeout constant, 13000, larger than the 3000 in PowerTrainCountOfSpeedLevelsFeature.
     */
    public static final int FEATURE_SET_TIMEOUT = 13000;

    public PowerTrainRpmPerSpeedLevelFeature(PowerTrainRpmSetting value) {
        super(FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL, value);
    }

    @Override
    public String getNameToTrack() {
        return "setPowerTrainRpmPerSpeedLevel";
    }

    /**
     * Puts the list object returned by the setting into the map; a null value throws
     * NullPointerException.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("rpmPerSpeedLevelArray", value.getRpmPerSpeedLevelList());
        return map;
    }
}
