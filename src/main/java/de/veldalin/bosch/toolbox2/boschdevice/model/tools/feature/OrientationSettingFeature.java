/*
 * Integer feature of type ORIENTATION_ANGLE_DETECTION_SETTING, tracked as "setTargetPitchAngle"
 * with the value under "pitchAngle".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class OrientationSettingFeature extends BaseFeature<Integer> {

    /**
     * Public angle bounds, 0 to 90.
     */
    public static final int MAX_ANGLE = 90;
    public static final int MIN_ANGLE = 0;

    public OrientationSettingFeature(Integer value) {
        super(FeatureType.ORIENTATION_ANGLE_DETECTION_SETTING, value);
    }

    @Override
    public String getNameToTrack() {
        return "setTargetPitchAngle";
    }

    /**
     * The single entry holds the raw value; a null value is kept as a null entry.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("pitchAngle", value);
        return map;
    }
}
