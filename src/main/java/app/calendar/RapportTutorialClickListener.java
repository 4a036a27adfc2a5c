/*
 * Forwards every click to RapportTutorialActivity's static invokeBackPressed, passing the activity
 * given at construction.
 */
package app.calendar;

import android.view.View;

import de.veldalin.bosch.toolbox2.rapport.activity.RapportTutorialActivity;

public final class RapportTutorialClickListener implements View.OnClickListener {
    public final RapportTutorialActivity activity;

    public RapportTutorialClickListener(RapportTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RapportTutorialActivity.invokeBackPressed(this.activity);
    }
}
