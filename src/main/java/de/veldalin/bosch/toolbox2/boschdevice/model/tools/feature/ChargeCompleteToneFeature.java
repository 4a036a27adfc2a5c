/*
 * Wraps a SlotBuzzer as the CHARGING_COMPLETE_TONE feature and reports its slot number and tone
 * value under a fixed event name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBuzzer;

import java.util.HashMap;
import java.util.Map;

public class ChargeCompleteToneFeature extends BaseFeature<SlotBuzzer> {

    public ChargeCompleteToneFeature(SlotBuzzer volatileSlotBuzzer) {
        super(FeatureType.CHARGING_COMPLETE_TONE, volatileSlotBuzzer);
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        HashMap<String, Object> dataToTrack = new HashMap<>();
        // The tone goes under the generic "value" key, while the charging-mode features use
        // "chargingMode" for the same position.
        dataToTrack.put("slot", value.getSlotNumber());
        dataToTrack.put("value", value.getValue());
        return dataToTrack;
    }

    @Override
    public String getNameToTrack() {
        return "setChargingCompleteTone";
    }
}
