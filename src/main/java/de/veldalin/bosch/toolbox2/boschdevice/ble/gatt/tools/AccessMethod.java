/*
 * Source-only annotation holding four two-bit access codes, 0 to 3: read, write, execute, notify.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccessMethod {
    int READ = 0b00;
    int WRITE = 0b01;
    int EXECUTE = 0b10;
    int NOTIFY = 0b11;
}
