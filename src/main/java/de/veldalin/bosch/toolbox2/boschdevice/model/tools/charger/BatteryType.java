/*
 * Wraps a battery family name string so charger slot data can carry it; the @Type annotation
 * limits, at source level only, which constants callers may pass.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BatteryType {
    @StringDef({
        PROCORE,
        GBA,
        ENERACER,
        NO_BATTERY_DETECTED

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    public static final String PROCORE = "ProCORE";
    public static final String PROCORE_RNA = "CORE";
    public static final String GBA = "GBA";
    public static final String ENERACER = "EneRacer";
    public static final String NO_BATTERY_DETECTED = "No battery detected";
    public static final String PROCORE_STRING_KEY = "_ProCORE_";
    public static final String GBA_STRING_KEY = "_GBA_";


    private final String typeOfBattery;

    public BatteryType(String typeOfBattery) {
        this.typeOfBattery = typeOfBattery;
    }

    public String getValue() {
        return typeOfBattery;
    }
}
