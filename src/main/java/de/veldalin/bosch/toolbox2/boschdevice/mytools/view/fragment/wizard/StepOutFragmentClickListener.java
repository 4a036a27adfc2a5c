/*
 * Sends a step-out fragment click either to saveWizardData or to openSkipInstructionsView, passing
 * the clicked view along.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.view.View;

/**
 * Type 0 calls the primary handler and any other value the secondary one.
 */
public final class StepOutFragmentClickListener implements View.OnClickListener {

    public final int type;

    /**
     * Held strongly, so the fragment stays reachable for as long as a view keeps this listener.
     */
    public final CustomModeWizardStepOutFragment fragment;

    public StepOutFragmentClickListener(CustomModeWizardStepOutFragment customModeWizardStepOutFragment, int i) {
        this.type = i;
        this.fragment = customModeWizardStepOutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.saveWizardData(view);
                return;
            // Every type other than 0, e.g. 1 or 7, ends up here.
            default:
                this.fragment.openSkipInstructionsView(view);
                return;
        }
    }
}
