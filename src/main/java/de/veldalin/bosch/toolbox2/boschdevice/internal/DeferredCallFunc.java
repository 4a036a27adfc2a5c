/*
 * Zero-argument Rx function that holds a target and an argument and, only when call() runs,
 * performs one of three operations on them: deleting a tool device or marking alerts read for a
 * String argument through the tools manager, or deleting and emitting a list of alerts through the
 * shared-preferences alert storage.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

import rx.functions.Func0;

// Runs a deferred call on target with argument; their types depend on mode.
public final class DeferredCallFunc implements Func0{
    public final Object argument;
    
    public final Object target;
    public final int mode;
    
    public DeferredCallFunc(final int mode, final Object target, final Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Mode decides how both fields are cast, so a target or argument of the wrong type for the
        // mode throws ClassCastException here rather than at construction.
        switch (this.mode) {
            case 0: {
                return ((ToolsDevicesManagerImpl)this.target).performDeviceDeletion(
                        (ToolDevice)this.argument);
            }
            case 1: {
                return ((ToolsDevicesManagerImpl)this.target).markAlertsRead(
                        (String)this.argument);
            }
            default: {
                return ((SharedPreferencesToolAlertDataStorageStrategy)this.target).deleteAndEmitAlerts(
                        (List)this.argument);
            }
        }
    }

}
