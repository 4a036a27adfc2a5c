/*
 * Shows a floodlight device's state and writes PIN and on/off/dim changes to it through a device
 * controller. onStarted gets the controller, subscribes to pushed device notifications and, once
 * the controller observable completes, runs a first refresh; each refresh that finishes schedules
 * the next one on a Handler 3 seconds later, until onStopped cancels it. A feature is written
 * directly only when the last device snapshot says the app may write. Otherwise an authorization
 * check, a confirmation step or a token reset runs first, and a NotAuthorizedException during the
 * write picks one of these by the device's access level.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import android.os.Handler;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightLockDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FloodlightLockDevicePresenter extends BasePresenter<FloodlightLockDeviceView> {

    /**
     * Used for notifications, refreshes and PIN writes; toggleOnOffDim and the authorization
     * methods take their own deviceId argument instead.
     */
    private final String mDeviceId;

    /**
     * Last device received from a notification or refresh; while it is null, updatePin and
     * toggleOnOffDim write nothing.
     */
    private FloodlightDevice mDevice;
    /**
     * Set when getting the controller fails, so that onCompleted does not start the first refresh.
     */
    private boolean mIsError = false;

    private Subscription notificationSubscription;
    private Subscription refreshSubscription;
    private Subscription controllerSubscription;

    /**
     * Created in onStarted and set to null in onStopped; refreshDelayed checks for null, so a
     * refresh that finishes after onStopped schedules nothing further.
     */
    private Handler mHandler;
    /**
     * Always the same Runnable instance, so removeCallbacks can find and drop a pending refresh
     * before a new one is posted.
     */
    private final Runnable mRefreshTask = this::refreshImpl;
    /**
     * False until the first refresh finishes. While it is false, a refresh hides the loading
     * indicator and passes true to update; later periodic refreshes do neither.
     */
    private boolean periodicRefreshStarted = false;

    public FloodlightLockDevicePresenter(final String deviceId) {
        super(FloodlightLockDeviceView.class);
        mDeviceId = deviceId;
    }

    @Override
    public void onStarted(boolean isStartedFromNotification) {
        // The no-argument Handler binds to the calling thread's Looper, so posted refreshes start
        // on the thread that called onStarted.
        mHandler = new Handler();
        mView.showLoading(true);
        mIsError = false;
        controllerSubscription = FloodlightAPI.getDeviceController(mDeviceId).subscribe(new Subscriber<FloodlightController>() {
            @Override
            public void onNext(final FloodlightController controller) {
                // Every pushed device replaces mDevice and updates the view with false, unlike the
                // first refresh, which passes true.
                notificationSubscription = controller.requestNotifications().subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bluetooth being off gets its own message; any other error goes to
                        // BasePresenter.handleError, whose boolean result is ignored here.
                        if (e instanceof BluetoothNotEnabledException)
                            mView.showError("error_bluetooth_not_enabled");
                        else
                            FloodlightLockDevicePresenter.super.handleError(e);
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlightDevice) {
                        mDevice = floodlightDevice;
                        mView.update(mDevice, false);

                        // Each notification also sets the view's error by connection state:
                        // "error_null" while connected, the connection-lost message otherwise.
                        if (floodlightDevice.connected)
                            mView.showError("error_null");
                        else
                            mView.showError("error_bluetooth_connection_lost");
                    }
                });
            }

            @Override
            public void onCompleted() {
                // The first refresh starts only when getting the controller completed without an
                // error. mIsError is cleared again in onStarted.
                if (mIsError)
                    return;

                refreshImpl();
            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator shown at the start of onStarted is hidden here, because no
                // refresh will run to hide it.
                mIsError = true;
                mView.showLoading(false);
            }
        });
    }

    /**
     * Fetches the device through ActionDispatchFunc(17) and stores it. Completion, or an error
     * that is not fatal, calls refreshDelayed, which forms a 3-second polling loop. Writes and
     * failed authorizations also call this to bring the view back in line with the device.
     */
    public void refreshImpl() {
        // Replaced on every call, so cancelRefresh can unsubscribe only the most recent refresh.
        refreshSubscription = FloodlightAPI.getDeviceController(mDeviceId)
                .flatMap(new ActionDispatchFunc(17))
                .subscribe(new Subscriber<de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice>() {
                               @Override
                               public void onNext(final de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice response) {
                                   mDevice = response;
                                   mView.update(mDevice, !periodicRefreshStarted);
                               }

                               @Override
                               public void onCompleted() {
                                   // Only the refresh before polling starts hides the loading
                                   // indicator shown in onStarted.
                                   if (!periodicRefreshStarted)
                                       mView.showLoading(false);
                                   refreshDelayed();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   if (!periodicRefreshStarted)
                                       mView.showLoading(false);
                                   // Three cases end the polling loop: Bluetooth off,
                                   // ConnectionFailedException, or handleError returning true. For
                                   // example, a ConnectionFailedException schedules nothing, and
                                   // no refresh runs again until some other path calls
                                   // refreshImpl.
                                   if (e instanceof BluetoothNotEnabledException)
                                       mView.showError("error_bluetooth_not_enabled");
                                   else if (!(e instanceof ConnectionFailedException) && !FloodlightLockDevicePresenter.super.handleError(e)) {
                                       // refresh even when we failed
                                       refreshDelayed();
                                   }
                               }
                           }
                );
    }

    /**
     * Removing before posting keeps at most one refresh queued, even when a write and the polling
     * loop both call this.
     */
    private void refreshDelayed() {
        if (mHandler != null) {
            periodicRefreshStarted = true;
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 3000L);
        }
    }

    private void cancelRefresh() {
        // Reset so that after the next onStarted the first refresh again shows and hides the
        // loading indicator.
        periodicRefreshStarted = false;
        if (mHandler != null)
            mHandler.removeCallbacks(mRefreshTask);
        if (refreshSubscription != null)
            refreshSubscription.unsubscribe();
    }

    @Override
    public void onStopped() {
        // Each subscription is dropped and nulled so a second onStopped does not unsubscribe it
        // again.
        if (controllerSubscription != null) {
            controllerSubscription.unsubscribe();
            controllerSubscription = null;
        }
        if (notificationSubscription != null) {
            notificationSubscription.unsubscribe();
            notificationSubscription = null;
        }

        // Must run before mHandler is nulled, because cancelRefresh removes the queued refresh
        // through that handler.
        cancelRefresh();
        mHandler = null;
    }

    /**
     * Returns true in every case, also when mDevice is null and nothing is written.
     */
    public boolean updatePin(final int newPin) {
        if (mDevice == null) {
            return true;
        }

        String eventName = "changePIN";

        // Tracked event by PIN values: new PIN 0 gives removePIN; current remotePin 0 with new
        // 5678 gives setPIN; remotePin 1234 with new 5678 gives changePIN.
        if (newPin == 0) {
            eventName = "removePIN";
        } else if (mDevice.remotePin == 0) {
            eventName = "setPIN";
        }

        TealiumHelper.trackEvent(eventName, TealiumHelper.getDefaultDataToTrack(mDevice));

        // The feature carries the pair (current localPin, newPin).
        final LockFeature feature = new LockFeature(new Pair<>(mDevice.localPin, newPin));
        // The snapshot decides first; if it denies writing, the device is queried again before the
        // user is asked to authorize.
        if (mDevice.isAppAuthorizedToWriteOnThisTool()) {
            writeFloodlightFeature(mDeviceId, feature);
        } else {
            isAppAuthorizedByFloodlight(mDeviceId, feature);
        }

        return true;
    }

    /**
     * Does nothing while mDevice is null. The status becomes a target value relative to the
     * current snapshot.
     */
    public void toggleOnOffDim(final String deviceId, final int status) {
        if (mDevice != null) {
            final StatusFeature feature = StatusFeature.createTargetValue(mDevice, status);
            final Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(mDevice);
            // putAll lets the feature's tracking values overwrite default entries that have the
            // same keys.
            dataToTrack.putAll(feature.getDataToTrack());
            TealiumHelper.trackEvent(feature.getNameToTrack(), dataToTrack);

            if (mDevice.isAppAuthorizedToWriteOnThisTool()) {
                writeFloodlightFeature(deviceId, feature);
            } else {
                isAppAuthorizedByFloodlight(deviceId, feature);
            }
        }
    }

    /**
     * Shows the confirmation info while ActionDispatchFunc(11) runs, then writes the feature only
     * if the last emitted device reports authorization. A timeout gives the same not-confirmed
     * error as a refusal, and every failure ends in a refresh.
     */
    public void authorizeAppToAdjustDeviceSettings(final String deviceId, final Feature feature) {
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true);
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    // Holds the value from the last onNext only; stays false when nothing is
                    // emitted.
                    boolean isAuthorized = false;

                    @Override
                    public void onNext(final Device response) {
                        isAuthorized = response.isAppAuthorizedToWriteOnThisTool();
                    }

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            mView.showError("error_authorization_not_confirmed", false);
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        if (e instanceof TimeoutException)
                            mView.showError("error_authorization_not_confirmed", false);
                        else if (!FloodlightLockDevicePresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }
                });
    }

    /**
     * The write happens if any device from the controller's request reports authorization;
     * otherwise the view is asked to authorize, with deviceId and feature passed along.
     */
    private void isAppAuthorizedByFloodlight(final String deviceId, final Feature feature) {
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(device -> FloodlightAPI.getDeviceController(deviceId).flatMap(controller -> controller.requestDevice()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onNext(final FloodlightDevice response) {
                        if (response.isAppAuthorizedToWriteOnThisTool()) {
                            isAuthorized = true;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error that arrives after an authorized emission shows nothing and
                        // skips the refresh.
                        if (!isAuthorized) {
                            mView.showError("error_bluetooth_transferred");
                            refreshImpl();
                        }
                    }
                });
    }

    /**
     * Writes through FeatureControllerRouter with 0, updating the view for each emitted device. A
     * successful LockFeature navigates back; other features refresh.
     */
    private void writeFloodlightFeature(final String deviceId, final Feature feature) {
        mView.showLoading(true);

        // Unlike the authorization paths, this chain has no observeOn, so its callbacks run on
        // whatever thread the observable delivers on.
        FloodlightAPI.getDeviceController(deviceId).flatMap(new FeatureControllerRouter(deviceId, feature, 0))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onNext(final FloodlightDevice response) {
                        mView.update(response, true);
                    }

                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        if (feature instanceof LockFeature) {
                            mView.go("navigation://app.com/back");
                        } else {
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        if (e instanceof BluetoothNotEnabledException)
                            mView.showError("error_bluetooth_not_enabled");
                        else if (e instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else if (e instanceof ActionPerformedTooFastException) {
                            // intentionally left blank, nothing to do here
                        } else if (e instanceof NotAuthorizedException) {
                            // token was rejected: re-authorize depending on the device's access level
                            handleAccessLevelErrorForFeature(deviceId, feature);
                        }
                        else if (!FloodlightLockDevicePresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }
                    }
                });
    }

    /**
     * Fetches the device again and lets applyAccessLevelFallbackImpl pick a recovery. The emitted
     * value is ignored, and any error shows the transfer error.
     */
    private void handleAccessLevelErrorForFeature(String deviceId, Feature feature) {
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(device -> applyAccessLevelFallbackImpl(deviceId, feature, device))
                .subscribe(device -> { }, e -> mView.showError("error_bluetooth_transferred"));
    }

    /**
     * Starts the recovery as a side effect, once for each device passed in, then emits that same
     * device. Low restriction or a zero access token clears the token first; otherwise
     * authorization is attempted without prompting.
     */
    private Observable applyAccessLevelFallbackImpl(String deviceId, Feature feature, FloodlightDevice device) {
        if (device.hasLowRestriction() || device.mAccessToken == 0) {
            clearTokenAndAuthorize(deviceId, feature);
        } else {
            authorizeSilently(deviceId, feature);
        }

        return Observable.just(device);
    }

    /**
     * After ActionDispatchFunc(18) completes, the view is asked to authorize the app for this
     * feature; a failure only refreshes.
     */
    private void clearTokenAndAuthorize(String deviceId, Feature feature) {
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
                    public void onNext(Device response) {

                    }
                });
    }

    /**
     * Same dispatch as authorizeAppToAdjustDeviceSettings but without the confirmation info. If
     * authorized, the write is retried; if not, the view is asked to authorize; on error, only a
     * refresh runs.
     */
    private void authorizeSilently(String deviceId, Feature feature) {
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    // Becomes true once any emitted device reports authorization and stays true.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device response) {
                        if (response.isAppAuthorizedToWriteOnThisTool()) {
                            isAuthorized = true;
                        }
                    }
                });
    }
}
