package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;

/**
 * Serves two callback interfaces for one fragment. onActivityResult must receive an ActivityResult and onChanged a
 * CustomModeWizardData, or the cast throws ClassCastException.
 */
public final class ModeWizardResultCallback implements Observer, ActivityResultCallback {
    public final ToolModeManagementFragment fragment;

    public ModeWizardResultCallback(ToolModeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object data) {
        fragment.handleActivityResult((ActivityResult) data);
    }

    @Override
    public void onChanged(Object data) {
        fragment.handleChangeForCustomModeWizardData((CustomModeWizardData) data);
    }
}
