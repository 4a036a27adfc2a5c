/*
 * Maps a dialog choice to an action on the main report activity, with the action code fixed at
 * construction deciding what option 1 means. Option 0 always calls requestNewReport. Option 1
 * calls onSecondOptionSelected when the action is 0 and requestExport for any other action. Any
 * other choice does nothing.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import dialogs.ChoiceListener;

public final class RapportCallbackListener implements ChoiceListener {

    public final int action;
    public final TabletRapportMainActivity activity;

    public RapportCallbackListener(TabletRapportMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int which) {
        switch (action) {
            case 0:
                switch (which) {
                    case 0:
                        activity.requestNewReport();
                        break;
                    case 1:
                        TabletRapportMainActivity.onSecondOptionSelected(activity);
                        break;
                }
                break;
            default:
                switch (which) {
                    case 0:
                        activity.requestNewReport();
                        break;
                    case 1:
                        activity.requestExport();
                        break;
                }
                break;
        }
    }
}
