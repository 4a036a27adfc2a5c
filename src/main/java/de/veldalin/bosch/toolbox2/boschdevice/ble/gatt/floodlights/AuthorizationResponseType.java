/*
 * Source-only int codes for an authorization outcome; note the gap, with 15 meaning not
 * authorized.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AuthorizationResponseType {
    int SUCCESS = 0;
    int FAILED = 1;
    int NOT_CONFIRMED = 2;
    int NOT_AUTHORIZED = 15;
}
