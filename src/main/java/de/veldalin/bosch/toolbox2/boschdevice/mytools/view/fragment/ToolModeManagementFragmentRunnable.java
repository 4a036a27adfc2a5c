/*
 * Packs a fragment reference, a boolean and an action code into a Runnable, so that one of the
 * fragment's handlers can be called later with the flag captured at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

/**
 * One runnable type serves five fragment callbacks. The action code picks which fragment method gets
 * the stored flag.
 */
public final class ToolModeManagementFragmentRunnable implements Runnable {
    public final int action;
    public final boolean value;
    public final ToolModeManagementFragment fragment;

    public ToolModeManagementFragmentRunnable(ToolModeManagementFragment fragment, boolean value, int action) {
        this.action = action;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 each select one handler; any other value, including a negative one, falls
        // through to showNavigationControllerNow.
        switch (this.action) {
            case 0:
                this.fragment.handleFeatureUpdateCompleted(this.value);
                return;
            case 1:
                this.fragment.showMainLayoutNow(this.value);
                return;
            case 2:
                this.fragment.handleConnectionChanged(this.value);
                return;
            case 3:
                this.fragment.restorePreviousModeOnToolNow(this.value);
                return;
            default:
                this.fragment.showNavigationControllerNow(this.value);
                return;
        }
    }
}
