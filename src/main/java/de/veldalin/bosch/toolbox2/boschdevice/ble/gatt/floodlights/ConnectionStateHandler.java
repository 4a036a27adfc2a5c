/*
 * Binds a floodlight controller and a connection state into one function object that can be handed
 * to RxJava.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ConnectionStateHandler implements Func1 {
    public final ConnectionState connectionState;
    public final FloodlightControllerImpl controller;

    public ConnectionStateHandler(FloodlightControllerImpl controller, ConnectionState state) {
        this.controller = controller;
        this.connectionState = state;
    }

    /**
     * Func1 entry point: casts the item to FloodlightDevice, so any other type throws
     * ClassCastException, and returns whatever applyConnectionChange yields.
     */
    @Override
    public Object call(Object obj) {
        return FloodlightControllerImpl.applyConnectionChange(this.controller, this.connectionState, (FloodlightDevice) obj);
    }

    /**
     * Not part of Func1, so callers must invoke it by name to run the notification handling for
     * the same state.
     */
    public void call_2(Object obj) {
        FloodlightControllerImpl.handleConnectionNotifications(this.controller, this.connectionState, (FloodlightDevice) obj);
    }
}
