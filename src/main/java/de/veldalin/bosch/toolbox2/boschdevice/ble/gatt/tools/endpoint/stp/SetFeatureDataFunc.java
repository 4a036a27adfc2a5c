/*
 * Wraps a SetFeatureDataStpEndpoint as a Func1. Mode 0 tests whether a received frame is the
 * acknowledgement, and any other mode finishes a ToolFeatures.Builder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class SetFeatureDataFunc implements Func1 {
    public final int mode;
    public final SetFeatureDataStpEndpoint endpoint;

    public SetFeatureDataFunc(SetFeatureDataStpEndpoint endpoint, int mode) {
        this.mode = mode;
        this.endpoint = endpoint;
    }

    @Override
    public Object call(Object together) {
        switch (mode) {
            case 0:
                return endpoint.isAcknowledgedCommand((byte[]) together);
            default:
                return endpoint.finishToolFeatures((ToolFeatures.Builder) together);
        }
    }

    /**
     * Not part of Func1. The argument must be a Throwable; it is cast and passed to the endpoint's
     * error handler.
     */
    public void onError(Object throwable) {
        this.endpoint.onProduceError((Throwable) throwable);
    }
}
