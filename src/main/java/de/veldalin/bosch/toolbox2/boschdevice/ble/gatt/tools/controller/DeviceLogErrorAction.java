/*
 * Routes a failure from reading device log data to one of two ToolControllerGen2Impl handlers.
 * Each handler receives the Throwable together with the GetDeviceLogDataStpEndpoint captured at
 * construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceLogDataStpEndpoint;

import rx.functions.Action1;

public final class DeviceLogErrorAction implements Action1 {
    public final GetDeviceLogDataStpEndpoint endpoint;
    public final ToolControllerGen2Impl impl;
    /** Selects which error handler this instance runs. */
    public final int kind;

    public DeviceLogErrorAction(ToolControllerGen2Impl toolControllerGen2Impl, GetDeviceLogDataStpEndpoint getDeviceLogDataStpEndpoint, int i) {
        this.kind = i;
        this.impl = toolControllerGen2Impl;
        this.endpoint = getDeviceLogDataStpEndpoint;
    }

    @Override
    public final void call(Object obj) {
        // As an Action1 it returns nothing. Kind 0 selects the read-error handler, and any other
        // value selects the retry-error handler, so both receive the same endpoint and Throwable.
        switch (this.kind) {
            case 0:
                ToolControllerGen2Impl.onDeviceLogReadError(this.impl, this.endpoint, (Throwable) obj);
                return;
            default:
                ToolControllerGen2Impl.onDeviceLogRetryError(this.impl, this.endpoint, (Throwable) obj);
                return;
        }
    }
}
