package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.view.View;

/**
 * Type 0 is the primary action, 1 the secondary and any other value the tertiary. The handlers are
 * static and receive the fragment explicitly.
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
                CustomModeWizardSkipFragment.onPrimaryClicked(this.fragment, view);
                return;
            case 1:
                CustomModeWizardSkipFragment.onSecondaryClicked(this.fragment, view);
                return;
            default:
                CustomModeWizardSkipFragment.onTertiaryClicked(this.fragment, view);
                return;
        }
    }
}
