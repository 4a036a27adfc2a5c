/*
 * Adapts an RxJava Func1 so one object can serve two mapping steps for a floodlight group timer,
 * with the step chosen by the mode fixed at construction. Each call passes the captured presenter
 * and group to a static method of FloodlightGroupTimerPresenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

import rx.functions.Func1;

public final class GroupTimerFunc implements Func1 {
    public final FloodlightGroup group;
    public final FloodlightGroupTimerPresenter presenter;
    public final int mode;

    public GroupTimerFunc(FloodlightGroupTimerPresenter presenter, FloodlightGroup group, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public final Object call(Object input) {
        // Mode 0 expects a FloodlightDevice, and every other mode expects a List, so a mismatched
        // input fails with ClassCastException.
        switch (mode) {
            case 0:
                FloodlightDevice device = (FloodlightDevice) input;
                return FloodlightGroupTimerPresenter.setTimerForDevice(presenter, group, device);
            default:
                List list = (List) input;
                return FloodlightGroupTimerPresenter.buildRefreshedGroup(presenter, group, list);
        }
    }
}
