/*
 * First wizard step, offering a step-by-step path or a skip. A click on either button picks the
 * matching navigation action. When the don't-show-again box is ticked, the destination id of that
 * choice is saved to shared preferences; otherwise the saved wizard preference is cleared through
 * the enclosing ToolModeManagementFragment. Navigation happens only after the preference work.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.NavDirections;

import androidx.navigation.Navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardStep0Binding;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;


public class CustomModeWizardGuideFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; onClick reads the checkbox through it, so clicks are expected only
     * while the view exists.
     */
    CustomWizardStep0Binding binding;

    private NavDirections getSkipInstructionsDirections() {
        return CustomModeWizardGuideFragmentDirections.actionSkipInstructions();
    }

    private NavDirections getStepByStepNavDirections() {
        return CustomModeWizardGuideFragmentDirections.actionGoToInfo(true);
    }

    @Override
    public void onClick(View view) {
        NavDirections stepByStepNavDirections;
        int id = view.getId();
        boolean isChecked = this.binding.checkboxDontShowAgain.isChecked();
        // Defaults to the info step; only the skip button changes both the action and the stored
        // destination, so any other clicked view counts as step-by-step.
        int destinationId = R.id.customModeWizardInfoFragment;
        if (id == R.id.button_skip) {
            stepByStepNavDirections = getSkipInstructionsDirections();
            destinationId = R.id.customModeWizardSkipFragment;
        } else {
            stepByStepNavDirections = getStepByStepNavDirections();
        }
        if (isChecked) {
            // Saves the don't-show flag together with the chosen destination id in the DIALOG
            // preferences; apply writes them asynchronously.
            view.getContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE).edit().putBoolean("key_dont_show_custom_mode_wizard_guide", true).putInt("key_custom_mode_wizard_pref", destinationId).apply();
        } else {
            // Walks two levels up; requireParentFragment throws if either parent is missing, and
            // clearing happens only when the grandparent is a ToolModeManagementFragment.
            Fragment parentFragment = requireParentFragment();
            Fragment grandparentFragment = parentFragment.requireParentFragment();
            if (grandparentFragment instanceof ToolModeManagementFragment) {
                ((ToolModeManagementFragment) grandparentFragment).clearWizardPreference();
            }
        }
        Navigation.findNavController(view).navigate(stepByStepNavDirections);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        CustomWizardStep0Binding inflate = CustomWizardStep0Binding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.binding.buttonStepByStep.setOnClickListener(this);
        this.binding.buttonSkip.setOnClickListener(this);
    }
}
