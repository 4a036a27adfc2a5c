/*
 * Integer codes for the data type field of packet metadata; source retention keeps the annotation
 * out of class files, while the constants stay ordinary compile-time ints.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FotaDataType {
    int DATA_TYPE_MAIN_HEADER = 0x000;
    int DATA_TYPE_SUB_HEADER = 0x001;
    int DATA_TYPE_MTU_STATUS = 0x00D;
    int DATA_TYPE_NODE_STATUS = 0x00E;
    int DATA_TYPE_IMAGE_STATUS = 0x00F;
    int DATA_TYPE_ENCRYPTED_IMAGE = 0x010;
    int DATA_TYPE_DUMMY_FRAME = 0x011;
}
