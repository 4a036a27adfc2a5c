/*
 * Connects a ToolDashboardPresenter to a ToolController stream. For each controller received, it
 * adds two subscriptions to the presenter's global subscription: one on the connection state and
 * one on tool data updates. Each device update is cached on the presenter and shown in its view. A
 * change of operating mode or speed level also cancels and reschedules the presenter's delayed
 * refresh.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Subscriber;

class ToolControllerSubscriber extends Subscriber<ToolController> {
    final ToolDashboardPresenter presenter;

    public ToolControllerSubscriber(ToolDashboardPresenter presenter) {
        this.presenter = presenter;
    }

    // Entry point used by the tool data update action
    public static void dispatchDeviceChanged(ToolControllerSubscriber subscriber, ToolDevice toolDevice) {
        subscriber.onDeviceChanged(toolDevice);
    }

    private void onDeviceChanged(ToolDevice toolDevice) {
        // The reset path runs only when a cached device exists and its mode or speed differs. For
        // example, cached mode 1 at speed 2 followed by an update with mode 1 at speed 3 takes it.
        // The first update, with no cached device, only caches and displays.
        if ((ToolDashboardPresenter.getCachedDevice(presenter) != null) && ((((ToolDevice) ToolDashboardPresenter.getCachedDevice(presenter)).activeModeOfOperation != toolDevice.activeModeOfOperation) || (((ToolDevice) ToolDashboardPresenter.getCachedDevice(presenter)).activeSpeedLevel != toolDevice.activeSpeedLevel))) {
            // The pending refresh is cancelled before the new device is cached so that an older
            // scheduled refresh does not fire against the previous state.
            ToolDashboardPresenter.cancelRefreshFor(presenter);
            ToolDashboardPresenter.setCachedDevice(presenter, toolDevice);
            presenter.mView.updateView(toolDevice);
            ToolDashboardPresenter.refreshDelayedFor(presenter);
            return;
        }
        ToolDashboardPresenter.setCachedDevice(presenter, toolDevice);
        presenter.mView.updateView(toolDevice);
    }

    public void onCompleted() {
    }

    /**
     * Only a Bluetooth-not-enabled failure is shown to the user; other errors end the stream
     * without any feedback.
     */
    public void onError(Throwable throwable) {
        if ((throwable instanceof BluetoothNotEnabledException)) {
            presenter.mView.showError("error_bluetooth_not_enabled");
        }
    }

    public void onNext(ToolController toolController) {
        // Both subscriptions live in the presenter's global subscription, so disposing that
        // container stops them together.
        ToolDashboardPresenter.getGlobalSubscription(presenter).add(toolController
                .observeConnection().subscribe(new ToolDashboardAction(presenter, 6)::call_2));
        ToolDashboardPresenter.getGlobalSubscription(presenter).add(toolController
                .requestToolDataUpdates().subscribe(new ParameterizedAction(0, this)::call_2));
    }
}
