/*
 * Rx function bound to one floodlight manager that routes each emitted value to a static manager
 * helper chosen by mode, casting it to a floodlight device, a List or a scan result as that helper
 * takes. Modes 1 to 8 each reach their own helper, and everything else, negatives included,
 * reaches the default branch. The separate call_2 method ignores mode and passes a device to one
 * further helper, returning nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

// Forwards to one of the manager's callbacks, selected by mode; mode 0 falls through to the default.
public final class FloodlightManagerFunc implements Func1{

    public final int mode;
    
    public final FloodlightDevicesManagerImpl manager;
    
    public FloodlightManagerFunc(final FloodlightDevicesManagerImpl manager, final int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public Object call(final Object o) {
        // Casting happens before the helper runs, so a value of the wrong type for the mode, such
        // as a floodlight device emitted under mode 8 or a scan result under mode 1, throws
        // ClassCastException.
        switch (this.mode) {
            case 1: {
                return FloodlightDevicesManagerImpl.a(this.manager, (FloodlightDevice)o);
            }
            case 2: {
                return FloodlightDevicesManagerImpl.u(this.manager, (FloodlightDevice)o);
            }
            case 3: {
                return FloodlightDevicesManagerImpl.x(this.manager, (FloodlightDevice)o);
            }
            case 4: {
                return FloodlightDevicesManagerImpl.m(this.manager, (List)o);
            }
            case 5: {
                return FloodlightDevicesManagerImpl.n(this.manager, (FloodlightDevice)o);
            }
            case 6: {
                return FloodlightDevicesManagerImpl.f(this.manager, (FloodlightDevice)o);
            }
            case 7: {
                return FloodlightDevicesManagerImpl.s(this.manager, (FloodlightDevice)o);
            }
            case 8: {
                return FloodlightDevicesManagerImpl.j(this.manager, (ScanResult)o);
            }
            default: {
                return FloodlightDevicesManagerImpl.y(this.manager, (ScanResult)o);
            }
        }
    }

    /**
     * Not routed by mode: every call goes to the same helper, and a non-device argument throws
     * ClassCastException.
     */
    public final void call_2(final Object o) {
        FloodlightDevicesManagerImpl.c(this.manager, (FloodlightDevice)o);
    }
    
}
