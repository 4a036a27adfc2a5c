/*
 * Drives a Floodlight timer screen. It loads the device state over Bluetooth, shows it, and writes
 * timer, stop and on/off/dim features back. When the device does not yet report this app as
 * authorized to write, the write goes through an authorization check first. onStarted opens a
 * notification stream and starts a refresh once the controller stream completes; onStopped cancels
 * both. The two subscription fields and the cached device are the state shared between lifecycle
 * calls and the many asynchronous callbacks. Every write cancels the running refresh before it
 * starts, and a failed write restarts one, so the view goes back to what the device reports. The
 * public static methods each forward to a private member or field of the given presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer;

import app.tasks.DeviceLoader;

import app.rapport.MultiActionListener;


import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.DeviceResultRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FeatureDeviceRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FeatureControllerRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDeviceTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Abstract base class for presenters of Floodlight devices with the capability to have a time
 * control, i.e. the ability to start a timer or activate an interval.
 */
public abstract class FloodlightDeviceTimeControlBasePresenter extends BasePresenter<FloodlightDeviceTimerView> {

    /**
     * Id used for the controller lookups in onStarted and refreshImpl. The write and authorization
     * paths take their own deviceId parameter instead.
     */
    protected final String mDeviceId;

    /**
     * Notification stream stored from onStarted through storeNotificationSubscription. It is
     * unsubscribed and nulled only in onStopped.
     */
    private Subscription notificationSubscription;
    /**
     * The single stored refresh stream. cancelRefresh unsubscribes and nulls it, and refreshImpl
     * always cancels the old one before storing a new one.
     */
    private Subscription refreshSubscription;

    /**
     * Last known device, set by refresh and storeDevice. It is the fallback that
     * deviceOnConnectionStateImpl and refreshWithControllerImpl return while no connection is
     * open, and it is null until a device has been stored.
     */
    private FloodlightDevice mDevice;

