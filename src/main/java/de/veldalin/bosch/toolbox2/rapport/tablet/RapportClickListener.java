/*
 * Forwards a view click to one of three static handlers on the main report activity, chosen by the
 * action code fixed at construction: 0 goes to handlePrimaryClick, 1 to handleSecondaryClick, and
 * any other value to handleDefaultClick.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import android.view.View;

public final class RapportClickListener implements View.OnClickListener {

    public final int action;
    public final TabletRapportMainActivity activity;

    public RapportClickListener(TabletRapportMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                TabletRapportMainActivity.handlePrimaryClick(activity, v);
                break;
            case 1:
                TabletRapportMainActivity.handleSecondaryClick(activity, v);
                break;
            default:
                TabletRapportMainActivity.handleDefaultClick(activity, v);
        }
    }
}
