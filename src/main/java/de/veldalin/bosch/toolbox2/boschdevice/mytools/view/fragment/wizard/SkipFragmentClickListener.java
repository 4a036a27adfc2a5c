/*
 * Routes a click from the skip fragment to onAddPhotoClicked, onSaveModeClicked or
 * openStepByStepGuide, picked by the type fixed in the constructor, and passes the clicked view on
 * unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.view.View;

/**
 * Type 0 is the primary action, 1 the secondary and any other value the tertiary.
 */
public final class SkipFragmentClickListener implements View.OnClickListener {

    public final int type;

    public final CustomModeWizardSkipFragment fragment;

    public SkipFragmentClickListener(CustomModeWizardSkipFragment customModeWizardSkipFragment, int i) {
        this.type = i;
        this.fragment = customModeWizardSkipFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.onAddPhotoClicked(view);
                return;
            case 1:
                this.fragment.onSaveModeClicked(view);
                return;
            // Reached for every type other than 0 or 1, e.g. 2 or -1, so an unexpected type still
            // opens the guide rather than doing nothing.
            default:
                this.fragment.openStepByStepGuide(view);
                return;
        }
    }
}
