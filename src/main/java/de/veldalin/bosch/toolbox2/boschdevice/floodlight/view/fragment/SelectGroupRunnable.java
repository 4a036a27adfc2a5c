/*
 * Posted task that applies one group change to FloodlightSelectGroupFragment. removeGroup posts id
 * 0, which calls runRemoveGroup; updateGroups(FloodlightGroup) posts id 1, which falls into the
 * default branch and calls runUpdateGroup, as any id other than 0 would.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public final class SelectGroupRunnable
implements Runnable {
    public final int callbackId;
    public final FloodlightSelectGroupFragment fragment;
    public final FloodlightGroup group;

    public SelectGroupRunnable(
            FloodlightSelectGroupFragment fragment, FloodlightGroup floodlightGroup, int callbackId) {
        this.callbackId = callbackId;
        this.fragment = fragment;
        this.group = floodlightGroup;
    }

    @Override
    public final void run() {
        switch (callbackId) {
            default: {
                fragment.runUpdateGroup(this.group);
                return;
            }
            case 0:
                fragment.runRemoveGroup(this.group);
        }
    }
}
