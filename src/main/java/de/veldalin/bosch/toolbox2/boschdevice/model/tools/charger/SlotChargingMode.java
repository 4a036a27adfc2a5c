/*
 * Ties a charging mode code to a charger slot; equality and hashing use only the slot number,
 * inherited from ChargerBaseInfo.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SlotChargingMode extends ChargerBaseInfo<Integer> {
    @IntDef({
        NOT_USED,
        STANDARD_MODE,
        POWER_BOOST,
        SLOWER_POWER_BOOST,
        LONG_LIFE,
        STORAGE,
        FLIGHT_MODE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChargingMode {}


    static final int NOT_USED = 0x0;
    public static final int STANDARD_MODE = 0x1;
    public static final int POWER_BOOST = 0x2;
    public static final int LONG_LIFE = 0x3;
    public static final int STORAGE = 0x4;
    public static final int FLIGHT_MODE = 0x5;
    public static final int SLOWER_POWER_BOOST = 0x6;


    public SlotChargingMode(int slotNumber, @ChargingMode int chargingMode) {
        super(slotNumber, chargingMode);
    }
}
