/*
 * Handles a click by resetting both static selection fields of RapportHelpFragment to zero and
 * then finishing the help activity it was built with.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import app.rapport.RapportHelpFragment;

import android.view.View;

public final class HelpCloseListener implements View.OnClickListener {

    public final TabletHelpActivity activity;

    public HelpCloseListener(TabletHelpActivity view) {
        this.activity = view;
    }

    @Override
    public void onClick(View v) {
        RapportHelpFragment.initialSelection = 0;
        RapportHelpFragment.lastSelection = 0;
        activity.finish();
    }
}
