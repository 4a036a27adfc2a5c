/*
 * Wraps a SlotChargingMode as the CHARGING_MODE feature and reports the slot and mode under the
 * event name for the current mode.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;

import java.util.HashMap;
import java.util.Map;

public class ChargingModeFeature extends BaseFeature<SlotChargingMode> {

    public ChargingModeFeature(SlotChargingMode slotChargingModeVolatile) {
        super(FeatureType.CHARGING_MODE, slotChargingModeVolatile);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // Same map shape as DefaultChargingModeFeature, so only the event name tells a
        // current-mode change from a default-mode change.
        HashMap<String, Object> dataToTrack = new HashMap<>();
        dataToTrack.put("slot", value.getSlotNumber());
        dataToTrack.put("chargingMode", value.getValue());
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "setCurrentChargingMode";
    }
}
