package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.E_2;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;

import result.ResultCallback;

/**
 * Serves two callback interfaces for one fragment. onResult must receive an ActivityResult and h a
 * CustomModeWizardData, or the cast throws ClassCastException.
 */
public final class ModeWizardResultCallback implements E_2, ResultCallback {
    public final ToolModeManagementFragment fragment;

    public ModeWizardResultCallback(ToolModeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object data) {
        ToolModeManagementFragment.applyImpactControlResult(fragment, (ActivityResult) data);
    }

    @Override
    public void h(Object data) {
        ToolModeManagementFragment.applyWizardDataChange(fragment, (CustomModeWizardData) data);
    }
}
