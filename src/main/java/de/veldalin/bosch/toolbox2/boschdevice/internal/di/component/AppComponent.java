/*
 * Declares the app-scoped container. It exposes three shared objects used by both feature areas,
 * plus factory methods that derive the Floodlight and Tools sub-components from their modules.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule;

import javax.inject.Singleton;

/**
 * component (dependency container) for all app scope dependencies
 */
@Singleton
public interface AppComponent {

    // subcomponents
    FloodlightAppSubComponent getFloodlightAppSubComponent(FloodlightAppModule module);
    /**
     * The caller must pass the module in, and AppComponentHolder does this with the module
     * installed there.
     */
    ToolsAppSubComponent getToolsAppSubComponent(ToolsAppModule module);

    // entry-points

    Context getContext();
    HostGattGate getHostGattGate();
    GattOperationLocker getGattOperationLocker();
}
