package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

/**
 * One runnable type serves five fragment callbacks. The action code picks which static helper gets
 * the stored flag.
 */
public final class ToolModeManagementFragmentRunnable implements Runnable {
    public final int action;
    public final boolean value;
    public final ToolModeManagementFragment fragment;

    public ToolModeManagementFragmentRunnable(ToolModeManagementFragment toolModeManagementFragment, boolean z, int i) {
        this.action = i;
        this.fragment = toolModeManagementFragment;
        this.value = z;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ToolModeManagementFragment.applyFeatureUpdateResult(this.fragment, this.value);
                return;
            case 1:
                ToolModeManagementFragment.applyMainLayoutVisibility(this.fragment, this.value);
                return;
            case 2:
                ToolModeManagementFragment.applyConnectionChanged(this.fragment, this.value);
                return;
            case 3:
                ToolModeManagementFragment.applyRestorePreviousMode(this.fragment, this.value);
                return;
            // Any action outside 0–3 lands here, so an unlisted code still updates the navigation
            // controller's visibility.
            default:
                ToolModeManagementFragment.applyNavigationControllerVisibility(this.fragment, this.value);
                return;
        }
    }
}
