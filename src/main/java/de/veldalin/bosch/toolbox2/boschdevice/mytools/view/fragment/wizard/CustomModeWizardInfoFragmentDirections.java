/*
 * Offers the single navigation action out of the info step, toward the tightening destination,
 * with no arguments; the info fragment itself navigates by the same action id without using this
 * class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.NavDirections;

import de.veldalin.bosch.toolbox2.boschdevice.R;


public class CustomModeWizardInfoFragmentDirections {
    private CustomModeWizardInfoFragmentDirections() {
    }

    public static NavDirections actionGoToTightening() {
        return new ActionOnlyNavDirections(R.id.action_go_to_tightening);
    }
}
