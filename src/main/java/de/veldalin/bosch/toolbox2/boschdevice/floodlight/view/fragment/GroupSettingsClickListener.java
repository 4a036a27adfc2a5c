/*
 * Dialog click listener that forwards a button press and its dialog to a
 * FloodlightGroupSettingsFragment. callbackId 0 calls openBluetoothSettings; any other id calls
 * goBackOnError.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import android.content.DialogInterface;

public final class GroupSettingsClickListener
implements DialogInterface.OnClickListener {
    public final int callbackId;
    public final FloodlightGroupSettingsFragment fragment;

    public GroupSettingsClickListener(
            FloodlightGroupSettingsFragment fragment, int callbackId) {
        this.callbackId = callbackId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int actionId) {
        switch (callbackId) {
            default: {
                fragment.goBackOnError(dialogInterface, actionId);
                return;
            }
            case 0:
                fragment.openBluetoothSettings(dialogInterface, actionId);
        }
    }
}
