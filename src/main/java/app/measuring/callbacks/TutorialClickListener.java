/*
 * Keeps one CameraTutorialActivity reference for its lifetime. onClick ignores which view was
 * clicked and passes that activity to the static closeTutorial.
 */
package app.measuring.callbacks;

import android.view.View;

import de.veldalin.bosch.toolbox2.measuringcamera.CameraTutorialActivity;

/**
 * Any click goes back through CameraTutorialActivity.closeTutorial.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final CameraTutorialActivity activity;

    public TutorialClickListener(CameraTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CameraTutorialActivity.closeTutorial(this.activity);
    }
}
