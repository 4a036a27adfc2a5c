/*
 * Binds a GetFeaturesDataStpEndpoint to Func1 so its static helpers can run inside a stream. Mode
 * 0 turns a ToolFeatures.Builder into the result, and every other mode tests a received frame as
 * the expected response; both use the stored endpoint.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class FeaturesDataFunc implements Func1 {
    public final int mode;
    public final GetFeaturesDataStpEndpoint endpoint;

    public FeaturesDataFunc(GetFeaturesDataStpEndpoint endpoint, int mode) {
        this.mode = mode;
        this.endpoint = endpoint;
    }

    @Override
    public final Object call(final Object together) {
        switch (this.mode) {
            case 0:
                return GetFeaturesDataStpEndpoint.buildToolFeatures(this.endpoint, (ToolFeatures.Builder) together);
            default:
                return GetFeaturesDataStpEndpoint.isExpectedResponse(this.endpoint, (byte[]) together);
        }
    }
}
