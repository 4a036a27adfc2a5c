/*
 * Source-only integer constants, 0 through 4, describing charger state; the @IntDef lets lint flag
 * other ints, while the runtime accepts any value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
    ChargerState.NO_BATTERY_DETECTED,
    ChargerState.CHARGING,
    ChargerState.CHARGING_COMPLETE,
    ChargerState.LAST_CHARGE,
    ChargerState.ERROR
})
@Retention(RetentionPolicy.SOURCE)
public @interface ChargerState {
    int NO_BATTERY_DETECTED = 0;
    int CHARGING = 1;
    int CHARGING_COMPLETE = 2;
    int LAST_CHARGE = 3;
    int ERROR = 4;
}
