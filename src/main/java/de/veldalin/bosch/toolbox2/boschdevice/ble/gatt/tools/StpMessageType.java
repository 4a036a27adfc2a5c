/*
 * Source-only annotation naming four message-type codes 0 to 3: event, request, response and
 * error.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StpMessageType {
    int EVENT = 0;
    int REQUEST = 1;
    int RESPONSE = 2;
    int ERROR = 3;
}
