/*
 * Loads floodlight devices for a selection screen and saves the user's choice. With an empty group
 * id it lists unknown devices; otherwise it starts from the group list. Each result is pushed to
 * the view, and later the chosen devices go either into the app or into that group before
 * navigating back. Status toggles from list items become a StatusFeature write, sent directly when
 * the app is already authorized or after an authorization round trip. Work runs as RxJava
 * Observable chains, and the only shared mutable state is the current list subscription and the
 * finishing flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightSelectDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableDeviceItemViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory.SelectableDeviceItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import app.rapport.MultiActionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * FloodlightSelectDevicePresenter is responsible for retrieving a list of Floodlights and act
 * according to the user desires.
 */
public class FloodlightSelectDevicePresenter extends BasePresenter<FloodlightSelectDeviceView> {

    /**
     * Empty or null selects the unknown-devices mode in refreshImpl and addDevicesToSet, since
     * TextUtils.isEmpty treats both as empty.
     */
    private final String mGroupId;
    /**
     * Stays set after cancelRequest unsubscribes it; only the next refreshImpl replaces it.
     */
    private Subscription mRequestSubscription;
    /**
     * Set by finish() and never reset; addDeviceIfNotFinishing reads it so devices with status
     * OTHER are no longer added once finishing has begun.
     */
    private boolean mIsFinishing;

    public FloodlightSelectDevicePresenter(String groupId) {
        super(FloodlightSelectDeviceView.class);
        mGroupId = groupId;
    }

    /**
     * The list is loaded only when the flag is false; with true the method returns without doing
     * anything.
     */
    @Override
    public void onStarted(boolean started) {
        if (started) {
            return;
        }

        refresh();
    }

    /**
     * Unsubscribing the list request means its callbacks no longer reach the view after the stop.
     */
    @Override
    public void onStopped() {
        cancelRequest();
    }

