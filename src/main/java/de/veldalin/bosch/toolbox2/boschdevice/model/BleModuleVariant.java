package de.veldalin.bosch.toolbox2.boschdevice.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation used to represent the value of the BLE MODULE variant data of the
 * Device
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BleModuleVariant {
    /**
     * Zero is also what Device.Builder holds when setBleVariant is never called.
     */
    int LEGACY_MODULE_VARIANT = 0x00;

    int COMO11_MODULE_VARIANT = 0x01;

    int COMO2_MODULE_VARIANT = 0x02;

    int HEDWIG1_MODULE_VARIANT = 0x0F;

    /**
     * Not ordered by name: HEDWIG15 is 0x0D, below HEDWIG1 at 0x0F.
     */
    int HEDWIG15_MODULE_VARIANT = 0x0D;

    int BUFFALO_MODULE_VARIANT = 0x40;

    int MT_MODULE_VARIANT = 0x60;

    /*
     * Tag module variant
     */
    int TAG_VARIANT = 0x50;
}
