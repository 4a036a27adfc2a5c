/*
 * Wraps a VacuumSetting as the VACUUM_SETTINGS feature and tracks it under setVacuumSettings.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.VacuumSetting;

import java.util.HashMap;
import java.util.Map;

public class VacuumSettingsFeature extends BaseFeature<VacuumSetting> {

    public VacuumSettingsFeature(VacuumSetting vacuumSettings) {
        super(FeatureType.VACUUM_SETTINGS, vacuumSettings);
    }

    /**
     * Adds each runtime only when its set flag is true. A setting with neither flag yields an
     * empty map, and one with only the pre-runtime flag yields just vacuumPreRuntime.
     */
    @NonNull @Override public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        if (value.isPreRuntimeSet()) {
            data.put("vacuumPreRuntime", value.getVacuumPreRuntime());
        }
        if (value.isAfterRuntimeSet()) {
            data.put("vacuumAfterRuntime", value.getVacuumAfterRuntime());
        }
        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        return "setVacuumSettings";
    }
}
