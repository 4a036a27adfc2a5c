/*
 * Feature of type POWER_TRAIN_MODE_OF_OPERATION whose value is a PowerTrainModeOfOperationSetting
 * and which is tracked as "setPowerTrainModeOfOperation".
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class PowerTrainModeOfOperationFeature extends BaseFeature<PowerTrainModeOfOperationSetting> {

    public PowerTrainModeOfOperationFeature(PowerTrainModeOfOperationSetting value) {
        super(FeatureType.POWER_TRAIN_MODE_OF_OPERATION, value);
    }

    @Override
    public String getNameToTrack() {
        return "setPowerTrainModeOfOperation";
    }

    /**
     * The mode is always tracked; the speed level is tracked only when the setting marks it as
     * set. For example, mode 2 with level 4 marked gives {activeModeOfOperation=2,
     * activeSpeedLevel=4}, and the same setting unmarked gives only {activeModeOfOperation=2}. A
     * null value throws NullPointerException.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        map.put("activeModeOfOperation", value.getActiveModeOfOperation());

        if(value.isActiveSpeedLevelSet()) {
            map.put("activeSpeedLevel", value.getActiveSpeedLevel());
        }

        return map;
    }
}
