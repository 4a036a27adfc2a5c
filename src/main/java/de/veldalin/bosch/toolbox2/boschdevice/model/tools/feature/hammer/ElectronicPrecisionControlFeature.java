/*
 * Reports an electronic precision control setting under a fixed feature type, copying five fields
 * from the setting into a tracking map unconditionally.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;

import java.util.HashMap;
import java.util.Map;

public class ElectronicPrecisionControlFeature extends BaseFeature<ElectronicPrecisionControlSetting> {

    public static final int RAMP_UP_SCALE = 10;

    public ElectronicPrecisionControlFeature(ElectronicPrecisionControlSetting value) {
        // The feature type is fixed here rather than passed in, so every instance reports as the
        // favourite precision-control type.
        super(FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL, value);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // No field is guarded by a set-flag, so the map always carries these five keys.
        Map<String, Object> result = new HashMap<>();

        result.put("specificModeOfOperation", value.getOperationMode());
        result.put("specificApplicationSelect", value.getApplicationSelect());
        result.put("specificSpindleMotion", value.getSpindleMotion());
        result.put("maxSpeedPercentageSetting", value.getMaxSpeedPercentageSetting());
        result.put("rampUpTimeSetting", value.getRampUpTimeSetting());

        return result;
    }

    @Override
    public String getNameToTrack() {
        return "setPowerTrainElectronicPrecisionControlSettings";
    }
}
