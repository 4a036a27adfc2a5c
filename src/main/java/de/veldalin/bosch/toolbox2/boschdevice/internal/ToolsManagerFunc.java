/*
 * Rx function bound to one tools manager that routes each emitted value to a static manager helper
 * picked by mode. Modes 0 and 1 take a scan result, mode 6 a List, modes 2 to 5 and 7 to 13 a tool
 * device, and any other mode, negatives included, a tool modes library. Each mode calls a
 * different helper, whose result is returned unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;

import java.util.List;

import rx.functions.Func1;

// Forwards to one of the tools manager's callbacks, selected by mode.
public final class ToolsManagerFunc implements Func1{
    /**
     * Fixed at construction, so one instance always routes to the same helper.
     */
    public final int mode;
    public final ToolsDevicesManagerImpl manager;
    
    public ToolsManagerFunc(final ToolsDevicesManagerImpl manager, final int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final Object call(final Object o) {
        // Casting happens before the helper runs, so emitting a tool device under mode 0 or a scan
        // result under mode 14 throws ClassCastException; a new mode needs its own case above
        // default, because every unmatched value lands there.
        switch (this.mode) {
            case 0: {
                return ToolsDevicesManagerImpl.A(this.manager, (ScanResult)o);
            }
            case 1: {
                return ToolsDevicesManagerImpl.V(this.manager, (ScanResult)o);
            }
            case 2: {
                return ToolsDevicesManagerImpl.W(this.manager, (ToolDevice)o);
            }
            case 3: {
                return ToolsDevicesManagerImpl.p(this.manager, (ToolDevice)o);
            }
            case 4: {
                return ToolsDevicesManagerImpl.F(this.manager, (ToolDevice)o);
            }
            case 5: {
                return ToolsDevicesManagerImpl.r(this.manager, (ToolDevice)o);
            }
            case 6: {
                return ToolsDevicesManagerImpl.s(this.manager, (List)o);
            }
            case 7: {
                return ToolsDevicesManagerImpl.z(this.manager, (ToolDevice)o);
            }
            case 8: {
                return ToolsDevicesManagerImpl.L(this.manager, (ToolDevice)o);
            }
            case 9: {
                return ToolsDevicesManagerImpl.x(this.manager, (ToolDevice)o);
            }
            case 10: {
                return ToolsDevicesManagerImpl.j(this.manager, (ToolDevice)o);
            }
            case 11: {
                return ToolsDevicesManagerImpl.v(this.manager, (ToolDevice)o);
            }
            case 12: {
                return ToolsDevicesManagerImpl.o(this.manager, (ToolDevice)o);
            }
            case 13: {
                return ToolsDevicesManagerImpl.K(this.manager, (ToolDevice)o);
            }
            default: {
                return ToolsDevicesManagerImpl.d(this.manager, (ToolModesLibrary)o);
            }
        }
    }
}
