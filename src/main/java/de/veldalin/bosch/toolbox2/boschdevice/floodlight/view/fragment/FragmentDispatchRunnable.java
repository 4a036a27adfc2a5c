/*
 * Carries one boolean to one of several fragments, chosen by callbackId, so a fragment can post it
 * to a handler and have the value applied later. Ids 0 to 7 each pick a target type and method;
 * for example, id 2 calls FloodlightSelectDeviceFragment.runShowLoading. target is cast to match
 * the id, so a target of the wrong type throws ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import app.tasks.TaskHolder;

import app.data.CleanupListener;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolEditFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolLockDeviceFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSelectDeviceFragment;

public final class FragmentDispatchRunnable
implements Runnable {
    /**
     * Picks the branch in run; any value outside 0 to 7 takes the default branch.
     */
    public final int callbackId;
    public final Object target;
    /**
     * The single boolean passed to whichever callback run selects.
     */
    public final boolean enabled;

    public FragmentDispatchRunnable(int callbackId, Object target, boolean enabled) {
        this.callbackId = callbackId;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (callbackId) {
            // Written first but taken only for unlisted ids: target must be a TaskHolder whose
            // payload is a CleanupListener, which is told cleanup completed with the flag.
            default: {
                ((CleanupListener)((TaskHolder)target).payload).onCleanupCompleted(
                        enabled);
                return;
            }
            case 0:
                ((FloodlightGroupsFragment) target).showLoading(enabled);
                return;
            case 1:
                FloodlightLockDeviceFragment.applyLoading((FloodlightLockDeviceFragment) target, enabled);
                return;
            case 2:
                ((FloodlightSelectDeviceFragment)target).runShowLoading(enabled);
                return;
            case 3:
                ((ToolDashboardFragment) target).onFeatureUpdateResult(enabled);
                return;
            case 4:
                ToolDevicesFragment.setLoadingState((ToolDevicesFragment)target, enabled);
                return;
            case 5:
                ((ToolEditFragment) target).setLoadingVisible(enabled);
                return;
            case 6:
                ToolLockDeviceFragment.dispatchShowLoading((ToolLockDeviceFragment) target, enabled);
                return;
            case 7:
                ((ToolSelectDeviceFragment) target).showLoading(enabled);
        }
    }
}
