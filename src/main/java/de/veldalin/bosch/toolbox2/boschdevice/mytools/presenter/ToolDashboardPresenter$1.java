package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Subscriber;

/**
 * Tool controller subscriber. Its connection and data-update streams are added to the presenter's
 * global subscription, so they are released together with it.
 */
class ToolDashboardPresenter$1 extends Subscriber<ToolController> {
    final ToolDashboardPresenter presenter;

    public ToolDashboardPresenter$1(ToolDashboardPresenter paramToolDashboardPresenter) {
        presenter = paramToolDashboardPresenter;
    }

    // Entry point used by the tool data update action
    public static void dispatchDeviceChanged(ToolDashboardPresenter$1 subscriber, ToolDevice paramToolDevice) {
        subscriber.onDeviceChanged(paramToolDevice);
    }

    private void onDeviceChanged(ToolDevice paramToolDevice) {
        // A change in mode of operation or speed level cancels the pending refresh and schedules
        // it again after the view update. With no cached device yet, or unchanged values, only the
        // cache and view are updated.
        if ((ToolDashboardPresenter.getCachedDevice(presenter) != null) && ((((ToolDevice) ToolDashboardPresenter.getCachedDevice(presenter)).activeModeOfOperation != paramToolDevice.activeModeOfOperation) || (((ToolDevice) ToolDashboardPresenter.getCachedDevice(presenter)).activeSpeedLevel != paramToolDevice.activeSpeedLevel))) {
            ToolDashboardPresenter.cancelRefreshFor(presenter);
            ToolDashboardPresenter.setCachedDevice(presenter, paramToolDevice);
            presenter.mView.updateView(paramToolDevice);
            ToolDashboardPresenter.refreshDelayed2(presenter);
            return;
        }
        ToolDashboardPresenter.setCachedDevice(presenter, paramToolDevice);
        presenter.mView.updateView(paramToolDevice);
    }

    public void onCompleted() {
    }

    public void onError(Throwable paramThrowable) {
        // Only Bluetooth-disabled errors reach the view. Other errors are dropped.
        if ((paramThrowable instanceof BluetoothNotEnabledException)) {
            presenter.mView.showError("error_bluetooth_not_enabled");
        }
    }

    public void onNext(ToolController paramToolController) {
        ToolDashboardPresenter.getGlobalSubscription(presenter).add(paramToolController
                .observeConnection().subscribe(new ToolDashboardAction(presenter, 6)::call_2));
        ToolDashboardPresenter.getGlobalSubscription(presenter).add(paramToolController
                .requestToolDataUpdates().subscribe(new ParameterizedAction(0, this)::call_2));
    }
}
