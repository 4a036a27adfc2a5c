/*
 * Wraps an HmiLockSetting as the HMI_LOCK feature and tracks only the lock fields that the setting
 * marks as supplied.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class HmiLockFeature extends BaseFeature<HmiLockSetting> {

    public HmiLockFeature(HmiLockSetting hmiLockSetting) {
        super(FeatureType.HMI_LOCK, hmiLockSetting);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> dataToTrack = new HashMap<>();
        // Each key is added only when its flag is set, and the values go in as Booleans rather
        // than 1 or 0. With neither flag set, the map is empty.
        if (value.isHmiLockedSet()) {
            dataToTrack.put("isHmiLocked", value.isHmiLocked());
        }
        if (value.isHmiLockByToolPermittedSet()) {
            dataToTrack.put("isHmiLockByToolPermitted", value.isHmiLockByToolPermitted());
        }
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_setHmiLock";
    }
}
