/*
 * Routes an error from an access-token endpoint back to ToolControllerGen2Impl as an RxJava
 * Action1, with kind choosing whether the add handler or the validate handler runs. The controller
 * and endpoint captured at construction are passed through unchanged with the Throwable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.AddOrValidateAccessTokenEndpoint;

import rx.functions.Action1;

public final class AccessTokenErrorHandler implements Action1 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    public final AddOrValidateAccessTokenEndpoint endpoint;

    public AccessTokenErrorHandler(ToolControllerGen2Impl controller, AddOrValidateAccessTokenEndpoint endpoint, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.endpoint = endpoint;
    }

    @Override
    public final void call(Object o) {
        // Only kind 0 reaches the add handler; every other value falls through to the validate
        // handler.
        switch (this.kind) {
            case 0:
                ToolControllerGen2Impl.onAddAccessTokenError(this.controller, this.endpoint, (Throwable)o);
                return;
        }
        ToolControllerGen2Impl.onValidateAccessTokenError(this.controller, this.endpoint, (Throwable)o);
    }
}
