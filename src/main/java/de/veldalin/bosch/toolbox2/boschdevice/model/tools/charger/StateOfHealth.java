/*
 * Source-only health codes: -1 when not yet computed, 0 unavailable, 1 in progress, then 2 to 4
 * from EXCELLENT down to FAIR.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
    StateOfHealth.NOT_COMPUTED,
    StateOfHealth.NOT_AVAILABLE,
    StateOfHealth.IN_PROGRESS,
    StateOfHealth.EXCELLENT,
    StateOfHealth.GOOD,
    StateOfHealth.FAIR
})
@Retention(RetentionPolicy.SOURCE)
public @interface StateOfHealth {
    int NOT_COMPUTED = -1;
    int NOT_AVAILABLE = 0;
    int IN_PROGRESS = 1;
    int EXCELLENT = 2;
    int GOOD = 3;
    int FAIR = 4;
}
