/*
 * Checks the table lookup of a charger's remaining time for one slot in standard mode. ProCore
 * batteries are found by capacity and state of charge, and GBA batteries get an empty string.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.BatteryType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.ChargerTimeRemaining;

import org.junit.Test;

/** The charger's remaining-time table: keyed by mode, state of charge and battery name. */
public class ChargerTimeRemainingTest {

    /**
     * An 18 V battery of the given type and capacity; the capacity picks the table row.
     */
    private static SlotBatteryInfo battery(String type, double voltage, double capacity) {
        return SlotBatteryInfo.builder().setBatteryType(new BatteryType(type))
                .setBatteryVoltage(voltage).setBatteryCapacity(capacity).build();
    }

    /**
     * Asks for standard mode only, so these values come from the standard-mode table.
     */
    private static String remaining(SlotBatteryInfo battery, int stateOfCharge) {
        return ChargerTimeRemaining.getTimeRemainingValue(battery, new SlotStateOfCharge(1, stateOfCharge),
                new SlotChargingMode(1, SlotChargingMode.STANDARD_MODE));
    }

    @Test
    public void procoreBatteriesAreLookedUpByModeChargeAndName() {
        // 4.0 Ah at 0 % gives "51" and 8.0 Ah at 50 % gives "31".
        assertEquals("51", remaining(battery(BatteryType.PROCORE, 18, 4.0), 0));
        assertEquals("31", remaining(battery(BatteryType.PROCORE, 18, 8.0), 50));
        // Only whole steps of ten are in the table.
        assertNull(remaining(battery(BatteryType.PROCORE, 18, 4.0), 45));
    }

    @Test
    public void gbaBatteriesHaveNoTableValue() {
        // An empty string, unlike the null returned for a charge level missing from a ProCore
        // table.
        assertEquals("", remaining(battery(BatteryType.GBA, 18, 4.0), 0));
    }
}
