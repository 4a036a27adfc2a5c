/*
 * Rx function that tests each emitted item against a list fixed at construction, with mode picking
 * the test and the item type: floodlight device for 0, tool device for 1, floodlight device id for
 * 2, and tool alert for any other mode.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.List;

import rx.functions.Func1;

// Forwards to a list-bound callback, selected by mode.
public final class ListBoundFunc implements Func1{

    public final int mode;

    public final List items;

    public ListBoundFunc(final int mode, final List items) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.mode) {
            case 0: {
                return FloodlightDevicesManagerImpl.isUnknownDeviceInList(this.items, (FloodlightDevice)o);
            }
            case 1: {
                // True only for a tool device whose toolType is set and which the list does not
                // already contain, so a typeless tool is rejected even when absent; contains
                // relies on the elements' equals, and a null item throws NullPointerException.
                return ((ToolDevice)o).toolType != null && !this.items.contains(o);
            }
            case 2: {
                // Looks up the device's id rather than the device, so the match succeeds only when
                // the list holds an element equal to that id; a null item throws
                // NullPointerException.
                return this.items.contains(((FloodlightDevice)o).id);
            }
            default: {
                return SharedPreferencesToolAlertDataStorageStrategy.containsAlert(this.items, (ToolAlert)o);
            }
        }
    }
}
