/*
 * Rx mapping function that binds a floodlight manager and one device at construction and, for each
 * emitted value, calls one of the manager's static helpers with both plus that value. Mode picks
 * the helper and how the value is cast: a group for 0, another floodlight device for 1, and a
 * connection state for any other mode, negatives included.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func1;

// Forwards to one of the manager's device callbacks, selected by mode.
public final class FloodlightDeviceFunc implements Func1{
    
    public final int mode;
    
    public final FloodlightDevice device;
    public final FloodlightDevicesManagerImpl manager;
    
    public FloodlightDeviceFunc(final FloodlightDevicesManagerImpl manager,
            final FloodlightDevice device, final int mode) {
        this.mode = mode;
        this.manager = manager;
        this.device = device;
    }

    @Override
    public Object call(final Object o) {
        // Helper results are returned unchanged; an emitted value of the wrong type for the mode
        // throws ClassCastException before any helper runs.
        switch (this.mode) {
            case 0: {
                return FloodlightDevicesManagerImpl.b(this.manager,
                        this.device, (FloodlightGroup)o);
            }
            case 1: {
                return FloodlightDevicesManagerImpl.d(this.manager,
                        this.device, (FloodlightDevice)o);
            }
            default: {
                return FloodlightDevicesManagerImpl.k(this.manager,
                        this.device, (ConnectionState)o);
            }
        }
    }
    
}
