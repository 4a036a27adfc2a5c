package de.veldalin.bosch.toolbox2.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Restarts an activity with the intent it was started with, e.g. after a locale change.
 */
public class ActivityHelper {

    public static void restart(Activity activity) {
        restart(activity, 0);
    }

    public static void restart(Activity activity, int flags) {
        Intent intent = new Intent(activity.getIntent());
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // A cleared task needs a new one to start in.
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        activity.finish();
        activity.startActivity(intent);
    }
}
