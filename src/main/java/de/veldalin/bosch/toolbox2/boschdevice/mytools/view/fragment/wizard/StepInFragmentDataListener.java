/*
 * Feeds observed values into the step-in fragment's handlers, with the type deciding both the
 * handler and the cast. The numbering differs from the skip and step-out listeners: here 0 expects
 * a DefaultsProvider, 1 CustomModeWizardData and any other type a Boolean, so a type number copied
 * from those classes would hit the wrong cast and throw ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.lifecycle.Observer;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public final class StepInFragmentDataListener implements Observer {

    public final int type;

    public final CustomModeWizardStepInFragment fragment;

    public StepInFragmentDataListener(CustomModeWizardStepInFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.type) {
            case 0:
                this.fragment.handleDefaultsProviderChanged((DefaultsProvider) value);
                return;
            case 1:
                this.fragment.handleWizardDataInProgress((CustomModeWizardData) value);
                return;
            default:
                this.fragment.handleToolConnectionChanged((Boolean) value);
                return;
        }
    }
}
