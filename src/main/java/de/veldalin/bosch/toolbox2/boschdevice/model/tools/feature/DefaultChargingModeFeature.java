/*
 * Wraps a SlotChargingMode as the DEFAULT_CHARGING_MODE feature and reports the slot and mode for
 * tracking.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;

import java.util.HashMap;
import java.util.Map;

public class DefaultChargingModeFeature extends BaseFeature<SlotChargingMode> {

    public DefaultChargingModeFeature(SlotChargingMode slotChargingMode) {
        super(FeatureType.DEFAULT_CHARGING_MODE, slotChargingMode);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // Uses the same keys as ChargingModeFeature, "slot" and "chargingMode", so the event name
        // is what separates the two.
        HashMap<String, Object> dataToTrack = new HashMap<>();
        dataToTrack.put("slot", value.getSlotNumber());
        dataToTrack.put("chargingMode", value.getValue());
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "setDefaultChargingMode";
    }
}
