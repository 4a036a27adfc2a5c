/*
 * Source-only annotation listing integer mode ids; CUSTOM is 4 and CONCRETE_SCREW is 5, so the
 * values are not in declaration order.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImpactControlMode {
    int SELF_TAPPING = 1;
    int WOOD_SCREW = 2;
    int METAL_BOLT = 3;
    int CONCRETE_SCREW = 5;
    int CUSTOM = 4;
}
