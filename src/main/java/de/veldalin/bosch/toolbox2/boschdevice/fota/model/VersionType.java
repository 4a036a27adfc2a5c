/*
 * Integer selectors for the hardware, bootloader and software revision, numbered 0 to 2.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VersionType {
    int HARDWARE_REVISION = 0;
    int BOOTLOADER_REVISION = 1;
    int SOFTWARE_REVISION = 2;
}