    /**
     * Keeps the device id for later lookups; the view class goes to the base presenter.
     */
    public FloodlightDeviceTimeControlBasePresenter(Class<FloodlightDeviceTimerView> viewClass, String deviceId) {
        super(viewClass);

        mDeviceId = deviceId;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onStarted(boolean withPreviousLifecycle) {
        // Loading stays visible until the refresh started in onCompleted finishes. If the
        // controller lookup fails, onError hides it and reports nothing.
        mView.showLoading(true);

        // Setup the notifications. They are cancelled again in onStopped.
        FloodlightAPI.getDeviceController(mDeviceId).subscribe(new Subscriber<FloodlightController>() {

            @Override
            public void onCompleted() {
                // The refresh starts only after the controller stream completes, so the
                // notification subscription from onNext is already in place when the first
                // explicit read runs.
                refreshImpl();
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoading(false);
            }

            @Override
            public void onNext(FloodlightController controller) {
                // Stores the subscription so that onStopped can cancel it. The stored value is
                // replaced, not unsubscribed, if another controller arrives.
                storeNotificationSubscription(FloodlightDeviceTimeControlBasePresenter.this,
                        controller.requestNotifications().subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bluetooth being off gets its own message; every other notification error
                        // goes to the base presenter's handler.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            FloodlightDeviceTimeControlBasePresenter.super.handleError(e);
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // Pushed devices take the same display path as refreshed ones, so the
                        // hold-screen flag is recomputed on every notification.
                        onDeviceReceived(device);
                    }
                }));
            }
        });
    }

    @Override
    public void onStopped() {
        // The null check makes a second onStopped harmless, and nulling the field keeps the same
        // stream from being unsubscribed twice.
        if (notificationSubscription != null) {
            notificationSubscription.unsubscribe();
            notificationSubscription = null;
        }
        // Also stops any refresh, so no callback reaches the view after the screen stops.
        cancelRefresh();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Common handler for when receiving an updated floodlight device.
     * @param device
     *            The new device to display.
     */
    public void onDeviceReceived(FloodlightDevice device) {
        // Null comes from a failed refresh. The screen is disabled and shouldHoldScreen is
        // skipped, since subclasses read fields of the device.
        if (device == null) {
            mView.disableScreenNonDevice();
            return;
        }

        mView.updateView(device);
        // The subclass decides from the fresh state. For example, the interval presenter holds the
        // screen for a started control whose duration is not the disabled one.
        mView.holdCurrentScreenTimeControlActivated(shouldHoldScreen(device));
    }

    /**
     * Implementation can determine if the screen should remain active based on the given
     * device state.
     */
    public abstract boolean shouldHoldScreen(FloodlightDevice device);

    /**
     * Indicate this presenter to update the view with new local data.
     */
    public void updateTimeControl(FloodlightDevice device) {
        // A device with OTHER status is neither written nor shown.
        if (device.status == DeviceStatus.OTHER) return;

        // single() expects exactly one emitted device. An empty or longer stream ends in onError
        // and shows the transfer error; the emitted device itself is ignored.
        FloodlightAPI.updateDevice(device).single().subscribe(new Subscriber<FloodlightDevice>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showError("error_bluetooth_transferred");
            }

            @Override
            public void onNext(FloodlightDevice device) {
            }
        });

        // The view shows the local device immediately, without waiting for the write. A failed
        // write only shows an error and does not change the view back.
        mView.updateView(device);
    }

    /**
     * Enable and start a timer with the current given feature. This has several side effects
     * including:
     * ->  Cancelling the running refresh
     * ->  Updating the Floodlight timer notification
     * ->  Write the timer to the Floodlight bluetooth device
     *
     * Note that the param {@code FloodlightDevice} can be given with an action started or not
     * started already. The executed action will be altered to `started` in any case.
     */
    public void startTimer(FloodlightDevice device) {
        // Builds a started copy from the device's control through the builder instead of setting a
        // field on the device's own control. A control that was already started stays started.
        TimeControl timeControl = TimeControl.Builder.createWith(device.timeControl)
                .setStarted(true).build();

        // localPin is parsed as a decimal integer. A non-numeric pin throws NumberFormatException
        // before any refresh is cancelled, tracking is sent or anything is written.
        TimerFeature timerFeature = new TimerFeature(Integer.valueOf(device.localPin), timeControl);

        // A refresh still emitting during the write would call onDeviceReceived with state read
        // before the write. A refresh is started again only if the write fails.
        cancelRefresh();

        // Track event, define by state of timer (on, or deleted)
        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(device);
        // Tracking reads the started copy, so the recorded delay, duration and light state are the
        // values being written.
        dataToTrack.put("delayHours", timeControl.delay.hours);
        dataToTrack.put("delayMinutes", timeControl.delay.minutes);
        dataToTrack.put("durationHours", timeControl.duration.hours);
        dataToTrack.put("durationMinutes", timeControl.duration.minutes);
        dataToTrack.put("lightState", Delay.getActionValueForTracking(timeControl.delay.action));
        TealiumHelper.trackEvent("setFloodlightTimer", dataToTrack);

        // Write feature
        if (device.isAppAuthorizedToWriteOnThisTool()) {
            // The device already reports this app as authorized, so the write runs directly.
            // Otherwise isAppAuthorizedByFloodlight reads the device again and either writes or
            // asks the user to authorize.
            writeFloodlightFeature(device.id, timerFeature);
        } else {
            isAppAuthorizedByFloodlight(device.id, timerFeature);
        }
    }

    /**
     * Delete all timers and intervals for the device given. Note that the running refresh
     * will be cancelled.
     * This will update the notification area.
     */
    public void stopTimer(FloodlightDevice device) {

        // A stop writes the shared disabled control instead of a changed copy of the device's
        // control.
        TimeControl timeControl = TimeControl.DISABLED_TIMER_CONTROL;
        // Like startTimer, this throws on a non-numeric localPin before the refresh is cancelled.
        TimerFeature timerFeature = new TimerFeature(Integer.valueOf(device.localPin), timeControl);
        cancelRefresh();

        // Track event, define by state of timer (on, or deleted)
        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(device);
        // Only the default device data is tracked. Unlike startTimer, no delay or duration fields
        // are added.
        TealiumHelper.trackEvent("deleteFloodlightTimer", dataToTrack);

        // Write feature
        if (device.isAppAuthorizedToWriteOnThisTool()) {
            writeFloodlightFeature(device.id, timerFeature);
        } else {
            isAppAuthorizedByFloodlight(device.id, timerFeature);
        }
    }

    public void toggleOnOffDim(FloodlightDevice device, int dimValue) {
        // The feature is built from the device and the target dim value. Its tracking name and
        // extra tracking data come from the feature itself.
        StatusFeature feature = StatusFeature.createTargetValue(device, dimValue);

        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(device);
        dataToTrack.putAll(feature.getDataToTrack());
        TealiumHelper.trackEvent(feature.getNameToTrack(), dataToTrack);

        // Here the refresh is cancelled after tracking, while the timer methods cancel it before.
        // In all three methods it happens before the write starts.
        cancelRefresh();

        // Uses the same direct-or-check split as the timer methods.
        if (device.isAppAuthorizedToWriteOnThisTool()) {
            writeFloodlightFeature(device.id, feature);
        } else {
            isAppAuthorizedByFloodlight(device.id, feature);
        }
    }

    public void refresh(FloodlightDevice device) {
        // Caches the device first, so the connection fallbacks have something to return when the
        // controller is not connected.
        mDevice = device;
        refreshImpl();
    }

    /**
     * Force a refresh. This cancels the current refresh subscription, if present, and starts
     * a new one.
     */
    public void refreshImpl() {
        // Cancelling first keeps only one refresh stored, and the old stream can no longer update
        // the view.
        cancelRefresh();

        // The dispatcher is built with this presenter, so it can reach the cached device and the
        // static helpers. Every device it emits reaches onNext below.
        refreshSubscription = FloodlightAPI.getDeviceController(mDeviceId)
                .flatMap(new SwitchingCallbackDispatcher(20, FloodlightDeviceTimeControlBasePresenter.this))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on every failure. After the message branch,
                        // onDeviceReceived(null) disables the screen whichever branch ran.
                        mView.showLoading(false);

                        // ConnectionFailedException and DeviceNotConnectedException get no
                        // message, but the screen is still disabled.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (!(e instanceof ConnectionFailedException) &&
                                !(e instanceof DeviceNotConnectedException)) {
                            // Connection errors are ignored here
                            FloodlightDeviceTimeControlBasePresenter.super.handleError(e);
                        }
                        onDeviceReceived(null);
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // Caching before display means the fallbacks later return the device the
                        // view is showing.
                        storeDevice(FloodlightDeviceTimeControlBasePresenter.this, device);
                        onDeviceReceived(device);
                    }
                });
    }

    /**
     * Write a feature to a particular device, including the handling of authorization errors.
     */
    private void writeFloodlightFeature(final String deviceId, final Feature feature) {
        // Loading stays visible until the write chain completes or fails.
        mView.showLoading(true);

        // The router applies the feature for the given deviceId. concatMap then keeps each device
        // from the dispatcher in the order the writes produced them.
        FloodlightAPI.getDeviceController(deviceId)
            // Request the device and apply feature
            .flatMap(new FeatureControllerRouter(deviceId, feature, 2))
            // After writing, update the timer notification for timer features
            .concatMap(new SwitchingCallbackDispatcher(19, feature))
            .subscribe(new Subscriber<FloodlightDevice>() {
                @Override
                public void onCompleted() {
                    // Completion relies on the devices already shown in onNext; no refresh follows
                    // a successful write.
                    mView.showLoading(false);
                }

                @Override
                public void onError(Throwable e) {
                    mView.showLoading(false);
                    // Each known failure maps to one message. The too-fast case shows nothing and
                    // relies on the refresh at the end.
                    if (e instanceof BluetoothNotEnabledException) {
                        mView.showError("error_bluetooth_not_enabled");
                    } else if (e instanceof IncorrectPinException) {
                        mView.showError("error_invalid_pin");
                    } else if (e instanceof ActionPerformedTooFastException) {
                        // Ignore, refresh later on
                    } else if (e instanceof NotAuthorizedException) {
                        // Hands off to the access-level path, which may authorize and write again.
                        // The refresh below still runs at once.
                        handleFeatureAccessError(FloodlightDeviceTimeControlBasePresenter.this,
                                deviceId, feature);
                    } else if (!FloodlightDeviceTimeControlBasePresenter.super.handleError(e)) {
                        // handleError returning false means the base presenter did not handle the
                        // error, so the generic transfer error is shown.
                        mView.showError("error_bluetooth_transferred");
                    }

                    // Every failure branch, including the silent one and the access hand-off, ends
                    // in a new refresh, so the view shows the device's real state again.
                    refreshImpl();
                }

                @Override
                public void onNext(FloodlightDevice device) {
                    // Each written device updates the view and the hold flag.
                    onDeviceReceived(device);
                }
            });
    }

    /**
     * Authorize the app to adjust the device settings and write the feature once authorized.
     */
    public void authorizeAppToAdjustDeviceSettings(final String deviceId, final Feature feature) {
        // The confirm prompt is shown before the request and hidden in both onCompleted and
        // onError, so it closes whichever way the stream ends.
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true);
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    // Records the latest device's answer. Only the value at completion counts, so
                    // a later unauthorized device overrides an earlier authorized one.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);

                        // If authorized, the feature is written, and that write refreshes on its
                        // own if it fails. Otherwise the not-confirmed error is shown and the
                        // screen refreshes.
                        if (isAuthorized) {
                            writeFeature(FloodlightDeviceTimeControlBasePresenter.this, deviceId,
                                    feature);
                        } else {
                            mView.showError("error_authorization_not_confirmed", false);
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);

                        // A timeout is reported as unconfirmed authorization. Any other error is
                        // reported as a transfer failure.
                        if (e instanceof TimeoutException) {
                            mView.showError("error_authorization_not_confirmed", false);
                        } else {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device device) {
                        // Unlike the other authorization subscribers, this assignment can set the
                        // flag back to false.
                        isAuthorized = device.isAppAuthorizedToWriteOnThisTool();
                    }
                });
    }

    /** Cancel the current refresh subscription, if any **/
    private void cancelRefresh() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    /**
     * Static entry point to the private access-level handler of the given presenter.
     */
    public static void handleFeatureAccessError(FloodlightDeviceTimeControlBasePresenter caller,
            String deviceId, Feature feature) {
        caller.handleAccessLevelErrorForFeature(deviceId, feature);
    }

    /** When operation failed due to authorization/access level constraints **/
    private void handleAccessLevelErrorForFeature(final String deviceId, final Feature feature) {
        // Emitted items are ignored, so the outcome comes from the listener's side effects.
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(new MultiActionListener(this, deviceId, feature, 11))
                .subscribe(device -> { }, e -> mView.showError("error_bluetooth_transferred"));
    }

    /**
     * Sets the cached device of the given presenter. refreshImpl calls it for each device before
     * showing it.
     */
    public static void storeDevice(
            FloodlightDeviceTimeControlBasePresenter caller, FloodlightDevice device) {
        caller.mDevice = device;
    }

    /**
     * Replaces the stored subscription without unsubscribing the one it held before.
     */
    public static void storeNotificationSubscription(
            FloodlightDeviceTimeControlBasePresenter caller,
            Subscription notificationSubscription) {
        caller.notificationSubscription = notificationSubscription;
    }

    // Checks whether the Floodlight authorizes this app. If so, the feature is written,
    // otherwise the user is asked to authorize the app.
    private void isAppAuthorizedByFloodlight (final String deviceId, final Feature feature) {
        // Reads the device by id, then asks the controller for a fresh device for each result.
        // Only the controller's devices reach the subscriber.
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(device -> FloodlightAPI.getDeviceController(deviceId).flatMap(controller -> controller.requestDevice()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {
                    // Becomes true when any device reports authorization and is never set back, so
                    // one authorized reply is enough.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {

                        // If authorized, the feature is written. Otherwise the view shows the
                        // authorize prompt with the id and feature.
                        if (isAuthorized) {
                            writeFeature(FloodlightDeviceTimeControlBasePresenter.this, deviceId,
                                    feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error after an authorized reply is dropped: no message, no refresh
                        // and no write, because onCompleted does not run.
                        if (!isAuthorized) {
                            mView.showError("error_bluetooth_transferred");
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        if (device.isAppAuthorizedToWriteOnThisTool()) {
                            isAuthorized = true;
                        }
                    }
                });
    }

    /** Write the feature to the device with the given id **/
    public static void writeFeature(FloodlightDeviceTimeControlBasePresenter caller,
            String deviceId, Feature feature) {
        // Static entry point to the private write of the given presenter, used by the
        // authorization subscribers.
        caller.writeFloodlightFeature(deviceId, feature);
    }

    /**
     * Clear the token of this app from the device, and prompt for authorization
     */
    private void clearTokenAndAuthorize(final String deviceId, final Feature feature) {
        // Runs the action dispatch built with 18 on the controller. The authorize prompt appears
        // only on completion, and an error only refreshes.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(18))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device device) {
                    }
                });
    }

    /** Request the device through the controller for the deviceID given **/
    public static Observable getControllerForDevice(String deviceId,
            FloodlightDevice device) {
        // Forwards to getControllerForDeviceImpl.
        return getControllerForDeviceImpl(deviceId, device);
    }

    public static Observable requestDeviceIfConnected(FloodlightDevice device,
            FloodlightController controller) {
        // Forwards to requestDeviceIfConnectedImpl.
        return requestDeviceIfConnectedImpl(device, controller);
    }

    /**
     * Check authorization given for a certain feature.
     */
    public static Observable checkAccessLevelForFeature(FloodlightDeviceTimeControlBasePresenter caller,
            String deviceId, Feature feature, FloodlightDevice device) {
        // Starts the presenter's authorization flow and returns its device stream.
        return caller.checkAccessLevelForFeatureImpl(deviceId, feature, device);
    }

    /** Request the device and write the feature to it. **/
    public static Observable applyFeatureForDeviceId(String deviceId, Feature feature,
            FloodlightController controller) {
        return applyFeatureForDeviceIdImpl(deviceId, feature, controller);
    }

    /** Write the feature to the given device. */
    public static Observable applyFeatureToDevice(FloodlightController controller,
            Feature feature, FloodlightDevice device) {
        return applyFeatureToDeviceImpl(controller, feature, device);
    }

    public static Observable refreshWithController(
            FloodlightDeviceTimeControlBasePresenter caller,
            FloodlightController controller) {
        return caller.refreshWithControllerImpl(controller);
    }

    public static Observable notifyTimerFeature(Feature feature, FloodlightDevice device) {
        return notifyTimerFeatureImpl(feature, device);
    }

    /**
     * Request the device once the connection is opened, otherwise return the last known device.
     */
    public static Observable deviceOnConnectionState(FloodlightDeviceTimeControlBasePresenter caller,
            FloodlightController controller, ConnectionState connectionState) {
        return caller.deviceOnConnectionStateImpl(controller, connectionState);
    }

    public static Boolean isConnectionSettled(ConnectionState connectionState) {
        return isConnectionSettledImpl(connectionState);
    }

    private Observable checkAccessLevelForFeatureImpl(String deviceId, Feature feature, FloodlightDevice device) {
        // A device that is not low-restriction and has a nonzero access token tries silent
        // authorization. Any other device (low restriction, or token 0) has its token cleared and
        // the user prompted.
        if (!device.hasLowRestriction() && device.mAccessToken != 0) {
            authorizeSilently(deviceId, feature);
        } else {
            clearTokenAndAuthorize(deviceId, feature);
        }

        // The device is emitted at once, before either authorization flow has finished.
        return Observable.just(device);
    }

    private static Observable requestDeviceIfConnectedImpl(FloodlightDevice device,
            FloodlightController controller) {
        // When connected, the controller's fresh device is returned. Otherwise the given device
        // comes back unchanged, after a connection is started if the device asks for auto-connect;
        // that connection is not awaited.
        if (controller.isConnected()) {
            return controller.requestDevice();
        } else {
            if (device.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true /* get device */, false/*don't auto ask for pin*/);
            }

            return Observable.just(device);
        }
    }

    private static Observable getControllerForDeviceImpl(String deviceId, FloodlightDevice device) {
        // Looks up the controller and routes it, with the given device, through the result router.
        return FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new DeviceResultRouter(device, 2));
    }

    /** Check if a given connection state is stable **/
    private static Boolean isConnectionSettledImpl(ConnectionState state) {
        // OPENED, CLOSED and FAILED count as settled; every other state returns false.
        return ConnectionState.OPENED == state
                || ConnectionState.CLOSED == state
                || ConnectionState.FAILED == state;
    }

    private Observable deviceOnConnectionStateImpl(FloodlightController controller,
            ConnectionState connectionState) {
        // Only an opened connection triggers a fresh read. Every other state returns the cached
        // device, which may be null.
        if (ConnectionState.OPENED == connectionState) {
            return controller.requestDevice();
        } else {
            return Observable.just(mDevice);
        }
    }

    private Observable refreshWithControllerImpl(FloodlightController controller) {
        // Like requestDeviceIfConnectedImpl, but it uses the cached device, and after connecting
        // it waits for the connection instead of returning at once.
        if (controller.isConnected()) {
            return controller.requestDevice();
        } else {
            if (mDevice != null
                    && mDevice.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true /* get device */, false/*don't auto ask for pin*/);

                // Takes the first connection update that passes the filter and loads the device
                // from it. The time-bounded take completes after 7 seconds without emitting, so a
                // connection that never settles ends the stream with no device.
                return controller.observeConnection()
                        .filter(new ActionDispatchFunc(24))
                        .take(1)
                        .take(7, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .flatMap(new DeviceLoader(15, FloodlightDeviceTimeControlBasePresenter.this, controller));
            } else {
                // With no cached device, or when auto-connect is off, mDevice is returned; it may
                // be null.
                return Observable.just(mDevice);
            }
        }
    }

    private static Observable applyFeatureToDeviceImpl(FloodlightController controller,
            Feature feature, FloodlightDevice device) {
        // The controller applies the feature to the given device and returns its result stream.
        return controller.applyFeature(device, feature);
    }

    private static Observable applyFeatureForDeviceIdImpl(String deviceId, Feature feature,
            FloodlightController controller) {
        // Reads the device by id and hands each result, with the controller and feature, to the
        // feature router.
        return FloodlightAPI.requestDevice(deviceId)
                .flatMap(new FeatureDeviceRouter(controller, feature, 2));
    }

    private static Observable notifyTimerFeatureImpl(Feature feature, FloodlightDevice device) {
        // Timer features also update the timer notification
        if (feature instanceof TimerFeature) {
            return FloodlightAPI.updateTimerNotification(device);
        } else {
            return Observable.just(device);
        }
    }

    private void authorizeSilently(final String deviceId, final Feature feature) {
        // Follows the same flow as authorizeAppToAdjustDeviceSettings, but shows no confirm prompt
        // or messages. An error only refreshes.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        // If no emitted device reported authorization, the user is asked to
                        // authorize instead of the feature being written.
                        if (isAuthorized) {
                            FloodlightDeviceTimeControlBasePresenter.writeFeature(
                                    FloodlightDeviceTimeControlBasePresenter.this, deviceId,
                                    feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device device) {
                        if (device.isAppAuthorizedToWriteOnThisTool()) {
                            isAuthorized = true;
                        }
                    }
                });
    }

}
