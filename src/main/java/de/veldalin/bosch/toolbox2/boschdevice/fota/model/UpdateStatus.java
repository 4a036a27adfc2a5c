/*
 * Integer codes for the update state that SoftwareUpdateStatus checks, running from 0 for
 * undefined to 4 for update required.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UpdateStatus {
    int UNDEFINED = 0;
    int UPDATE_REQUEST_PERMISSION = 1;
    int UPDATE_PERMISSION_GRANTED = 2;
    int SOFTWARE_UP_TO_DATE = 3;
    int UPDATE_REQUIRED = 4;
}
