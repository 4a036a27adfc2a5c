/*
 * Presents the timer screen for a single floodlight, using FloodlightDeviceTimerView and leaving
 * device handling to the time-control base presenter. Its lifecycle hooks do nothing, and its only
 * logic of its own decides when the screen must stay put.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDeviceTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

public class FloodlightDeviceTimerPresenter extends FloodlightDeviceTimeControlBasePresenter {

	public FloodlightDeviceTimerPresenter(String deviceId) {
		super(FloodlightDeviceTimerView.class, deviceId);
	}

	@Override
	public void onDeviceReceived(FloodlightDevice device) {
		super.onDeviceReceived(device);
	}

	@Override
	public void onCreated() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public boolean shouldHoldScreen(FloodlightDevice device) {
		TimeControl timeControl = device.timeControl;
		// Holds the screen only while a timer is started with the disabled duration; a started
		// timer with any other duration returns false.
		return timeControl.started && timeControl.duration.equals(Duration.DISABLED_DURATION);
	}

}
