/*
 * Binds a ToolDashboardPresenter to several stream steps, dispatching on caseIndex. call maps
 * inputs: 2 turns an error into a mapped result, 3 and 4 handle a floodlight device, and the rest
 * refresh tool feature data from a controller. call_2 consumes inputs: 0 and 1 take connection
 * Pairs for tools and floodlights, and any other index takes a ConnectionState.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolDashboardAction implements Func1 {

    public final int caseIndex;
    public final ToolDashboardPresenter presenter;

    public ToolDashboardAction(final ToolDashboardPresenter presenter, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public Object call(final Object input) {
        switch (caseIndex) {
            case 2:
                return ToolDashboardPresenter.mapHmiNotConfirmedError(presenter, (Throwable) input);
            case 3:
                return ToolDashboardPresenter.refreshFloodlightFeaturesForDevice(presenter, (FloodlightDevice) input);
            case 4:
                return ToolDashboardPresenter.requestFloodlightAuthorization(presenter, (FloodlightDevice) input);
            default:
                // Indices 0 and 1 reach this default in call even though they select the Pair
                // handlers in call_2, so an instance built with 0 refreshes feature data here.
                return ToolDashboardPresenter.refreshToolFeatureData(presenter, (ToolController) input);
        }
    }
    public void call_2(final Object input) {
        switch (caseIndex) {
            case 0:
                ToolDashboardPresenter.handleToolConnectionPair(presenter, (Pair) input);
                break;
            case 1:
                ToolDashboardPresenter.handleFloodlightConnectionPair(presenter, (Pair) input);
                break;
            default:
                // Indices 2, 3 and 4 land here in call_2, so the input must be a ConnectionState.
                ToolDashboardPresenter.handleConnectionStateFor(presenter, (ConnectionState) input);
                break;
        }
    }
}
