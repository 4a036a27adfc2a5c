/*
 * Source-only int constants naming an authorization step: validating an existing token (0) or
 * adding one (1).
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AuthorizationAction {
    int VALIDATE_TOKEN = 0;
    int ADD_TOKEN = 1;
}
