/*
 * Drives the floodlight device list screen by polling device state over Bluetooth and turning row
 * actions into device requests. Each refresh cancels the previous one, then streams stored devices
 * through a pipeline: devices with status OTHER are deleted, devices hidden by the configuration
 * are filtered out, and each remaining device is resolved through its controller and pushed to the
 * view. When a pass completes, or fails with a retryable error, the same pass is rescheduled five
 * seconds later through the handler, which makes a polling loop that runs until the screen stops.
 * Delete, rename, unlock and on/off/dim actions stop the loop first and restart it when they
 * finish.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import android.os.Handler;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDevicesView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.DeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory.DeviceItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class FloodlightDevicesPresenter extends BasePresenter<FloodlightDevicesView> {

    /**
     * Exists only between onCreated and onDestroy; refreshDelayed and cancelRefresh skip it when
     * null, so nothing can be scheduled after destroy.
     */
    private Handler mHandler;
    private Subscription mRequestSubscription;

    /**
     * A single Runnable instance is kept so that removeCallbacks can match and drop the exact task
     * that postDelayed queued.
     */
    private final Runnable mRefreshTask = this::refreshImpl;

    /**
     * Holds the notification streams opened during one refresh pass; refreshImpl replaces it and
     * onStopped disposes it, which closes every notification stream from earlier passes.
     */
    private CompositeSubscription mUpdateDeviceubscription;

    public void addDevicesToSet() {
        mView.go("navigation://app.com/floodlight/devices?type=unsaved");
    }

    /**
     * A new factory is made on each call, but every factory shares the one mActionListener, so all
     * rows route to the same handler.
     */
    public DeviceItemViewFactory getItemViewFactory() {
        return new DeviceItemViewFactory(mActionListener);
    }

    @Override
    public void onCreated() {
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        mHandler = null;
    }

    public FloodlightDevicesPresenter() {
        super(FloodlightDevicesView.class);
    }

    @Override
    public void onStarted(boolean canReconnect) {
        refresh();
    }

    @Override
    public void onStopped() {
        // Both the polling loop and the live notification streams must end here, or they would
        // keep updating a stopped view.
        cancelRefresh();
        cancelUpdate();
    }

    /**
     * Stops both the queued next pass and any pass still in flight, so at most one refresh
     * pipeline runs at a time.
     */
    private void cancelRefresh() {
        if (null != mHandler) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        if (null != mRequestSubscription) {
            mRequestSubscription.unsubscribe();
            mRequestSubscription = null;
        }
    }

    private void cancelUpdate() {
        if (null != mUpdateDeviceubscription) {
            mUpdateDeviceubscription.unsubscribe();
            mUpdateDeviceubscription = null;
        }
    }

    /**
     * Removing first keeps exactly one pending task even if several completions call this; posting
     * reruns refreshImpl rather than refresh, so polling passes do not show the loading indicator.
     */
    private void refreshDelayed() {
        if (null != mHandler) {
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 5000L);
        }
    }

    public void refresh() {
        mView.showLoading(true);
        refreshImpl();
    }

    /**
     * The new composite must exist before the request starts, because subscribeDeviceNotifications
     * adds to it while the pipeline emits.
     */
    private void refreshImpl() {
        cancelRefresh();

        cancelUpdate();
        mUpdateDeviceubscription = new CompositeSubscription();

        // Per device: removeUnknownDevice emits nothing for status OTHER, so that device never
        // reaches the filter; isVisibleForConfig drops hidden devices; resolveController yields
        // either live controller state or the stored device.
        mRequestSubscription = FloodlightAPI.requestDevices()
                .flatMap(device -> removeUnknownDevice(device))
                .filter(device -> isVisibleForConfig((FloodlightDevice) device))
                .flatMap(device -> resolveController((FloodlightDevice) device))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        // Bluetooth being off is not retried, so polling stops until refresh is
                        // called again; a failed connection is retried silently; any other error
                        // is both shown and retried.
                        if(error instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if(error instanceof ConnectionFailedException) {
                            // try to establish connection to the device later on
                            refreshDelayed();
                        } else {
                            mView.showError("error_bluetooth_transferred");
                            refreshDelayed();
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlightDevice) {
                        mView.update(floodlightDevice);
                    }
                });
    }

    /**
     * Called once the connection reaches a settled state. Only OPENED reads live state and opens a
     * notification stream; CLOSED or FAILED pass the stored device through unchanged.
     */
    private Observable connectionStateChanged(FloodlightController controller, FloodlightDevice connected, ConnectionState state) {
        if (ConnectionState.OPENED == state) {
            // The warning is only shown; the device is still requested.
            if(mView instanceof ViewBaseFragment
                    && ((ViewBaseFragment)mView).isMaxNumberOfConnectionsReached()) {
                mView.showWarningAsPopup(
                        R.string.caution,
                        R.string.floodlight_fragment_error_max_concurrent_connections_reached
                );
            }
            return controller.requestDevice()
                    .doOnNext(requestedDevice -> subscribeDeviceNotifications(controller, requestedDevice));
        }
        return Observable.just(connected);
    }

    /**
     * Requires refreshImpl to have created mUpdateDeviceubscription first; every update pushed
     * later by the controller goes to the view until that composite is disposed.
     */
    void subscribeDeviceNotifications(FloodlightController controller, FloodlightDevice device) {
        mUpdateDeviceubscription.add(controller.requestNotifications()
                .subscribe(updatedDevice -> mView.update(updatedDevice)));
    }

    /**
     * Polling is stopped so that a pass cannot redraw the device while it is being deleted.
     */
    private void deleteDevice(FloodlightDevice device) {
        cancelRefresh();

        mView.showLoading(true);

        FloodlightAPI.deleteDevice(device)
                .toSingle()
                .subscribe(new SingleSubscriber<FloodlightDevice>() {
                    @Override
                    public void onSuccess(FloodlightDevice value) {
                        // The list is emptied before refresh so the deleted device does not stay
                        // visible until the next pass redraws the rows.
                        mView.updateList(Collections.emptyList());
                        mView.showLoading(false);
                        refresh();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        mView.showError(error.getMessage());
                        // On failure the loop restarts without the loading indicator, since it was
                        // just hidden.
                        refreshImpl();
                    }
                });
    }

    public void renameDevice(FloodlightDevice device, String name) {
        cancelRefresh();

        mView.showLoading(true);

        // The builder copies every field from the device and replaces only the name.
        FloodlightAPI.updateDevice(FloodlightDevice.builder().setFrom(device).setName(name).build())
                .toSingle()
                .subscribe(new SingleSubscriber<FloodlightDevice>() {
                    @Override
                    public void onSuccess(FloodlightDevice value) {
                        mView.showLoading(false);
                        refresh();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure only the message is shown, and polling stays stopped until
                        // another call restarts it.
                        mView.showLoading(false);
                        mView.showError(error.getMessage());
                    }
                });
    }

    /**
     * The controller reads the device's current state, then a LockFeature carrying the same pin in
     * both slots of the pair is applied to it.
     */
    public void unlockPin(String deviceId, int pin) {
        cancelRefresh();

        mView.showLoading(true);

        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(floodlightController -> {
                    return unlockPinRequest(pin, floodlightController);
                })
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        // Polling resumes only on success; none of the error branches reschedule
                        // it.
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        if(error instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (error instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else {
                            mView.showError("error_bluetooth_transferred");
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlightDevice) {

                    }
                });
    }

    /**
     * The state comes from FloodlightAPI.requestDevice rather than the controller, and
     * StatusFeature.createTargetValue builds the target from that state and value.
     */
    private void toggleOnOffDim(String deviceId, final int value) {
        cancelRefresh();

        mView.showLoading(true);

        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(floodlightController -> {
                     return toggleOnOffDimRequest(deviceId, value, floodlightController);
                })
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        if(error instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (error instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else {
                            mView.showError("error_bluetooth_transferred");
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlightDevice) {

                    }
                });
    }

    /**
     * With an open connection, live state is read at once. Otherwise a connection is opened only
     * for devices flagged for automatic connection, and the stream waits for the first settled
     * state.
     */
    private Observable connectAndRequest(final FloodlightDevice device, final FloodlightController controller) {
        if(controller.isConnected()) {
            return controller.requestDevice()
                    .doOnNext(requestedDevice -> subscribeDeviceNotifications(controller, requestedDevice));
        } else {
            if(device.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true, false);
                return controller.observeConnection()
                        .filter(connectionState -> isConnectionSettled(connectionState))
                        .take(1)
                        .take(7L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .flatMap(connectionState -> connectionStateChanged(controller, device, connectionState));
            } else {
                // A device that is not connected and not flagged for automatic connection keeps
                // its stored state.
                return Observable.just(device);
            }
        }
    }

    // Requests the current device state through its controller; falls back to the stored device.
    private Observable resolveController(final FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(device.id)
                .flatMap(controller -> connectAndRequest(device, controller))
                .defaultIfEmpty(device);
    }

    /**
     * Maps a row action to navigation, a dialog or a device request. For example, action 6 sends
     * value 0, 5 sends 1 and 7 sends 2 to toggleOnOffDim.
     */
    private final DeviceItemViewHolder.OnActionListener mActionListener = (action, device, params) -> {
        if (action == DeviceItemViewHolder.OnActionListener.ACTION_LOCK) {
            mView.go("navigation://app.com/floodlight/devices/{deviceId}/locking", device.id);
        } else if (action == DeviceItemViewHolder.OnActionListener.ACTION_UNLOCK && device.localPin != device.remotePin) {
            mView.showDeviceUnlockingDialog(device);
        } else if (action == DeviceItemViewHolder.OnActionListener.ACTION_EDIT) {
            mView.showDeviceRenameDialog(device);
        } else if (action == DeviceItemViewHolder.OnActionListener.ACTION_REMOVE) {
            deleteDevice(device);
        } else if (action == 3) {
            mView.go("navigation://app.com/floodlight/groups/add?deviceId={deviceId}", device.id);
        } else if (action == 6) {
            toggleOnOffDim(device.id, 0);
        } else if (action == 5) {
            toggleOnOffDim(device.id, 1);
        } else if (action == 7) {
            toggleOnOffDim(device.id, 2);
        } else if (action == 4) {
            mView.go("navigation://app.com/floodlight/devices/{deviceId}/timer", device.id);
        }
    };

    /**
     * OPENED, CLOSED and FAILED end the wait in connectAndRequest; any other state is skipped by
     * the filter.
     */
    public static boolean isConnectionSettled(ConnectionState cs) {
        return ConnectionState.OPENED == cs
                || ConnectionState.CLOSED == cs
                || ConnectionState.FAILED == cs;
    }

    public static Observable removeUnknownDevice(FloodlightDevice device) {
        if (device.status == DeviceStatus.OTHER) {
            // ignoreElements drops the delete result, so the device is removed from the stream,
            // and any delete error reaches the refresh subscriber's onError.
            return FloodlightAPI.deleteDevice(device).ignoreElements();
        } else {
            return Observable.just(device);
        }
    }

    public static boolean isVisibleForConfig(FloodlightDevice device) {
        FloodlightConfiguration configuration = FloodlightAPI.getConfiguration();
        // With no configuration every device is shown. With showOfflineDevices set, all devices
        // are shown; otherwise only ACTIVE_SAVED devices pass.
        return configuration == null || configuration.showOfflineDevices || device.status == DeviceStatus.ACTIVE_SAVED;
    }

    static Observable toggleOnOffDimRequest(String deviceId, final int value, FloodlightController fc) {
        return FloodlightAPI.requestDevice(deviceId)
                .flatMap(device -> applyOnOffDimValue(fc, value, device));
    }

    static Observable applyOnOffDimValue(FloodlightController fc, int value, FloodlightDevice device) {
        return fc.applyFeature(device, StatusFeature.createTargetValue(device, value));
    }

    static Observable unlockPinRequest(int pin, FloodlightController fc) {
        return fc.requestDevice()
                .flatMap(device -> applyLockFeature(fc, pin, device));
    }

    static Observable applyLockFeature(FloodlightController fc, int pin, FloodlightDevice device) {
        // The same pin is placed in both positions of the pair.
        return fc.applyFeature(device, new LockFeature(new Pair<>(pin, pin)));
    }

}
