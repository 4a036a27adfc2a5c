/*
 * Routes clicks to static handlers on RapportMainActivity, chosen by the index fixed at
 * construction: 0 is add, 1 is storage migration, 2 is the phase-out banner and 3 is phase-out
 * export. Any other index falls through to the navigation handler, so an unexpected index still
 * triggers navigation.
 */
package app.calendar;

import android.view.View;

import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;

public final class RapportMainClickListener implements View.OnClickListener {
    public final int index;
    public final RapportMainActivity activity;

    public RapportMainClickListener(RapportMainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each case passes the activity and the clicked view to its handler and returns at once.
        switch (this.index) {
            case 0:
                RapportMainActivity.onAddButtonClicked(this.activity, view);
                return;
            case 1:
                RapportMainActivity.onStorageMigrationClicked(this.activity, view);
                return;
            case 2:
                RapportMainActivity.onPhaseOutBannerClicked(this.activity, view);
                return;
            case 3:
                RapportMainActivity.onPhaseOutExportClicked(this.activity, view);
                return;
            default:
                RapportMainActivity.onNavigationButtonClicked(this.activity, view);
                return;
        }
    }
}
