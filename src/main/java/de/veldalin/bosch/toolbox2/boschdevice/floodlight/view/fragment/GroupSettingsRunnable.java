/*
 * Posted task that later applies a boolean to a FloodlightGroupSettingsFragment. callbackId 0 sets
 * the progress bar's visibility; any other id toggles the loading dialog, in both cases with the
 * stored enabled flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

public final class GroupSettingsRunnable
implements Runnable {
    public final int callbackId;
    public final FloodlightGroupSettingsFragment fragment;
    public final boolean enabled;

    public GroupSettingsRunnable(
            FloodlightGroupSettingsFragment fragment, boolean enabled, int callbackId) {
        this.callbackId = callbackId;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (callbackId) {
            default: {
                fragment.toggleLoadingDialog(enabled);
                return;
            }
            case 0:
                fragment.setProgressBarVisibility(enabled);
        }
    }
}
