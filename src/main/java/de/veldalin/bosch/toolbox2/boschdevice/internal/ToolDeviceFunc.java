/*
 * Rx mapping function that binds the tools manager and one tool device and, for each emitted
 * value, calls a static manager helper with both plus that value. Mode selects the helper and the
 * cast: tool features for 0, connection state for 1, tool info for 3, and a List for 2 and for any
 * mode from 4 up or below 0.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Func1;

// Forwards to one of the tools manager's device callbacks, selected by mode.
public final class ToolDeviceFunc implements Func1{

    public final int mode;
    
    public final ToolDevice device;
    public final ToolsDevicesManagerImpl manager;
    
    public ToolDeviceFunc(final ToolsDevicesManagerImpl manager,
            final ToolDevice device, final int mode) {
        this.mode = mode;
        this.manager = manager;
        this.device = device;
    }

    @Override
    public final Object call(final Object o) {
        // Mode 2 and the default both take a List but call different helpers, so a list emitted
        // under the wrong mode reaches the wrong helper with no cast error to reveal it.
        switch (this.mode) {
            case 0: {
                return ToolsDevicesManagerImpl.e(this.manager,
                        this.device, (ToolFeatures)o);
            }
            case 1: {
                return ToolsDevicesManagerImpl.c(this.manager,
                        this.device, (ConnectionState)o);
            }
            case 2: {
                return ToolsDevicesManagerImpl.Q(this.manager,
                        this.device, (List)o);
            }
            case 3: {
                return ToolsDevicesManagerImpl.w(this.manager,
                        this.device, (ToolInfo)o);
            }
            default: {
                return ToolsDevicesManagerImpl.m(this.manager,
                        this.device, (List)o);
            }
        }
    }
}
