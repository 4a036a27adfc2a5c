/*
 * Rx mapping function that attaches the connection state fixed at construction to each emitted
 * device, either through the floodlight manager's static pairStateDevice helper or by building an
 * Android Pair of tool device and state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

// Mode 0 handles floodlight devices, any other mode tool devices.
public final class ConnectionStateFunc implements Func1{
    public final ConnectionState state;
    public final int mode;
    
    public ConnectionStateFunc(final ConnectionState state, final int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.mode) {
            case 0: {
                return FloodlightDevicesManagerImpl.pairStateDevice(this.state, (FloodlightDevice)o);
            }
            default: {
                // The device comes first and the state second; a null element still yields a Pair,
                // but a non-tool object throws ClassCastException.
                return new Pair<>((ToolDevice)o, this.state);
            }
        }
    }
}
