/*
 * Dialog click listener that asks for the stored permissions for the activity whichever button was
 * pressed. It uses the current count of the activity's mListener as the request code.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class SelectionClickListener implements DialogInterface.OnClickListener {

    public final BoschNavigationActivity activity;
    public final String[] permissions;

    public SelectionClickListener(BoschNavigationActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BoschNavigationActivity activity = this.activity;
        // For example, a count of 3 means the result comes back to the activity with request code
        // 3.
        int code = activity.mListener.getCount();
        ActivityCompat.requestPermissions(activity, permissions, code);
    }
}
