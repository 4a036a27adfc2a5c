/*
 * Carries a device list to ToolSelectDeviceFragment inside a Runnable and, when run, calls one of
 * the fragment's two static update methods, chosen by an action code.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import java.util.List;

public final class ToolSelectDeviceRunnable implements Runnable {
    public final int action;
    public final List list;
    public final ToolSelectDeviceFragment fragment;

    public ToolSelectDeviceRunnable(ToolSelectDeviceFragment toolSelectDeviceFragment, List list, int i) {
        this.action = i;
        this.fragment = toolSelectDeviceFragment;
        this.list = list;
    }

    @Override
    public final void run() {
        // Code 0 calls updateWithDevices; every other code calls updateWithList, and both receive
        // the same stored list.
        switch (this.action) {
            case 0:
                ToolSelectDeviceFragment.updateWithDevices(this.fragment, this.list);
                return;
            default:
                ToolSelectDeviceFragment.updateWithList(this.fragment, this.list);
                return;
        }
    }
}