    private void cancelRequest() {
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
        }
    }

    /**
     * Shows the indicator before starting the request; other methods call refreshImpl directly
     * after a write or an error, so no new indicator is shown then.
     */
    public void refresh() {
        mView.showLoading(true);

        refreshImpl();
    }

    public void refreshImpl() {
        // Raw Observable because the two branches produce different chains; the element type is
        // only fixed by the Subscriber below.
        Observable requestDevices;
        if (TextUtils.isEmpty(mGroupId)) {
            requestDevices = FloodlightAPI.requestUnknownDevices();
        } else {
            // takeFirst passes on only the first group the router accepts and then completes, so
            // at most one group reaches the final dispatch step.
            requestDevices = FloodlightAPI.requestGroups()
                    .flatMap(new ActionDispatchFunc(14))
                    .takeFirst(new SelectDeviceActionRouter(this, 1))
                    .flatMap(new ActionDispatchFunc(22));
        }

        // Any previous list request is unsubscribed before the stored subscription is replaced.
        cancelRequest();
        // distinct drops items equal to earlier ones before they reach the router, so a device
        // emitted twice by the source is passed on only once.
        mRequestSubscription = requestDevices
                .distinct()
                .flatMap(new SelectDeviceActionRouter(this, 2))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        // Clears the indicator that refresh turned on; onError clears it as well.
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bluetooth being off gets an inline message, ConnectionFailedException is
                        // swallowed, and every other error goes to BasePresenter.handleError.
                        mView.showLoading(false);

                        //Intercept error and don't bubble it to the parent view if bluetooth
                        // is not enabled
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof ConnectionFailedException) {
                            //Connection failures are ignored here
                        } else {
                            //Call super to bubble error
                            FloodlightSelectDevicePresenter.super.handleError(e);
                        }

                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // Each device is pushed to the view on its own as it arrives, not as a
                        // finished list.
                        mView.update(device);
                    }
                });
    }

    /**
     * Each call builds a new factory, but every factory shares the single listener held in
     * mActionListener.
     */
    public SelectableDeviceItemViewFactory getItemViewFactory() {
        return new SelectableDeviceItemViewFactory(mActionListener);
    }

    /**
     * Created once per presenter, with the presenter passed in, and reused by every factory from
     * getItemViewFactory.
     */
    private final SelectableDeviceItemViewHolderMigrated.OnActionListener mActionListener =
            new SelectDeviceActionRouter(this, 3);

    /**
     * Calls equals on group.id, so a null mGroupId simply gives false, while a group with a null
     * id throws NullPointerException.
     */
    private boolean matchesGroupId(FloodlightGroup group) {
        return group.id.equals(mGroupId);
    }

    /**
     * Looks up the device by id and hands it, together with the controller and the feature, to
     * FeatureDeviceRouter.
     */
    private static Observable requestAndWrite(String deviceId,
                                              Feature featureToWrite,
                                              FloodlightController controller) {
        return FloodlightAPI.requestDevice(deviceId)
                .flatMap(new FeatureDeviceRouter(controller, featureToWrite, 1));
    }

    /**
     * Public static form of requestAndWrite with the same arguments.
     */
    public static Observable requestDeviceAndWrite(String deviceId, Feature feature,
                                                   FloodlightController controller) {
        return requestAndWrite(deviceId, feature, controller);
    }

    /**
     * deviceId selects the controller, while the passed device object is what connectIfNeeded
     * emits when there is no connection.
     */
    private static Observable requestDeviceFromController(
            final String deviceId, final FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(deviceId)
                .flatMap(controller -> connectIfNeeded(device, controller));
    }

    /**
     * Public static form of requestDeviceFromController.
     */
    public static Observable requestControllerDevice(String deviceId, FloodlightDevice device) {
        return requestDeviceFromController(deviceId, device);
    }

    /**
     * When disconnected, a connection is started only if the device allows automatic connection,
     * and the passed device is emitted at once without waiting for that connection. When
     * connected, the device is read back from the controller instead.
     */
    private static Observable connectIfNeeded(FloodlightDevice device, FloodlightController
            controller) {
        if (!controller.isConnected()) {
            if (device.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true, false);
            }

            return Observable.just(device);
        } else {
            return controller.requestDevice();
        }
    }

    /**
     * Public static form of connectIfNeeded.
     */
    public static Observable connectAndRequestDevice(FloodlightDevice device,
                                                     FloodlightController controller) {
        return connectIfNeeded(device, controller);
    }

    private static Observable writeFeatureToDevice(FloodlightController controller, Feature
            feature, FloodlightDevice device) {
        return controller.applyFeature(device, feature);
    }

    /**
     * Public static form of writeFeatureToDevice; the controller alone performs the write.
     */
    public static Observable applyFeatureToDevice(FloodlightController controller, Feature feature,
                                                  FloodlightDevice device) {
        return writeFeatureToDevice(controller, feature, device);
    }

    /**
     * Every device from requestDevices is tested against the given group by GroupResultRouter, and
     * only accepted devices are emitted.
     */
    private static Observable requestGroupDevices(FloodlightGroup reifiedGroup) {
        return FloodlightAPI.requestDevices()
                .filter(new GroupResultRouter(reifiedGroup, 2));
    }

    /**
     * Public static form of requestGroupDevices.
     */
    public static Observable requestDevicesOfGroup(FloodlightGroup group) {
        return requestGroupDevices(group);
    }

    /**
     * Static form of matchesGroupId that takes the presenter explicitly and returns a boxed
     * Boolean.
     */
    public static Boolean isGroupIdMatching(FloodlightSelectDevicePresenter
                                                     selectDeviceAction, FloodlightGroup group) {
        return selectDeviceAction.matchesGroupId(group);
    }

    /**
     * Same test as isDeviceStatusOtherForFinish: the boxed result is true only for
     * DeviceStatus.OTHER.
     */
    private static Boolean isDeviceStatusOther(FloodlightDevice device) {
        return device.status == DeviceStatus.OTHER;
    }

    public static Boolean hasStatusOther(FloodlightDevice device) {
        return isDeviceStatusOther(device);
    }

    /**
     * Sends only the device id and the current mGroupId to the API.
     */
    private Observable addToCurrentGroup(FloodlightDevice device) {
        return FloodlightAPI.addDeviceToGroup(device.id, mGroupId);
    }

    /**
     * Static entry point to addToCurrentGroup with the presenter passed explicitly.
     */
    public static Observable addToGroup(FloodlightSelectDevicePresenter presenter,
                                        FloodlightDevice device) {
        return presenter.addToCurrentGroup(device);
    }

    /**
     * True when the group's device id list lacks this id; contains compares ids with equals.
     */
    private static Boolean isNotInGroup(FloodlightGroup group, FloodlightDevice device) {
        return !group.devices.contains(device.id);
    }

    public static Boolean isDeviceNotInGroup(FloodlightDevice device, FloodlightGroup group) {
        return isNotInGroup(group, device);
    }

    /**
     * Example: a device with status OTHER is added before finish() but passed through unchanged
     * after it. Every device with another status is always passed through, so downstream steps
     * still receive it.
     */
    private Observable addDeviceIfNotFinishing(FloodlightDevice device) {
        if (device.status == DeviceStatus.OTHER && !mIsFinishing) {
            return FloodlightAPI.addDevice(device);
        }

        return Observable.just(device);
    }

    public static Observable addIfNotFinishing(FloodlightSelectDevicePresenter presenter,
                                               FloodlightDevice device) {
        return presenter.addDeviceIfNotFinishing(device);
    }

    /**
     * Builds a new device from all fields of the given one, overriding only the status with
     * ACTIVE_SAVED, and sends that built object to updateDevice.
     */
    private static Observable activateDevice(FloodlightDevice device) {
        FloodlightDevice updateDevice =
                FloodlightDevice.builder()
                        .setFrom(device)
                        .setStatus(DeviceStatus.ACTIVE_SAVED)
                        .build();

        return FloodlightAPI.updateDevice(updateDevice);
    }

    public static Observable saveDeviceAsActive(FloodlightDevice device) {
        return activateDevice(device);
    }

    private static
    Boolean isDeviceStatusOtherForFinish(FloodlightDevice device) {
        return device.status == DeviceStatus.OTHER;
    }

    /**
     * Public static form of isDeviceStatusOtherForFinish.
     */
    public static Boolean hasStatusOtherOnFinish(FloodlightDevice device) {
        return isDeviceStatusOtherForFinish(device);
    }

    /**
     * Saves the selected devices. First the existing devices pass a filter and an update step, and
     * ignoreElements discards their emissions. Only after that stream completes does concatWith
     * emit the selected devices one by one for the final step, which depends on whether a group id
     * is set.
     */
    public void addDevicesToSet(final List<FloodlightDevice> deviceSet) {
        // Stops the list request so its updates no longer reach the view while the save runs.
        cancelRequest();

        // Interaction stays disabled until a completion or error handler below re-enables it; each
        // of them does so.
        mView.showInfo(View.INFO_DISABLED);

        //Observable that uses the passed devices to make an update to group/app
        final Observable requestDevices = FloodlightAPI.requestDevices()
                .filter(new ActionDispatchFunc(23))
                .flatMap(new ActionDispatchFunc(21))
                .ignoreElements();

        if (TextUtils.isEmpty(mGroupId)) {
            // No group: each selected device goes through dispatch step 20 with its output
            // discarded; only completion matters, after which the screen navigates back.
            requestDevices.concatWith(Observable.from(deviceSet))
                    .flatMap(new ActionDispatchFunc(20))
                    .ignoreElements()
                    .subscribe(new Subscriber<FloodlightDevice>() {
                        @Override
                        public void onCompleted() {
                            mView.showInfo(View.INFO_ENABLED);
                            mView.go("navigation://app.com/back");
                        }

                        @Override
                        public void onError(Throwable e) {
                            //If Bluetooth is disabled show the appropriate error message
                            if (e instanceof BluetoothNotEnabledException) {
                                // Bluetooth being off is shown inline instead of going to the base
                                // handler; both branches re-enable the view first.
                                mView.showInfo(View.INFO_ENABLED);
                                mView.showError("error_bluetooth_not_enabled");
                                return;
                            }

                            mView.showInfo(View.INFO_ENABLED);
                            FloodlightSelectDevicePresenter.super.handleError(e);
                        }

                        @Override
                        public void onNext(FloodlightDevice dev) {

                        }
                    });
        } else {
            // With a group set, each selected device goes to the router in mode 0; onNext is typed
            // for groups, but ignoreElements means it never receives an item.
            requestDevices.concatWith(Observable.from(deviceSet))
                    .flatMap(new SelectDeviceActionRouter(this, 0))
                    .ignoreElements()
                    .subscribe(new Subscriber<FloodlightGroup>() {
                        @Override
                        public void onCompleted() {
                            mView.showInfo(View.INFO_ENABLED);
                            mView.go("navigation://app.com/back");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Re-enabled before either error branch, so the view is usable again
                            // whatever the error.
                            mView.showInfo(View.INFO_ENABLED);

                            //If Bluetooth is disabled show the appropriate error message
                            if (e instanceof BluetoothNotEnabledException) {
                                mView.showError("error_bluetooth_not_enabled");
                                return;
                            }

                            //Call super to bubble error
                            FloodlightSelectDevicePresenter.super.handleError(e);
                        }

                        @Override
                        public void onNext(FloodlightGroup reifiedGroup) {

                        }
                    });
        }
    }

    /**
     * Updates the pending devices and navigates back once done.
     */
    public void finish() {
        // Set before any request, so addDeviceIfNotFinishing stops adding status OTHER devices
        // from this point on.
        mIsFinishing = true;
        mView.showLoading(true);

        // Runs the filter-and-update step over all devices and delays items and completion by 500
        // ms. Navigation back happens on completion and on error alike, so the screen closes even
        // if the update fails.
        FloodlightAPI.requestDevices()
                .filter(new ActionDispatchFunc(19))
                .flatMap(new ActionDispatchFunc(21))
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);

                        //go back from here.
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);

                        //go back on error as well.
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {

                    }
                });
    }

    /**
     * Asks the device to authorize the app and writes the feature once the app is authorized.
     */
    public void authorizeAppToAdjustDeviceSettings(String deviceId, Feature feature) {
        // The confirmation prompt stays visible while the controller runs dispatch step 11 and is
        // hidden in both onCompleted and onError.
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, Boolean.TRUE);

        // observeOn moves the callbacks below onto the Android main thread, where they use the
        // view.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {

                    // Holds the value from the last emitted device only, so a later unauthorized
                    // emission overwrites an earlier authorized one; with no emission it stays
                    // false.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, Boolean.FALSE);

                        // Example: one emitted device that reports authorization writes the
                        // feature, while completion with no emission shows the not-confirmed error
                        // and reloads the list.
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            mView.showError("error_authorization_not_confirmed", Boolean.FALSE);
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, Boolean.FALSE);

                        // A TimeoutException is reported as an unconfirmed authorization and any
                        // other error as a transfer error; both reload the list afterwards.
                        if (e instanceof TimeoutException) {
                            mView.showError("error_authorization_not_confirmed", Boolean.FALSE);
                        } else {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device device) {
                        isAuthorized = device.isAppAuthorizedToWriteOnThisTool();
                    }
                });
    }

    /**
     * The device read first is ignored: the chain then asks the controller for its current device,
     * so the authorization flag comes from the controller's answer.
     */
    private void isAppAuthorizedByFloodlight(String deviceId, Feature feature) {
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(device -> FloodlightAPI.getDeviceController(deviceId).flatMap(controller -> controller.requestDevice()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {
                    // Unlike the flag in authorizeAppToAdjustDeviceSettings, this one is never set
                    // back to false, so one authorized emission is enough.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            // Not authorized: the view is asked to start authorization and
                            // receives the device id and the feature.
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP,
                                    deviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error after an authorized emission is dropped with no message;
                        // otherwise a transfer error is shown and the list reloaded.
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

    /**
     * Write feature to floodlight device but first request the controller from the API and write through that.
     */
    private void writeFloodlightFeature(final String deviceId,
                                        final Feature feature) {
        // Cleared in both onCompleted and onError; on success refreshImpl then reloads the list,
        // and its own completion clears the indicator again.
        mView.showLoading(true);

        // The controller goes to FeatureControllerRouter together with the id and the feature, and
        // each device it emits updates the view.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new FeatureControllerRouter(deviceId, feature, 1))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);

                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bluetooth being off and a wrong PIN show messages,
                        // ActionPerformedTooFastException is dropped, and NotAuthorizedException
                        // starts the access-level path. Anything else goes to handleError, and a
                        // false result from it falls back to a transfer error.
                        mView.showLoading(false);

                        //Intercept error and don't bubble it to the parent view if bluetooth
                        // is not enabled
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else if (e instanceof ActionPerformedTooFastException) {
                            //ActionPerformedTooFastException is a special case and error
                            // message must not be shown
                        } else if (e instanceof NotAuthorizedException) {
                            handleAccessLevelErrorForFeature(deviceId, feature);
                        } else {
                            //Call super to bubble error
                            if (!FloodlightSelectDevicePresenter.super.handleError(e)) {
                                mView.showError("error_bluetooth_transferred");
                            }
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        mView.update(device);
                    }
                });
    }

    /**
     * Static entry point to writeFloodlightFeature with the presenter passed explicitly.
     */
    public static void writeFeature(FloodlightSelectDevicePresenter presenter, String deviceId,
                                    Feature feature) {
        presenter.writeFloodlightFeature(deviceId, feature);
    }

    private void handleAccessLevelErrorForFeature(final String deviceId, final Feature
            feature) {
        // Emitted items are ignored, so the result of this chain is what the flatMap step
        // triggers; on error the list is reloaded.
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(new MultiActionListener(this, deviceId, feature, 10))
                .subscribe(o -> { }, e -> refreshImpl());
    }

    /**
     * Static entry point to handleAccessLevelErrorForFeature with the presenter passed explicitly.
     */
    public static void handleAccessLevelError(FloodlightSelectDevicePresenter presenter,
                                              String deviceId, Feature feature) {
        presenter.handleAccessLevelErrorForFeature(deviceId, feature);
    }

    // Authorizes silently when the device is restricted and already has a token,
    // otherwise clears the token and asks for authorization again.
    private Observable authorizeByAccessLevel(String deviceId, Feature feature,
                                              FloodlightDevice device) {
        // Example: a device without low restriction and a token of 5 takes the silent path, while
        // a token of 0 or low restriction clears the token first. Either way the device is emitted
        // at once, so the caller's chain does not wait for the authorization started here.
        if (!device.hasLowRestriction() && device.mAccessToken != 0) {
            authorizeSilently(deviceId, feature);
        } else {
            clearTokenAndAuthorize(deviceId, feature);
        }
        return Observable.just(device);
    }

    /**
     * Static entry point to authorizeByAccessLevel with the presenter passed explicitly.
     */
    public static Observable resolveAccessLevel(FloodlightSelectDevicePresenter presenter,
                                                String deviceId, Feature feature,
                                                FloodlightDevice device) {
        return presenter.authorizeByAccessLevel(deviceId, feature, device);
    }

    /**
     * Runs dispatch step 11 on the controller; authorized devices are written, unauthorized ones
     * trigger the view's authorization request, and errors only reload the list with no message.
     */
    private void authorizeSilently(final String deviceId, final Feature feature) {
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {

                    // Once an authorized emission sets it, it stays true until completion.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP,
                                    deviceId, feature);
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

    /**
     * Emitted devices are ignored: after dispatch step 18 completes, the view is asked to
     * authorize again, and an error only reloads the list.
     */
    private void clearTokenAndAuthorize(final String deviceId, final Feature feature) {
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(18))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP,
                                deviceId, feature);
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

    /**
     * Maps the item's action code to a status target value: 1 gives 0 and 2 gives 1. Code 3 gives
     * 4 when lightMode is 2; otherwise it gives 2 for a module variant BleModuleUtil accepts and 4
     * for the rest. Any other code writes nothing. Example: code 3 on a device with lightMode 1
     * and an accepted module writes 2.
     */
    private void handleToggle(int lastToggle, FloodlightDevice device,
                              Object[] putAfterFirstParam) {
        if (lastToggle == 1) {
            toggleOnOffDim(device, 0);
        } else if (lastToggle == 2) {
            toggleOnOffDim(device, 1);
        } else if (lastToggle == 3) {
            if (device.lightMode == 2) {
                toggleOnOffDim(device, 4);
            } else {
                if (BleModuleUtil.isBuffaloModule(device.bleModuleVariant)) {
                    toggleOnOffDim(device, 2);
                } else {
                    toggleOnOffDim(device, 4);
                }
            }
        }
    }

    /**
     * Static entry point to handleToggle with the presenter passed explicitly.
     */
    public static void onDeviceAction(FloodlightSelectDevicePresenter presenter, int action,
                                      FloodlightDevice device, Object[] args) {
        presenter.handleToggle(action, device, args);
    }

    /**
     * The tracking event is sent before any write or authorization attempt, so it is recorded even
     * when the write later fails.
     */
    private void toggleOnOffDim(final FloodlightDevice device, int featureValue) {
        // The StatusFeature built for this device supplies both the value to write and the
        // tracking name and data.
        StatusFeature statusFeature = StatusFeature.createTargetValue(device, featureValue);
        Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(device);

        // putAll merges the feature's entries into the default map, so a feature key overwrites a
        // default key of the same name.
        data.putAll(statusFeature.getDataToTrack());

        String eventName = statusFeature.getNameToTrack();

        TealiumHelper.trackEvent(eventName, data);

        //If the app is authorized already just go ahead and attempt write operation
        if (device.isAppAuthorizedToWriteOnThisTool()) {
            writeFloodlightFeature(device.id, statusFeature);
        }else{
            // Otherwise the authorization is checked against the controller first, and the write
            // only follows if the device reports it.
            isAppAuthorizedByFloodlight(device.id, statusFeature);
        }
    }
}
