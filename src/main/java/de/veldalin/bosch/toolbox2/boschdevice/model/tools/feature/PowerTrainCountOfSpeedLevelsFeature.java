/*
 * Integer feature of type POWERTRAIN_COUNT_OF_SPEED_LEVELS, tracked as
 * "setPowerTrainCountOfSpeedLevels" with the value under "countOfSpeedLevels".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class PowerTrainCountOfSpeedLevelsFeature extends BaseFeature<Integer> {

    /**
     * The minimum, 2, is public; the maximum, 6, is private to this class.
     */
    public static final int MIN_SPEED_LEVELS = 2;
    private static final int MAX_SPEED_LEVELS = 6;

    /**
     * Public timeout constant, 3000, smaller than the 13000 in PowerTrainRpmPerSpeedLevelFeature.
     */
    public static final int FEATURE_SET_TIMEOUT = 3000;

    public PowerTrainCountOfSpeedLevelsFeature(Integer value) {
        super(FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS, value);
    }

    @Override
    public String getNameToTrack() {
        return "setPowerTrainCountOfSpeedLevels";
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("countOfSpeedLevels", value);
        return map;
    }
}
