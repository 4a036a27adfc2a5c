/*
 * Lets ToolModeManagementFragment post one of four of its own instance methods as a Runnable: 0
 * clearCurrentModePref, 1 clearWizardPreferenceNow, 2 updateScreenTitleNow, any other code
 * enableCancelIconNow. The method runs when the runnable executes, not when it is built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

public final class ModeManagementRunnable implements Runnable {
    public final int action;
    public final ToolModeManagementFragment fragment;

    public ModeManagementRunnable(ToolModeManagementFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.clearCurrentModePref();
                return;
            case 1:
                fragment.clearWizardPreferenceNow();
                return;
            case 2:
                fragment.updateScreenTitleNow();
                return;
            default:
                fragment.enableCancelIconNow();
                return;
        }
    }
}
