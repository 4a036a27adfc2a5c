/*
 * Shows a title and a message, taken from the intent extras "title" and "msg", in a dialog with a
 * single OK button. The activity finishes when that button is pressed. On non-tablet devices
 * portrait is requested except on the two excluded API levels, and this happens before
 * super.onCreate.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;

public class AlertActivity extends ViewBaseActivity implements ButtonsDialogFragment.Callback {

    private static final String KEY_MSG = "msg";
    private static final String KEY_TITLE = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            // Portrait is not requested on API 26 and 27.
            final int Build_VERSION_CODES_OREO = 27;
            if(Build.VERSION.SDK_INT != Build_VERSION_CODES_OREO && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A missing extra gives null for that text.
        DialogFragment dialog = ButtonsDialogFragment.newInstance(
                intent.getStringExtra(KEY_TITLE), intent.getStringExtra(KEY_MSG), getString(android.R.string.ok));
        // A non-cancelable dialog cannot be dismissed by back or an outside touch, so the button
        // is the only way to reach finish.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment fragment, int which) {
        // Every button index closes the activity, and true reports the click as handled.
        finish();
        return true;
    }
}
