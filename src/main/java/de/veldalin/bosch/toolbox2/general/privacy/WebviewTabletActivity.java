/*
 * Tablet variant of the inherited web view screen: it requests landscape orientation before the
 * parent builds the screen, replaces the toolbar's up arrow with an abort icon described as close,
 * and answers false to the legal option check.
 */
package de.veldalin.bosch.toolbox2.general.privacy;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.impl.WebviewActivityParent;

public class WebviewTabletActivity extends WebviewActivityParent {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Landscape is requested on every API level except 26 and 27 (O and O_MR1); on those two
        // levels the orientation is left as it otherwise is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            int resId = R.drawable.vector_new_abort;
            getSupportActionBar().setHomeAsUpIndicator(resId);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.close);
        }
    }

    @Override
    public final boolean getShowLegalOption() {
        return false;
    }

}
