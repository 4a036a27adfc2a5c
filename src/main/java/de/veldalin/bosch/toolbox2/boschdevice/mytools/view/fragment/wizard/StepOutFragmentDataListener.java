/*
 * Feeds observed values into the step-out fragment's handlers using the same numbering as the skip
 * listener: 0 casts to Boolean for the tool connection, 1 to DefaultsProvider and any other type
 * to CustomModeWizardData. A source emitting another class throws ClassCastException at the cast,
 * while null passes through to the handler unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.lifecycle.Observer;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public final class StepOutFragmentDataListener implements Observer {

    public final int type;

    public final CustomModeWizardStepOutFragment fragment;

    public StepOutFragmentDataListener(CustomModeWizardStepOutFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.type) {
            case 0:
                this.fragment.onToolConnectionChanged((Boolean) value);
                return;
            case 1:
                this.fragment.onDefaultsProviderChanged((DefaultsProvider) value);
                return;
            default:
                this.fragment.onWizardDataChanged((CustomModeWizardData) value);
                return;
        }
    }
}
