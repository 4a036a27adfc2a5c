package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.lifecycle.Observer;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

/**
 * Here the order differs from the skip and step-out listeners: 0 is DefaultsProvider, 1 is
 * CustomModeWizardData and any other value is Boolean. Type values are therefore not
 * interchangeable between these classes.
 */
public final class StepInFragmentDataListener implements Observer {

    public final int type;

    public final CustomModeWizardStepInFragment fragment;

    public StepInFragmentDataListener(CustomModeWizardStepInFragment customModeWizardStepInFragment, int i) {
        this.type = i;
        this.fragment = customModeWizardStepInFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                CustomModeWizardStepInFragment.onDefaultsChanged(this.fragment, (DefaultsProvider) obj);
                return;
            case 1:
                CustomModeWizardStepInFragment.onWizardDataChanged(this.fragment, (CustomModeWizardData) obj);
                return;
            default:
                CustomModeWizardStepInFragment.onFlagChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}
