/*
 * Rx function comparing each emitted tool device with one fixed at construction: mode 0 uses the
 * fixed device's equals, and any other mode uses the storage strategy's haveSameIdentity check.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.SharedPreferencesToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

public final class ToolDeviceMatchFunc implements Func1{
    
    public final int mode;
    
    public final ToolDevice device;
    
    public ToolDeviceMatchFunc(final ToolDevice device, final int mode) {
        this.mode = mode;
        this.device = device;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.mode) {
            case 0: {
                // The fixed device is the receiver, so a null fixed device throws
                // NullPointerException while a null emitted device is simply passed to equals.
                return this.device.equals((ToolDevice)o);
            }
            default: {
                return SharedPreferencesToolsDataStorageStrategy.haveSameIdentity(this.device,
                        (ToolDevice)o);
            }
        }
    }
}
