/*
 * Runs a deferred step on FloodlightTimeControlActivity. Option 0 refreshes the current fragment
 * and is the activity's repeating refresh task. Any other value requests the notification
 * permission, posted with a 500 ms delay.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

public final class TimeControlRunnable implements Runnable {
    public final int option;
    public final FloodlightTimeControlActivity activity;



    public TimeControlRunnable(FloodlightTimeControlActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (option) {
            case 0:
                this.activity.refresh();
                break;
            default:
                FloodlightTimeControlActivity.requestNotificationPermission(this.activity);
                break;
        }
    }



}
