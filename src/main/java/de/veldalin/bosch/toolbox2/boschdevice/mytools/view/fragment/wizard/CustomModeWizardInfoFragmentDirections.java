package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import de.veldalin.bosch.toolbox2.boschdevice.R;

import h0.a_2;
import h0.w_2;

/**
 * The only action out of the info screen: tightening, with no arguments.
 */
public class CustomModeWizardInfoFragmentDirections {
    private CustomModeWizardInfoFragmentDirections() {
    }

    public static w_2 actionGoToTightening() {
        return new a_2(R.id.action_go_to_tightening);
    }
}
