/*
 * Holds a device id as the Pair's first value and its pin as second; toString prints both
 * labelled.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model;

import android.util.Pair;

public class DevicePinItem extends Pair<String, String> {

    public DevicePinItem(final String devid, final String pin) {
        super(devid, pin);
    }

    @Override
    public String toString() {
        return String.format("DevicePinItem{deviceId: %s, pin: %s}", first, second);
    }
}
