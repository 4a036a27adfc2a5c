/*
 * Phone startup tutorial. It builds its own launch intent and closes itself when the tutorial is
 * marked seen or back is pressed.
 */
package de.veldalin.bosch.toolbox2.general.tutorial.startup;

import app.screens.TutorialPages;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.helper.HomeTileManager;

public class StartupTutorialActivity
    extends StartupTutorial {

    public static Intent createIntent(AppCompatActivity activity) {
        Intent intent = new Intent(activity, StartupTutorialActivity.class);
        intent.putExtra("content",
            new TutorialPages(HomeTileManager.needsLanguageSelection(activity)));
        return intent;
    }

    @Override public final void markTutorialSeen() {
        super.markTutorialSeen();
        // From settings, completion goes through onBackPressed, which restores the locale and
        // finishes. Otherwise it returns RESULT_OK with the launch intent and finishes directly.
        if (content.fromSettings) {
            onBackPressed();
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
