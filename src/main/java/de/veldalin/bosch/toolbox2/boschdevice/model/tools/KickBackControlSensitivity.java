/*
 * Source-only int-def listing the allowed sensitivity values, REGULAR 0 and EARLIER 1, so lint can
 * flag other ints on annotated fields, parameters and return values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = true, value = {KickBackControlSensitivity.REGULAR, KickBackControlSensitivity.EARLIER})
public @interface KickBackControlSensitivity {

    int REGULAR = 0;
    int EARLIER = 1;
}
