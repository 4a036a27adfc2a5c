/*
 * Tablet startup tutorial. It forces landscape except on Android 8.0 and 8.1, and finishes when
 * back is pressed. Its markTutorialSeen skips the base preference writes; on a finished tutorial
 * it may open tablet settings for the user profile.
 */
package de.veldalin.bosch.toolbox2.general.tutorial.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;

public class StartupTutorialTabletActivity
    extends StartupTutorial {

    public static final int defaultTab2 = 0;

    @Override public final void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O &&
            Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void markTutorialSeen() {
        // finished is set in onCreate on a first start; an unfinished tutorial is closed as if
        // back were pressed.
        if (content.finished) {
            String profession =
                this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("SETTINGS_PROFESSION",
                    "");
            // An empty or missing profession opens tablet settings with the user_profile and
            // tealium_consent flags before this activity finishes.
            if (TextUtils.isEmpty(profession)) {
                Intent profile = new Intent(this, SettingsActivityTablet.class);
                profile.putExtra("user_profile", true);
                profile.putExtra("tealium_consent", true);
                startActivity(profile);
            }
            //Signal that the user finished the tutorial
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            onBackPressed();
        }
    }
}
