/*
 * Source-retained int annotation naming a power source: 0 for AC, 1 for battery.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ToolPowerSourceType {
    int AC_POWERED = 0;
    int BATTERY_POWERED = 1;
}
