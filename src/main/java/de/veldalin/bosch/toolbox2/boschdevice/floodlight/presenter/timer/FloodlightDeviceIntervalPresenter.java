/*
 * Decides whether the interval screen stays held, based on the device's time control. Loading,
 * writing and authorization all come from the base presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDeviceTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

/** Presenter for activating and editing the interval of a Floodlight **/
public class FloodlightDeviceIntervalPresenter extends FloodlightDeviceTimeControlBasePresenter {

    /**
     * Passes the timer view class and the device id to the base presenter, which uses the id for
     * its controller lookups.
     */
    public FloodlightDeviceIntervalPresenter(String deviceId) {
        super(FloodlightDeviceTimerView.class, deviceId);
    }

    @Override
    public boolean shouldHoldScreen(FloodlightDevice device) {
        TimeControl timeControl = device.timeControl;
        // Holds only when the control is started and its duration differs from the disabled
        // duration. A started control with the disabled duration releases the screen.
        return timeControl.started && !timeControl.duration.equals(Duration.DISABLED_DURATION);
    }

}
