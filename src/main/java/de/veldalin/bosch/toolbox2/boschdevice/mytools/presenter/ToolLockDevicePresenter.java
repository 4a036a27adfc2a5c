/*
 * Loads the device with the id given at construction each time the presenter starts, and drives
 * the view from the result. A device that is ACTIVE_SAVED and connected is passed to the view;
 * otherwise, or on failure, an error key is shown. Terminal events clear the loading indicator.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolLockDeviceView;

import rx.Observable;
import rx.Subscriber;

public class ToolLockDevicePresenter extends BasePresenter<ToolLockDeviceView> {

    /**
     * This id is passed to ToolsAPI.requestDevice on every refresh and stays fixed for the
     * presenter's lifetime.
     */
    protected final String mDeviceId;

    public ToolLockDevicePresenter(String deviceId) {
        super(ToolLockDeviceView.class);
        mDeviceId = deviceId;
    }

    @Override
    public void onStarted(boolean freshStart) {
        refresh();
    }

    /**
     * This method always throws IllegalStateException, so callers never receive a boolean.
     */
    public boolean updatePin(final ToolDevice device, final int pin) {
        throw new IllegalStateException("This functionality is disabled");
    }

    private static Observable setPinOf(final int pin, final ToolController controller) {
        return controller.setPin(pin);
    }

    private void refresh() {
        mView.showLoading(true);
        refreshImpl();
    }

    private void refreshImpl() {
        mView.showLoading(true);
        ToolsAPI.requestDevice(mDeviceId).subscribe(new Subscriber<ToolDevice>() {
            @Override
            public void onCompleted() {
                mView.showLoading(false);
                mView.showError("");
            }

            @Override
            public void onError(final Throwable e) {
                mView.showLoading(false);
                // Only a disabled adapter gets its own key; every other error is reported as a
                // lost connection.
                if (e instanceof BluetoothNotEnabledException) {
                    mView.showError("error_bluetooth_not_enabled");
                } else {
                    mView.showError("error_bluetooth_connection_lost");
                }
            }

            @Override
            public void onNext(final ToolDevice device) {
                // Both conditions are required: a saved device that is not connected shows an
                // error instead of being displayed. Loading is not cleared here but in onCompleted
                // or onError.
                if (device.status == DeviceStatus.ACTIVE_SAVED && device.connected) {
                    mView.update(device);
                } else {
                    mView.showError("error_bluetooth_connection_lost");
                }
            }
        });
    }

}
