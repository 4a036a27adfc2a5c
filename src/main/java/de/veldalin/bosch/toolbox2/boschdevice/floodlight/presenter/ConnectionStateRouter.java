/*
 * Adapts an emitted connection state into a follow-up call on one of three presenters, chosen by a
 * number fixed at construction. The presenter, controller, device and value are captured once and
 * replayed into whichever handler `type` selects, so one instance can be passed to an Rx operator
 * and run for each emission. The presenter reference must be of the class that the chosen branch
 * casts it to.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Func1;

public final class ConnectionStateRouter implements Func1 {

    public final BasePresenter presenter;
    public final FloodlightController controller;
    public final FloodlightDevice device;
    /**
     * Passed unchanged as the third argument to every handler, so its meaning is set by whichever
     * presenter receives it.
     */
    public final int value;
    // selects which presenter handles the connection state
    public final int type;

    public ConnectionStateRouter(BasePresenter presenter, FloodlightController controller, FloodlightDevice device, int value, int type) {
        this.type = type;
        this.presenter =  presenter;
        this.controller = controller;
        this.device = device;
        this.value = value;
    }

    @Override
    public final Object call(Object connectionState) {
        // Any `type` other than 0 or 1 falls to the default branch, so 2, 7 or -1 all reach the
        // group timer presenter.
        switch (type) {
            case 0:
                // Only this branch calls an instance method on the cast presenter; the other two
                // pass the presenter into a static method instead.
                return ((FloodlightGroupSettingsPresenter) presenter).applyFeatureWhenOpenedImpl(controller, device, value, (ConnectionState) connectionState);
            case 1:
                return FloodlightGroupsPresenter.applyLightModeWhenOpened((FloodlightGroupsPresenter) presenter, controller, device, value, (ConnectionState) connectionState);
            default:
                // A presenter that is not a FloodlightGroupTimerPresenter makes this cast throw
                // ClassCastException at call time, not at construction.
                return FloodlightGroupTimerPresenter.applyGroupTurnState((FloodlightGroupTimerPresenter) presenter, controller, device, value, (ConnectionState) connectionState);
        }
    }

  }
