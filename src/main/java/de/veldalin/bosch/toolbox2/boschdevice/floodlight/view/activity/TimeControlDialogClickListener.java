/*
 * Routes a dialog button click to FloodlightTimeControlActivity by option. Option 0 acknowledges
 * the group warning and runs the permission check; any other value requests the notification
 * permission.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.content.DialogInterface;

public final class TimeControlDialogClickListener implements DialogInterface.OnClickListener {
    public final int option;
    public final FloodlightTimeControlActivity activity;


    public TimeControlDialogClickListener(FloodlightTimeControlActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Option 0 comes from the group warning's OK button, and option 1 from the rationale
        // dialog's OK button.
        switch (option) {
            case 0:
                FloodlightTimeControlActivity.acknowledgeGroupTimerWarning(activity, dialogInterface, i);
                break;
            default:

                FloodlightTimeControlActivity.confirmPostNotificationsRationale(activity, dialogInterface, i);
                break;
        }

    }


 }
