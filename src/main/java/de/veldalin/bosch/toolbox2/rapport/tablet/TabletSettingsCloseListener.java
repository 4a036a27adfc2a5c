/*
 * Closes the settings screen by finishing its activity when the attached view is clicked.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import android.view.View;

public final class TabletSettingsCloseListener implements View.OnClickListener {
    public final TabletSettingsActivity activity;

    public TabletSettingsCloseListener(TabletSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
