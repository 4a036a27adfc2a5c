/*
 * Supplies navigation directions without arguments for the step-in screen's two exits, to
 * untightening and to the skip instructions. Each one wraps a single action id in
 * ActionOnlyNavDirections.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public class CustomModeWizardStepInFragmentDirections {

    private CustomModeWizardStepInFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionGoToUntightening() {
        return new ActionOnlyNavDirections(R.id.action_go_to_untightening);
    }

    @NonNull
    public static NavDirections actionGoToSkip() {
        return new ActionOnlyNavDirections(R.id.action_go_to_skip);
    }
}
