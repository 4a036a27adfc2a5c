/*
 * Dispatches clicks to static handlers on the info, step-in and step-out fragment classes, so no
 * fragment is held and each handler gets only the clicked view to work from. Types 0 to 3 each map
 * to one handler, and every other value falls to the empty default.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.view.View;


public final class WizardClickListener implements View.OnClickListener {

    public final int type;

    public WizardClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CustomModeWizardInfoFragment.onBackButtonClick(view);
                return;
            case 1:
                CustomModeWizardInfoFragment.onStartButtonClick(view);
                return;
            case 2:
                CustomModeWizardStepInFragment.navigateToUntightening(view);
                return;
            case 3:
                CustomModeWizardStepOutFragment.navigateBack(view);
                return;
            default:
                // The tablet report screen's no-op click.
                return;
        }
    }
}
