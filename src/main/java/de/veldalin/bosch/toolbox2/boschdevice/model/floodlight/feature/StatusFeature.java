/*
 * Wraps a pin-and-status pair as a STATUS feature, builds the pair to send from a
 * FloodlightDevice, and reports the status through LightMode for tracking. createTargetValue is
 * the only place the requested status is adjusted.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.HashMap;
import java.util.Map;

public class StatusFeature extends BaseFeature<Pair<Integer, Integer>> {

    public StatusFeature(Pair<Integer, Integer> value) {
        super(FeatureType.STATUS, value);
    }

    /**
     * Creates a status feature for the device's local pin with the requested status.
     *
     * @return new StatusFeature
     */
    public static StatusFeature createTargetValue(FloodlightDevice device, int targetStatus) {
        /*
         * On non-Buffalo modules, status 4 requested while the light is off is sent as 3
         */
        if (!BleModuleUtil.isBuffaloModule(device.bleModuleVariant)) {
            int status = 0;

            // Only status 4 is rewritten: with targetStatus 4 and lightMode 0 the pair carries 3,
            // and with any other lightMode it keeps 4. Buffalo modules skip this block and send
            // the request unchanged.
            if (targetStatus == 4) {
                status = device.lightMode; // current lightmode
                if (status == 0) {
                    targetStatus = 3;
                }
            }
        }
        // The first element is the device's local pin and the second is the possibly adjusted
        // status that getDataToTrack reads back.
        return new StatusFeature(new Pair<>(device.localPin, targetStatus));
    }

    @Override
    public String getNameToTrack() {
        return "setFloodlightState";
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("lightState", LightMode.getValueForTracking(this.value.second));
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to BaseFeature, since this class adds no fields of its own.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
