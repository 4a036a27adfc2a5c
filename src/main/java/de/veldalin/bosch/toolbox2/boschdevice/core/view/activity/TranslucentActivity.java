/*
 * Base activity that may lock portrait orientation before ViewBaseActivity's onCreate runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public abstract class TranslucentActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation stays unset when the is_720_tablet boolean resource is true or the API level
        // is O or O_MR1.
        if (!getResources().getBoolean(R.bool.is_720_tablet)
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }
}
