/*
 * Feeds values from an androidx.lifecycle Observer into one of three skip-fragment callbacks,
 * where the type chosen at construction decides both the method and the cast applied to the value.
 * It must only observe a source of the matching kind: 0 expects a Boolean, 1 a DefaultsProvider
 * and any other type CustomModeWizardData. A value of another class throws ClassCastException at
 * the cast, while null passes through to the handler.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.lifecycle.Observer;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public final class SkipFragmentDataListener implements Observer {

    public final int type;

    public final CustomModeWizardSkipFragment fragment;

    public SkipFragmentDataListener(CustomModeWizardSkipFragment fragment, int type) {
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
