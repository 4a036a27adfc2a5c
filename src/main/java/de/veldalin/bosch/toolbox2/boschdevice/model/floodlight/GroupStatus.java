/*
 * Source-retained int constants for a floodlight group's status, used to annotate int parameters
 * and return values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroupStatus {
    int STATUS_OK = 0;
    int STATUS_DISABLED = 1;
    int STATUS_ACTIONS_NOT_ALLOWED = 2;
    int STATUS_ACTIONS_ALLOWED_PARTIALLY = 3;
}
