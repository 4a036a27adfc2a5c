/*
 * Shows the user's tools and floodlights in one list and keeps it current. It polls both device
 * kinds through ToolsAPI and FloodlightAPI, pushes each emitted device to the view, and schedules
 * the next poll of each kind two seconds after its pass ends. Lifecycle callbacks drive this:
 * onCreated builds the handlers and the connection-state map, onStarted runs the first refresh and
 * subscribes to connection, data and notification streams, and onStopped and onDestroy tear these
 * down. Each connection event is compared with the last state cached for that tool unique id,
 * which is how a lost connection is detected. Floodlight writes first check that the app may
 * write, and otherwise prompt the user to authorize it or clear the stored token.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import app.rapport.MultiActionListener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolCallDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.ControllerResultRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FeatureControllerRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FeatureDeviceRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDeviceMapper;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SwitchFunctionAdapter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDevicesView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory.DeviceItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * BasePresenter supplies mView and handleError, which are used throughout. The public static call*
 * methods below each forward to one private helper, so code outside this class can reach those
 * helpers.
 */
public class ToolDevicesPresenter extends BasePresenter<ToolDevicesView> {

    /**
     * One listener instance is created per presenter, and every factory returned by
     * getItemViewFactory is built with it, so all list items report their actions through it.
     */
    private final DeviceItemViewHolder.DeviceItemOnActionListener mOnActionListener = new ToolDevicesAction(this,4);
    /**
     * Handler and Runnable to refresh the tools and floodlights every 2 seconds
     */
    private Handler mHandlerTools;
    /**
     * Tools and floodlights each get their own handler, so either poll can be cancelled or
     * rescheduled without touching the other. Both fields are null before onCreated and after
     * onDestroy, and the delayed-refresh methods skip scheduling while they are null.
     */
    private Handler mHandlerLights;
    /**
     * refreshLightsDelayed posts this runnable and taskToolsRefresh is posted by
     * refreshToolsDelayed; removeCallbacks is called before each post, so at most one run of each
     * is pending.
     */
    private final Runnable taskLightsRefresh = new ToolDevicesRefreshRunnable(this,1);
    private final Runnable taskToolsRefresh = new ToolDevicesRefreshRunnable(this,0);

    /**
     * Cache the last connection state for each device who is connectable.
     * The Key is the tool ID, the Value is the (last) ConnectionState
     * mConnectionStates is used to detect when a device lost it's connection or not
     */
    private Map<String, ConnectionState> mConnectionStates;
    /**
     * Device bonding subscription, to receive updates about device bonds
     */
    private Subscription deviceBondingSubscription;
    /**
     * Subscription to identified tool ids, to check if they need an app authorization
     */
    private Subscription devicesIdentifiedSubs;
    /**
     * Subscription to react to connection status changes. (If the tool loses the connection)
     */
    private CompositeSubscription mDevicesConnectionSubscription;
    /**
     * Created lazily by startDevicesDataUpdates, then unsubscribed and set to null in
     * cancelUpdate. The next start then builds a fresh composite, because an RxJava
     * CompositeSubscription that has been unsubscribed immediately unsubscribes anything added to
     * it later.
     */
    private CompositeSubscription mDevicesDataUpdatesSubscription;
    /**
     * Holds the per-floodlight notification subscriptions. Each refreshFloodlights pass replaces
     * it, which ends the notifications of the previous pass. The add calls in
     * subscribeNotifications and subscribeToFloodlightNotifications do not check for null, so this
     * composite must already exist when they run.
     */
    private CompositeSubscription mUpdateFloodlightSubscription;
    /**
     * Refresh subscriptions...
     * We use them to cancel them if a new refresh is triggered
     */
    private Subscription mToolsRefreshSubscription;
    /**
     * cancelLightsRefresh unsubscribes this field without clearing it, and each floodlight pass
     * overwrites it with its new subscription.
     */
    private Subscription mFloodlightsRefreshSubscription;
    private Subscription fotaSubscription;

    /**
     * True once the unsaved devices screen was opened at startup, so it is opened only once.
     */
    private boolean mSelectDeviceDialogOpenedAtStartup = false;
    /**
     * Used to track if we received one item from the toolbox driver within this refresh
     */
    private boolean mHasEmitted;
    /**
     * True if the presenter was restarted
     */
    private boolean mIsRestarted;
    /**
     * True if we had an error, to avoid refresh loop (after an error the presenter
     * does not refresh again when it is started)
     */
    private boolean mIsError;
    /**
     * True when tools refresh operation was finished or failed
     */
    private boolean isToolsRefreshDone;
    /**
     * True when floodlights refresh operation was finished or failed
     */
    private boolean isFloodlightsRefreshDone;

    /**
     * Hands the view interface class to BasePresenter.
     */
    public ToolDevicesPresenter() {
        super(ToolDevicesView.class);
    }

    /**
     * Call toggleFloodlightOnOffDim()
     */
    public static Observable callToggleFloodlightOnOffDim(ToolDevicesPresenter toolDevicesPresenter, int onOff, String deviceId, FloodlightDevice floodlight) {
        // Like every other call* wrapper, this one adds no logic of its own; the result and any
        // side effects come from the private method it forwards to.
        Observable val = toolDevicesPresenter.toggleFloodlightOnOffDim(onOff, deviceId, floodlight);
        return val;
    }


    /**
     * Call isVisibleInList()
     */
    public static Boolean callIsVisibleInList(FloodlightDevice floodlight) {
        Boolean val = ToolDevicesPresenter.isVisibleInList(floodlight);
        return val;
    }

    /**
     * Call connectIfNeeded()
     */
    public static Observable callConnectIfNeeded(FloodlightDevice floodlight, FloodlightController floodlightController) {
        Observable val = ToolDevicesPresenter.connectIfNeeded(floodlight, floodlightController);
        return val;
    }

    /**
     * Call unlockFloodlightPin()
     */
    public static Observable callUnlockFloodlightPin(FloodlightController floodlightController, int pin, FloodlightDevice floodlight) {
        Observable val = ToolDevicesPresenter.unlockFloodlightPin(floodlightController, pin, floodlight);
        return val;
    }

    /**
     * Call requestAuthorizedDevice()
     */
    public static Observable callRequestAuthorizedDevice(String deviceId, FloodlightDevice floodlight) {
        Observable val = ToolDevicesPresenter.requestAuthorizedDevice(deviceId, floodlight);
        return val;
    }

    /**
     * Call handleToolConnectionPair()
     */
    public static void callHandleToolConnectionPair(ToolDevicesPresenter toolDevicesPresenter, Pair connection) {
        toolDevicesPresenter.handleToolConnectionPair(connection);
    }

    /**
     * Call hasStatusNotOther()
     */
    public static Boolean callHasStatusNotOther(FloodlightDevice floodlight) {
        Boolean val = ToolDevicesPresenter.hasStatusNotOther(floodlight);
        return val;

    }

    /**
     * Call deleteToolOf()
     */
    public static Observable callDeleteToolOf(Device device) {
        Observable val = ToolDevicesPresenter.deleteToolOf(device);
        return val;
    }

    /**
     * Call subscribeNotifications()
     */
    public static void callSubscribeNotifications(FloodlightController floodlightController, FloodlightDevice floodlight, ToolDevicesPresenter toolDevicesPresenter) {
        toolDevicesPresenter.subscribeNotifications(floodlightController, floodlight);
    }

    /**
     * Call deleteFloodlightOf()
     */
    public static Observable callDeleteFloodlightOf(Device device) {
        Observable val = ToolDevicesPresenter.deleteFloodlightOf(device);
        return val;
    }

    /**
     * Call refreshFloodlightDevice()
     */
    public static Observable callRefreshFloodlightDevice(ToolDevicesPresenter toolDevicesPresenter, FloodlightDevice floodlight) {
        Observable val = toolDevicesPresenter.refreshFloodlightDevice(floodlight);
        return val;
    }

    /**
     * Call updateFloodlightView()
     */
    public static void callUpdateFloodlightView(ToolDevicesPresenter toolDevicesPresenter, FloodlightDevice florex) {
        toolDevicesPresenter.updateFloodlightView(florex);
    }

    /**
     * Trigger refresh of tools
     */
    public static void callRefreshToolsNow(ToolDevicesPresenter context) {
        context.refreshToolsNow();
    }

    /**
     * Ask FloodlightController for Device
     */
    public static Observable callRequestDeviceForController(ToolDevicesPresenter toolDevicesPresenter, FloodlightController floodlightController) {
        Observable val = toolDevicesPresenter.requestDeviceForController(floodlightController);
        return val;
    }

    /**
     * Call FloodlightController.applyFeature
     */
    public static Observable callApplyFloodlightFeature(FloodlightController controller, Feature statusFeature, FloodlightDevice it) {
        Observable val = applyFloodlightFeature(controller, statusFeature, it);
        return val;
    }

    /**
     * Call authorizeOrClearToken
     */
    public static Observable callAuthorizeOrClearToken(ToolDevicesPresenter toolDevicesPresenter, String deviceId, Feature statusFeature, FloodlightDevice it) {
        Observable val = toolDevicesPresenter.authorizeOrClearToken(deviceId, statusFeature, it);
        return val;
    }

    /**
     * Call runDeviceActionFor()
     */
    public static void callRunDeviceActionFor(ToolDevicesPresenter toolDevicesPresenter, int deviceAction, Device device, Object[] deviceId) {
        toolDevicesPresenter.runDeviceActionFor(deviceAction, device, deviceId);
    }

    /**
     * Call refreshFloodlightState()
     */
    public static Observable callRefreshFloodlightState(FloodlightController floodlightController, FloodlightDevice florex, ToolDevicesPresenter toolDevicesPresenter) {
        Observable val = toolDevicesPresenter.refreshFloodlightState(florex, floodlightController);
        return val;
    }

    /**
     * Call authorizeAppToAdjustSettingsOf()
     */
    public static Observable callAuthorizeAppToAdjustSettingsOf(ToolController tool) {
        Observable val = ToolDevicesPresenter.authorizeAppToAdjustSettingsOf(tool);
        return val;
    }

    /**
     * Call subscribeToFloodlightNotifications()
     */
    public static void callSubscribeToFloodlightNotifications(FloodlightController controller, FloodlightDevice it, ToolDevicesPresenter toolDevicesPresenter) {
        toolDevicesPresenter.subscribeToFloodlightNotifications(controller, it);

    }

    /**
     * Call handleFloodlightConnectionPair()
     */
    public static void callHandleFloodlightConnectionPair(ToolDevicesPresenter toolDevicesPresenter, Pair connection) {
        toolDevicesPresenter.handleFloodlightConnectionPair(connection);
    }

    /**
     * Triggers refresh of floodlights
     */
    public static void callRefreshLightsNow(ToolDevicesPresenter context) {
        context.refreshLightsNow();
    }

    /**
     * Call writeFeatureToFloodlight()
     */
    public static Observable callWriteFeatureToFloodlight(String deviceId, Feature statusFeature, FloodlightController controller) {
        Observable val = writeFeatureToFloodlight(deviceId, statusFeature, controller);
        return val;
    }

    /**
     * Call unlockControllerPin()
     */
    public static Observable callUnlockControllerPin(int pincode, FloodlightController controller) {
        Observable val = ToolDevicesPresenter.unlockControllerPin(pincode, controller);
        return val;
    }

    /**
     * Checks the authorization of the app on the floodlight and writes the feature if it is authorized,
     * otherwise asks the user to authorize the app.
     */
    private void authorizeSilently(String deviceId, Feature statusFeature) {
        // Asks the floodlight's controller again for its authorization state. isAuthorized becomes
        // true once any emitted device reports write permission and stays true, and the choice is
        // made only in onCompleted. A stream that completes without emitting therefore ends in the
        // authorize-app prompt rather than the write.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(11))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, statusFeature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, statusFeature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No prompt is shown on failure; a full refresh cancels and restarts both
                        // polls instead.
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device authorizedDevice) {
                        if (authorizedDevice.isAppAuthorizedToWriteOnThisTool())
                            isAuthorized = true;
                    }
                });
    }

    /**
     * Cancels any subscription for device bonding.
     */
    private void cancelDeviceBondingSubscription() {
        // Setting the field to null after unsubscribing lets this run again as a no-op, for
        // example from enableDeviceBondingUpdates(false) in onDestroy.
        if (deviceBondingSubscription != null) {
            deviceBondingSubscription.unsubscribe();
            deviceBondingSubscription = null;
        }
    }

    /**
     * Cancel notifications to floodlights
     */
    private void cancelFloodlightsUpdates() {
        if (mUpdateFloodlightSubscription != null) {
            mUpdateFloodlightSubscription.unsubscribe();
            mUpdateFloodlightSubscription = null;
        }
    }

    /**
     * Cancels fota update subscription.
     */
    private void cancelFotaSubscription() {
        if (fotaSubscription != null) {
            fotaSubscription.unsubscribe();
            fotaSubscription = null;
        }
    }

    /**
     * Removes a pending scheduled run and stops a pass already in flight; isFloodlightsRefreshDone
     * is left unchanged, so finishLoading still sees the last value set.
     */
    private void cancelLightsRefresh() {
        if (mHandlerLights != null)
            mHandlerLights.removeCallbacks(taskLightsRefresh);

        if (mFloodlightsRefreshSubscription != null)
            mFloodlightsRefreshSubscription.unsubscribe();
    }

    /**
     * Cancels devices state identification subscriptions (for needing app authorization thing)
     */
    private void cancelSubsForIdentifiedTools() {
        if (devicesIdentifiedSubs != null) {
            devicesIdentifiedSubs.unsubscribe();
            devicesIdentifiedSubs = null;
        }
    }

    private void cancelToolsRefresh() {
        if (mHandlerTools != null)
            mHandlerTools.removeCallbacks(taskToolsRefresh);

        if (mToolsRefreshSubscription != null)
            mToolsRefreshSubscription.unsubscribe();
    }

    /**
     * Stop the device data updates and the floodlight notifications
     */
    private void cancelUpdate() {
        // Stops tool data updates and floodlight notifications only; connection-state streams are
        // stopped separately by cancelConnectionStatusUpdates.
        if (mDevicesDataUpdatesSubscription != null) {
            mDevicesDataUpdatesSubscription.unsubscribe();
            mDevicesDataUpdatesSubscription = null;
        }

        cancelFloodlightsUpdates();
    }

    /**
     * Check whether a new device found should be authorized or not, first read the device properties
     */
    private void checkIfDeviceNeedsAuthorization(String deviceId) {
        // Reads the tool once and hands the result to showAuthorizationInfo. Errors and completion
        // are ignored, so a tool that cannot be read produces no prompt and no error message.
        ToolsAPI.readDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        showAuthorizationInfo(toolDevice);
                    }
                });
    }

    /**
     * Clears Access Token of the Floodlight, and asks to authorize again.
     */
    private void clearTokenAndAuthorize(String deviceId, Feature statusFeature) {
        // onCompleted shows the authorize prompt whether or not any device was emitted, so the
        // user is asked again once the controller chain finishes. A failure skips the prompt and
        // runs a full refresh instead.
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new ActionDispatchFunc(18))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, statusFeature);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                    }

                    @Override
                    public void onNext(Device tDevice) {
                    }
                });
    }

    /**
     * Enable/Disable updates for device bonding states
     */
    private void enableDeviceBondingUpdates(boolean enabled) {
        // The bonding stream is subscribed without switching to the main thread, so the view
        // callback runs on whatever thread the stream emits on. Errors and completion are ignored,
        // so the subscription simply ends.
        if (enabled) {
            deviceBondingSubscription = ToolsAPI.requestDeviceBondingStates()
                    .subscribe(new Subscriber<DeviceBondingState>() {
                        @Override
                        public void onCompleted() {
                            // we don't use onCompleted
                        }

                        @Override
                        public void onError(Throwable e) {
                            // we don't use error callback here
                        }

                        @Override
                        public void onNext(DeviceBondingState deviceBondingState) {
                            mView.onDeviceBondingStateChanged(deviceBondingState);
                        }

                    });
        } else {
            cancelDeviceBondingSubscription();
        }
    }

    @SuppressLint("ShowToast")
    private void enableOtaUpdates(boolean enabled) {
    }

    /**
     * Enable/Disable requesting identified tool ids
     */
    private void enableUpdatesForIdentifiedTools(boolean enabled) {
        // Each identified tool id is delivered on the main thread and triggers its own one-shot
        // read in checkIfDeviceNeedsAuthorization. A tool identified twice is therefore read, and
        // possibly prompted for, twice.
        if (enabled) {
            devicesIdentifiedSubs = ToolsAPI.requestIdentifiedToolIds()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String identifiedDeviceId) {
                            checkIfDeviceNeedsAuthorization(identifiedDeviceId);
                        }
                    });
        } else {
            cancelSubsForIdentifiedTools();
        }
    }

    /**
     * Runs when the tools pass or the floodlights pass completes. The two conditions below act at
     * different times: the first as soon as either pass is done, the second only after both are
     * done.
     */
    private void finishLoading() {
        // One finished pass is enough to hide the spinner, clear the shown error and reset
        // mIsError, so the list can show tools while floodlights are still loading.
        if (isToolsRefreshDone || isFloodlightsRefreshDone) {
            mView.showLoading(false);
            mView.showError("");
            mIsError = false;
        }

        // Opens the unsaved-devices screen at most once per presenter. All of these must hold:
        // both passes are done, neither emitted a device since refreshImpl last reset mHasEmitted,
        // this is not a restart, the screen was not opened before, and this is not the first app
        // start. Example: a normal start with no saved devices. The tools pass completes first, so
        // the spinner hides but nothing opens. The lights pass then completes with mHasEmitted
        // still false, so the screen opens and the flag blocks every later pass.
        if (isToolsRefreshDone && isFloodlightsRefreshDone &&
                !mHasEmitted && !mIsRestarted &&
                !mSelectDeviceDialogOpenedAtStartup && !mView.isFirstAppStart()) {

            mSelectDeviceDialogOpenedAtStartup = true;
            mView.go("navigation://app.com/tool/devices?type=unsaved");
        }
    }

    private String getFotaToastTitle(FotaPacketMetaData metaData) {
        if (metaData.getDataType() == 0)
            return "Main Header";
        else if (metaData.getDataType() == 14)
            return "Node Status";
        else if (metaData.getDataType() == 15)
            return "Image Status";
        else if (metaData.getDataType() == 1)
            return "Sub Header";
        else if (metaData.getDataType() == 13)
            return "Mtu Status";
        return "";
    }

    /**
     * A floodlight that is not low-restriction and holds a non-zero access token gets the silent
     * authorization check; any other floodlight has its token cleared and the user is prompted.
     * The device is returned at once, so the returned Observable does not wait for either
     * authorization chain, which runs in its own subscription.
     */
    private Observable authorizeOrClearToken(String deviceId, Feature statusFeature, FloodlightDevice florex) {
        if (!florex.hasLowRestriction() && florex.mAccessToken != 0)  {

            authorizeSilently(deviceId, statusFeature);

        } else {

            clearTokenAndAuthorize(deviceId, statusFeature);

        }
        return Observable.just(florex);
    }

    /**
     * Requests the device again and runs the follow-up step for the rejected feature. A successful
     * emission is ignored; only an error reaches the view, as a transfer error.
     */
    private void handleAccessLevelErrorForFeature(String deviceId, Feature statusFeature) {
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(new MultiActionListener(this,deviceId,statusFeature,16))
                .subscribe(device -> { }, e -> mView.showError("error_bluetooth_transferred"));
    }

    /**
     * The cached state is read before this event is stored, so the checks below compare the new
     * state with the one before it.
     */
    private void handleFloodlightConnectionPair(final Pair<FloodlightDevice, ConnectionState> connection) {
        ConnectionState lastConnectionState = mConnectionStates.get(connection.first.toolUniqueId);
        // FAILED right after OPENED means an established connection dropped. An info dialog is
        // shown for the device and the floodlights are polled again at once.
        if (connection.second == ConnectionState.FAILED && lastConnectionState == ConnectionState.OPENED) {
            mView.showInfo(10, connection.first);
            refreshFloodlights();
        }
        // On a new connection, any info dialog still open for the device is closed and the
        // floodlights are re-polled. The max-connections warning is shown only when the view is a
        // ViewBaseFragment that reports the limit reached.
        if (connection.second == ConnectionState.OPENED) {
            if (mView.isInfoDialogShowingForTool(connection.first))
                mView.closeInfoDialogForTool(connection.first);

            refreshFloodlights();

            if( mView instanceof ViewBaseFragment && ((ViewBaseFragment) mView).isMaxNumberOfConnectionsReached() ) {
                mView.showWarningAsPopup(R.string.caution, R.string.floodlight_fragment_error_max_concurrent_connections_reached);
            }

            final FloodlightDevice florex = connection.first;
            // The user is prompted only when the floodlight type needs authorization, the device
            // does not yet allow the app to write, and the view reports that it was just added to
            // the set.
            if (florex.toolType.needsAuthorization && !florex.isAppAuthorizedToWriteOnThisTool()) {
                // if the device has access restriction and was just added to the Set, ask to authorize.
                if (mView.isDeviceJustAddedToSet(connection.first.toolUniqueId)) {
                    mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET, connection.first.toolUniqueId, connection.first.getClass());
                }
            }

            FloodlightAPI.getDeviceController(connection.first.id)
                    .flatMap(new ToolDevicesAction(this,1))
                    ;

        }

        // The state is stored after all checks so the next event for this unique id compares
        // against this one. Keys are toolUniqueId values, which tools and floodlights share in
        // this one map.
        mConnectionStates.put(connection.first.toolUniqueId, connection.second);
    }

    /**
     * Called when a tool connection state changes
     */
    private void handleToolConnectionPair(final Pair<ToolDevice, ConnectionState> connection) {
        // Same compare-then-store pattern as for floodlights. A dropped connection schedules the
        // tools poll two seconds out, while a newly opened connection polls at once and closes a
        // stale info dialog.
        ConnectionState lastConnectionState = mConnectionStates.get(connection.first.toolUniqueId);
        // check if device lost connection
        if (shouldShowDeviceLostConnectionInfo(connection, lastConnectionState)) {
            refreshToolsDelayed();
            mView.showInfo(10, connection.first);
        }
        if (connection.second == ConnectionState.OPENED) {
            refreshTools();
            if (mView.isInfoDialogShowingForTool(connection.first))
                mView.closeInfoDialogForTool(connection.first);
        }
        mConnectionStates.put(connection.first.toolUniqueId, connection.second);
    }

    /**
     * Used when the cached device does not allow writing. The floodlight is asked directly, and
     * the feature is written only if some emitted device reports write permission. Otherwise
     * onCompleted hides the spinner and prompts for authorization.
     */
    private void isAppAuthorizedByFloodlight(String deviceId, Feature statusFeature) {
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(new ParameterizedAction(3,deviceId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(deviceId, statusFeature);
                        } else {
                            mView.showLoading(false);
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, deviceId, statusFeature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // The transfer error and the rescheduled tools poll happen only if no
                        // authorized device arrived before the failure. If one had arrived, the
                        // error ends the flow silently without writing.
                        if (!isAuthorized) {
                            mView.showError("error_bluetooth_transferred");
                            refreshToolsDelayed();
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice authorizedDevice) {
                        if (authorizedDevice.isAppAuthorizedToWriteOnThisTool())
                            isAuthorized = true;
                    }
                });
    }

    /**
     * Casts to ToolControllerGen2, so a controller of any other class fails with a
     * ClassCastException.
     */
    private static Observable authorizeAppToAdjustSettingsOf(ToolController tool) {
        return ((ToolControllerGen2) tool).authorizeAppToAdjustSettings();
    }

    /**
     * The casts in the two delete helpers throw ClassCastException if the device is of the other
     * subtype; deleteDevice routes by instanceof before they are reached.
     */
    private static Observable deleteToolOf(Device toolDevice) {
        return ToolsAPI.deleteDevice((ToolDevice) toolDevice);
    }

    private static Observable deleteFloodlightOf(Device florex) {
        return FloodlightAPI.deleteDevice((FloodlightDevice) florex);
    }

    private void onFotaUpdateReceived(Pair updatePair) {

        mView.onFotaUpdate(updatePair);

    }

    /**
     * Adds the controller's notification stream to the current floodlight composite, so the next
     * refreshFloodlights pass or cancelUpdate ends it. Each notified device goes straight to the
     * view, and an error is only logged, which ends that device's notifications.
     */
    private void subscribeToFloodlightNotifications(final FloodlightController controller, final FloodlightDevice it) {
        mUpdateFloodlightSubscription.add(controller.requestNotifications().subscribe(new Subscriber<FloodlightDevice>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Error updating Floodlight %s",e.getMessage());
            }

            @Override
            public void onNext(FloodlightDevice device) {
                mView.update(device);
            }
        }));
    }

    /**
     * Passes every device the controller emits through a side-effect action built with this
     * presenter and the same controller, without changing the emitted value.
     */
    private Observable requestDeviceForController(final FloodlightController controller) {
        return controller.requestDevice().doOnNext(new FloodlightControllerAction(this,controller,1));
    }

    /**
     * A connected controller is asked for a fresh device. Otherwise a connect may be started,
     * depending on the device's auto-connect setting, and the device passed in is returned at
     * once, so the caller gets the stale state without waiting for the connection.
     */
    private static Observable connectIfNeeded(FloodlightDevice florex, FloodlightController controller) {
        if (controller.isConnected()) {
            return controller.requestDevice();
        } else {
            if (florex.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true, false);
            }
            return Observable.just(florex);
        }
    }

    private static Observable requestAuthorizedDevice(String deviceId, FloodlightDevice florex) {
        return FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new FloodlightDeviceAction(florex,1));
    }

    /**
     * Cancelling first drops the pending delayed run and the running pass, so the new pass does
     * not overlap them. refreshLightsNow does the same for floodlights.
     */
    private void refreshToolsNow() {
        cancelToolsRefresh();
        refreshTools();
    }

    private void refreshLightsNow() {
        cancelLightsRefresh();
        refreshFloodlights();
    }

    /**
     * Every branch, including an unknown action, ends in one tracking event.
     * deviceItemTypeTracking starts as the pin label, which remains for ACTION_LOCK and action 5.
     * Unknown actions are tracked with an empty label.
     */
    private void runDeviceActionFor(int deviceAction, Device selectedDevice, Object[] args) {
        String deviceItemTypeTracking = "menuItemPin";
        if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_LOCK) {
            // The route takes toolUniqueId when it is non-empty, otherwise id; TextUtils.isEmpty
            // treats null as empty. Example: toolUniqueId "" falls back to id.
            mView.go("navigation://app.com/tool/devices/{deviceId}/locking", (!TextUtils.isEmpty(selectedDevice.toolUniqueId) ? selectedDevice.toolUniqueId : selectedDevice.id), selectedDevice.getClass().getName());
        } else if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_INFO) {
            mView.go("navigation://app.com/tool/devices/{deviceId}/info", (!TextUtils.isEmpty(selectedDevice.toolUniqueId) ? selectedDevice.toolUniqueId : selectedDevice.id));
            deviceItemTypeTracking = "menuItemInfo";
        } else if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_REMOVE) {
            // Polling stops before the delete dialog opens so the list does not change underneath
            // it; deleteDevice schedules the polls again once the removal finishes.
            cancelRefresh();
            mView.showDeleteDeviceDialog(selectedDevice);
            deviceItemTypeTracking = "menuItemDeleteTool";
        } else if (deviceAction == 3) {
            // Action 3 passes onOff 1, which turns the floodlight on, and action 4 passes 0, which
            // turns it off, as documented on toggleOnOffDim.
            toggleOnOffDim(selectedDevice.id, 1);
            deviceItemTypeTracking = "menuItemState";
        } else if (deviceAction == 4) {
            toggleOnOffDim(selectedDevice.id, 0);
            deviceItemTypeTracking = "menuItemState";
        } else if (deviceAction == 5) {
            mView.showDeviceUnlockingDialog(selectedDevice);
        } else if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_REPAIR_COLLECTION) {
            mView.showDeviceRepairConfirmDialog(selectedDevice);
            deviceItemTypeTracking = "menuItemRepairTool";
        } else if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_3_YEAR_WARRANTY) {
            mView.showDeviceRegisterConfirmDialog(selectedDevice);
            deviceItemTypeTracking = "menuItemRegisterTool";
        } else if (deviceAction == DeviceItemViewHolder.DeviceItemOnActionListener.ACTION_AUTHORIZE_APP) {
            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, selectedDevice.toolUniqueId, selectedDevice.getClass());
            deviceItemTypeTracking = "menuItemAuthorize";
        } else {
            deviceItemTypeTracking = "";
        }

        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(selectedDevice);
        dataToTrack.put("menuItemType", deviceItemTypeTracking);
        TealiumHelper.trackEvent("selectContextMenuItem", dataToTrack);
    }

    /**
     * Subscribes to the same notification stream as subscribeToFloodlightNotifications, but hands
     * each item to a ToolDevicesAction built with this presenter. It also needs
     * mUpdateFloodlightSubscription to exist.
     */
    private void subscribeNotifications(final FloodlightController controller, final FloodlightDevice it) {
        mUpdateFloodlightSubscription.add(controller.requestNotifications().subscribe(new ToolDevicesAction(this,0)::call_2));
    }

    /**
     * A connected floodlight is shown at once, then passed through a side-effect action tied to
     * its controller. An unconnected one may start connecting, depending on its auto-connect
     * setting, and is returned unchanged without a view update.
     */
    private Observable refreshFloodlightState(FloodlightDevice it, FloodlightController controller) {
        if (controller.isConnected()) {
            mView.update(it);
            return Observable.just(it).doOnNext(new FloodlightControllerAction(this,controller,0));
        } else {
            if (it.shouldAutomaticallyConnectWithDevice()) {
                controller.connect(true, false);
            }
            return Observable.just(it);
        }
    }

    /**
     * defaultIfEmpty guarantees one emission: if no controller is found for the id, the device
     * passed in is emitted unchanged. Example: an unknown id yields the original device instead of
     * an empty stream, so a caller's flatMap still runs.
     */
    private Observable refreshFloodlightDevice(FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(device.id)
                .flatMap(controller -> refreshFloodlightState(device, controller))
                .defaultIfEmpty(device)
                ;
    }

    /**
     * Returns a boxed Boolean; it is true for every status except OTHER.
     */
    private static Boolean hasStatusNotOther(FloodlightDevice florex) {
        return florex.status != DeviceStatus.OTHER;
    }

    /**
     * A floodlight is listed when no configuration is set, when offline devices are configured to
     * show, or when it is ACTIVE_SAVED. Example: a configuration with showOfflineDevices false and
     * status OTHER hides it.
     */
    private static Boolean isVisibleInList(FloodlightDevice florex) {
        FloodlightConfiguration configuration = FloodlightAPI.getConfiguration();
        return configuration == null ||
                configuration.showOfflineDevices ||
                florex.status == DeviceStatus.ACTIVE_SAVED;
    }

    private void updateFloodlightView(FloodlightDevice it) {
        mView.update(it);
    }

    /**
     * The target StatusFeature is built and tracked before any write, so the event is recorded
     * even if the write later fails. The device is returned at once; the write or the
     * authorization check runs in its own subscription.
     */
    private Observable toggleFloodlightOnOffDim(int onOffData, String deviceId, FloodlightDevice florex) {
        StatusFeature statusFeature = StatusFeature.createTargetValue(florex, onOffData);
        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(florex);
        dataToTrack.putAll(statusFeature.getDataToTrack());
        TealiumHelper.trackEvent(statusFeature.getNameToTrack(), dataToTrack);

        if (florex.isAppAuthorizedToWriteOnThisTool()) {
            writeFloodlightFeature(deviceId, statusFeature);
        } else {
            isAppAuthorizedByFloodlight(deviceId, statusFeature);
        }
        return Observable.just(florex);
    }

    private static Observable unlockFloodlightPin(FloodlightController floodlightController, int pincode, FloodlightDevice florex) {
        return floodlightController.unlockPin(florex, pincode);
    }

    private static Observable unlockControllerPin(int pincode, FloodlightController controller) {
        // Requests the device from the controller, then hands it to a mapper holding the same
        // controller and pincode.
        return controller.requestDevice().flatMap(new FloodlightDeviceMapper(controller, pincode, 3));
    }

    private static Observable applyFloodlightFeature(FloodlightController floodlightController, Feature statusFeature, FloodlightDevice it) {
        return floodlightController.applyFeature(it, statusFeature);
    }

    private static Observable writeFeatureToFloodlight(String deviceId, Feature statusFeature, FloodlightController controller) {
        // Looks up the device by id and routes it, with the controller and the feature, into the
        // write step.
        return FloodlightAPI.requestDevice(deviceId).flatMap(new FeatureDeviceRouter(controller,statusFeature,4));
    }

    /**
     * Refresh the floodlights and subscribe to the notifications of the connected ones
     */
    private void refreshFloodlights() {
        // Clearing the done flag stops finishLoading from treating this pass as finished.
        // Replacing the composite ends the notification subscriptions of the previous pass, so
        // each pass subscribes to notifications again.
        isFloodlightsRefreshDone = false;
        cancelFloodlightsUpdates();
        mUpdateFloodlightSubscription = new CompositeSubscription();

        mFloodlightsRefreshSubscription =
                FloodlightAPI.requestDevices()
                        .filter(new SwitchFunctionAdapter(13))
                        .filter(new SwitchFunctionAdapter(14))
                        .flatMap(new ToolDevicesAction(this,2))
                        .timeout(14000L, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<FloodlightDevice>() {
                            @Override
                            public void onCompleted() {
                                isFloodlightsRefreshDone = true;
                                refreshLightsDelayed();
                                finishLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                isFloodlightsRefreshDone = true;
                                mView.showLoading(false);
                                // A Bluetooth-off error does not reschedule;
                                // onBleStateChanged(true) restarts polling. For other errors,
                                // polling is retried only if handleError did not take the error
                                // over. Unlike the tools pass, this path leaves mIsError
                                // unchanged.
                                if (e instanceof BluetoothNotEnabledException) {
                                    mView.showError("error_bluetooth_not_enabled");
                                } else {
                                    if (!handleError(e)) {
                                        refreshLightsDelayed();
                                    }
                                }
                            }

                            @Override
                            public void onNext(FloodlightDevice o) {
                                mHasEmitted = true;
                                mView.update(o);
                            }
                        });
    }

    /**
     * The order matters. Cancelling first clears pending delayed runs and passes in flight, and
     * resetting mHasEmitted before both passes start lets finishLoading judge whether this round
     * found any device.
     */
    private void refreshImpl() {
        cancelRefresh();
        mHasEmitted = false;
        refreshTools();
        refreshFloodlights();
    }

    /**
     * Schedules a refresh of the floodlights in 2 seconds.
     */
    private void refreshLightsDelayed() {
        // Removing before posting collapses repeated calls into one run two seconds after the last
        // call. Example: calls at 0 ms and 1500 ms give a single run at 3500 ms. Once onDestroy
        // has nulled the handler, this does nothing.
        if (mHandlerLights != null) {
            mHandlerLights.removeCallbacks(taskLightsRefresh);
            mHandlerLights.postDelayed(taskLightsRefresh, 2000);
        }
    }

    private void refreshTools() {
        isToolsRefreshDone = false;
        // The counter and id list belong to this subscriber, so the pending-update count starts
        // from zero on every pass. The 14-second timeout is again measured between emissions.
        mToolsRefreshSubscription = ToolsAPI.requestDevices()
                .timeout(14000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<ToolDevice>() {
                    final AtomicInteger mCounter = new AtomicInteger();
                    final List<String> toolsIdsWithPendingUpdate = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        isToolsRefreshDone = true;
                        // Reports how many distinct connected, saved tools asked for update
                        // permission during this pass. Example: emissions for tools A, A and B
                        // give 2.
                        mView.updateConnectedModulesWithPendingUpdate(mCounter.get());
                        refreshToolsDelayed();
                        finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // mIsError makes onStarted skip its automatic refresh. It is reset here
                        // when handleError takes the error over, or later by finishLoading when
                        // the other pass completes.
                        mIsError = true;
                        isToolsRefreshDone = true;
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            if (handleError(e)) {
                                mIsError = false;
                                return;
                            }
                            refreshToolsDelayed();
                        }
                    }

                    @Override
                    public void onNext(ToolDevice device) {
                        mHasEmitted = true;
                        mView.update(device);
                        // Only connected, saved tools count, and a tool id is counted once per
                        // pass even when it is emitted several times.
                        if (device.connected && device.status == DeviceStatus.ACTIVE_SAVED) {
                            SoftwareUpdateStatus status = device.softUpdateStatus;
                            if (status != null && status.shouldAskForUpdatePermission()) {
                                if (!toolsIdsWithPendingUpdate.contains(device.toolUniqueId)) {
                                    toolsIdsWithPendingUpdate.add(device.toolUniqueId);
                                    mCounter.incrementAndGet();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Schedules a refresh of the tools in 2 seconds.
     */
    private void refreshToolsDelayed() {
        if (mHandlerTools != null) {
            mHandlerTools.removeCallbacks(taskToolsRefresh);
            mHandlerTools.postDelayed(taskToolsRefresh, 2000);
        }
    }

    private boolean shouldAskUserToAuthorizeAppForTool(ToolDevice device) {
        // All four conditions must hold. The last one keeps a second prompt from opening while an
        // authorization view is already shown.
        return device.toolType.needsAuthorization
                && device.shouldShowNotAuthorized()
                && mView.isDeviceJustAddedToSet(device.toolUniqueId)
                && !mView.isAuthorizationViewShown();
    }

    private boolean shouldShowDeviceLostConnectionInfo(Pair<ToolDevice, ConnectionState> connection, ConnectionState lastConnectionState) {
        // Only a FAILED event right after OPENED counts as a lost connection. For STP module
        // variants the loss is reported only when auto-connect is on and the scan info says the
        // tool is awake; other tools report every such loss. Example: an STP tool with autoConnect
        // false returns false, and a non-STP tool returns true.
        if (connection.second == ConnectionState.FAILED && lastConnectionState == ConnectionState.OPENED) {
            if (BleModuleUtil.isStpTool(connection.first.bleModuleVariant)) {
                if (!connection.first.autoConnect) {
                    return false;
                }
                else {
                    return connection.first.toolScanInfo.isEloAwake;
                }
            }
            else {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to authorize the app for the tool if it is needed
     */
    private void showAuthorizationInfo(ToolDevice toolDevice) {
        if (shouldAskUserToAuthorizeAppForTool(toolDevice)) {
            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET, toolDevice.toolUniqueId, toolDevice.getClass());
        }
    }

    /**
     * Subscribes to tool data updates and updates the view with the received tools.
     */
    private void startDevicesDataUpdates() {
        // Each onStarted adds another data subscription to this composite; onStopped calls
        // cancelUpdate, which unsubscribes and clears it, so they do not pile up across start and
        // stop cycles.
        if (mDevicesDataUpdatesSubscription == null) {
            mDevicesDataUpdatesSubscription = new CompositeSubscription();
        }

        mDevicesDataUpdatesSubscription.add(ToolsAPI.requestToolDataUpdates()
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        mView.update(toolDevice);
                    }
                }));
    }

    /**
     * Sets a floodlight on or off.
     *
     * @param deviceId - The device id of the floodlight to be set
     * @param onOff    - 0 for off, 1 for on
     */
    private void toggleOnOffDim(final String deviceId, final int onOff) {
        // Polling stops and the spinner shows before the request. Both success and failure end in
        // refreshImpl, which restarts both polls; the spinner is hidden later through
        // finishLoading or a refresh error path. Emitted devices are ignored.
        cancelRefresh();
        mView.showLoading(true);
        FloodlightAPI.requestDevice(deviceId)
                .flatMap(new ToolCallDispatcher(onOff,4,this,deviceId))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                    }

                    @Override
                    public void onNext(FloodlightDevice florex) {
                    }
                });
    }

    /**
     * Updates a floodlight state - by writing the feature.
     */
    private void writeFloodlightFeature(String deviceId, Feature statusFeature) {
        // Shows the spinner, writes the feature through the device's controller, and hides the
        // spinner on every outcome. On success only the tools poll is scheduled.
        mView.showLoading(true);
        FloodlightAPI.getDeviceController(deviceId)
                .flatMap(new FeatureControllerRouter(deviceId,statusFeature,3))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        refreshToolsDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // Errors are handled in order. Bluetooth off shows its own message, a
                        // wrong pin shows the PIN error, and an action performed too fast shows
                        // nothing. A not-authorized error starts the access-level recovery;
                        // anything else shows a transfer error unless handleError takes it over.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            if (e instanceof IncorrectPinException) {
                                mView.showError("error_invalid_pin");
                            } else if (e instanceof ActionPerformedTooFastException) {
                                // nothing to show
                            } else if (e instanceof NotAuthorizedException) {
                                handleAccessLevelErrorForFeature(deviceId, statusFeature);
                            } else {
                                if (!handleError(e)) {
                                    mView.showError("error_bluetooth_transferred");
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                    }
                });
    }

    /**
     * Method for tools standard protocol to write token through authorization API in order to adjust settings.
     * @param deviceId the id of the device to authorize
     * @param deviceClass the class of the device
     * @param retryIfFailed passed to the error shown when the authorization is not confirmed
     * @param statusFeature the feature to write after a floodlight was authorized
     */
    public void authorizeAppToAdjustDeviceSettings(final String deviceId, final Class deviceClass, final boolean retryIfFailed, final Feature statusFeature) {
        // The confirmation info is shown at the start and hidden again in both onCompleted and
        // onError. Polling stays cancelled until refreshImpl or writeFloodlightFeature runs.
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true);
        cancelRefresh();

        Feature featureToAuthorize;
        Observable authorizationObservable;
        // Tools authorize through their controller and write no feature afterwards. Any other
        // class goes down the floodlight path and keeps statusFeature, which is written once
        // authorization succeeds.
        if( deviceClass == ToolDevice.class ) {
            featureToAuthorize = null;
            authorizationObservable = ToolsAPI.getDeviceController(deviceId)
                    .flatMap(new SwitchFunctionAdapter(15));
        }
        else {
            featureToAuthorize = statusFeature;
            authorizationObservable = FloodlightAPI.getDeviceController(deviceId)
                    .flatMap(new ActionDispatchFunc(11));
        }

        authorizationObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        // isAuthorized holds the value from the last emitted device, not any
                        // earlier one. Example: emissions true then false end as not authorized
                        // and show the not-confirmed error. A floodlight with a feature gets it
                        // written, and a tool triggers a full refresh.
                        if (isAuthorized) {
                            mView.onAuthorizationCompleted();
                            if (featureToAuthorize != null) {
                                writeFloodlightFeature(deviceId, featureToAuthorize);
                            } else {
                                refreshImpl();
                            }
                        } else {
                            mView.showError("error_authorization_not_confirmed", retryIfFailed, deviceId, deviceClass);
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        // A TimeoutException is treated like an unconfirmed authorization and
                        // carries retryIfFailed and the device details; any other failure shows a
                        // generic transfer error. Both paths restart polling.
                        if (e instanceof TimeoutException) {
                            mView.showError("error_authorization_not_confirmed", retryIfFailed, deviceId, deviceClass);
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

    public void cancelConnectionStatusUpdates() {
        // Clearing the field lets startConnectionStatusUpdates build a fresh composite on the next
        // start.
        if (mDevicesConnectionSubscription != null) {
            mDevicesConnectionSubscription.unsubscribe();
            mDevicesConnectionSubscription = null;
        }
    }

    public void cancelRefresh() {
        cancelToolsRefresh();
        cancelLightsRefresh();
    }

    public void deleteDevice(final Device it) {
        // Polling stops and the spinner shows before the removal; each outcome below hides the
        // spinner and schedules both polls again.
        cancelRefresh();

        mView.showLoading(true);

        TealiumHelper.trackEvent("deleteTool", TealiumHelper.getDefaultDataToTrack(it));

        if (it instanceof ToolDevice) {
            // The 500 ms delay moves work off the calling thread; observeOn then brings it back to
            // the main thread before the delete step. single() fails unless exactly one item
            // arrives, which sends the flow to onError.
            Observable.just(it)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new SwitchFunctionAdapter(16))
                    .single()
                    .subscribe(new Subscriber<ToolDevice>() {
                        @Override
                        public void onCompleted() {
                            // The view removes the original device object rather than any emitted
                            // one; errors show the exception's own message.
                            mView.removeDevice(it);
                            mView.showLoading(false);
                            refreshDevicesDelayed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showLoading(false);
                            mView.showError(e.getMessage());
                            refreshDevicesDelayed();
                        }

                        @Override
                        public void onNext(ToolDevice device) { }
                    });
        }
        else if (it instanceof FloodlightDevice) {
            Observable.just(it)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new SwitchFunctionAdapter(17))
                    .single()
                    .subscribe(new Subscriber<FloodlightDevice>() {
                        @Override
                        public void onCompleted() {
                            mView.removeDevice(it);
                            mView.showLoading(false);
                            refreshDevicesDelayed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showLoading(false);
                            mView.showError(e.getMessage());
                            refreshDevicesDelayed();
                        }

                        @Override
                        public void onNext(FloodlightDevice device) { }
                    });
        }
    }

    /**
     * A new factory is built on each call, and all of them share the one action listener.
     */
    public DeviceItemViewFactory getItemViewFactory() {
        return new DeviceItemViewFactory(mOnActionListener);
    }

    /**
     * Turning Bluetooth on restarts both polls without the spinner; turning it off cancels them.
     * The connection and data streams keep running.
     */
    @Override
    public void onBleStateChanged(boolean enabled) {
        super.onBleStateChanged(enabled);
        if (enabled) {
            refreshImpl();
        } else {
            cancelRefresh();
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // new Handler() binds to the calling thread's Looper, so both polls run their scheduled
        // refreshes on the thread that called onCreated. They must exist before any delayed
        // refresh, or the scheduling is skipped.
        mHandlerTools = new Handler();
        mHandlerLights = new Handler();
        mConnectionStates = new HashMap<>();

        // start device bonding states subscription
        enableDeviceBondingUpdates(true);
        // enabled updates for identified tools
        enableUpdatesForIdentifiedTools(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the handlers null, later delayed-refresh calls do nothing.
        mHandlerTools = null;
        mHandlerLights = null;
        // stop device bonding states subscription
        enableDeviceBondingUpdates(false);
        enableUpdatesForIdentifiedTools(false);
    }

    @Override
    public void onStarted(boolean isRestarted) {
        mIsRestarted = isRestarted;
        // After a failed tools pass, starting again does not refresh automatically, which avoids a
        // loop of failing refreshes; the streams below are started either way.
        if (!mIsError)
            refresh();
        startConnectionStatusUpdates();
        startDevicesDataUpdates();
        enableOtaUpdates(true);
    }

    @Override
    public void onStopped() {
        // Connection streams, polling, data updates and floodlight notifications are all stopped.
        // mIsError keeps its value for the next onStarted.
        cancelConnectionStatusUpdates();
        cancelRefresh();
        cancelUpdate();
        enableOtaUpdates(false);
    }

    public void refresh() {
        // Shows the spinner before refreshing; silentRefresh runs the same refresh without it.
        mView.showLoading(true);
        refreshImpl();
    }

    public void refreshDevicesDelayed() {
        // Both polls are scheduled two seconds out; a run already pending for either kind is
        // replaced.
        refreshToolsDelayed();
        refreshLightsDelayed();
    }

    public boolean showDeviceDashboard(String deviceId, String deviceClassName, boolean showControls) {
        // Returns the view's result for navigating to the device dashboard with the given class
        // name and controls flag.
        return mView.go("navigation://app.com/tool/devices/{deviceId}", deviceId, deviceClassName, showControls);
    }

    public void silentRefresh() {
        refreshImpl();
    }

    public void startConnectionStatusUpdates() {
        // The floodlight composite is created here as well, so notification subscriptions added
        // before the first floodlight pass have a target. Both connection streams go into one
        // composite, which cancelConnectionStatusUpdates ends together.
        if (mDevicesConnectionSubscription == null)
            mDevicesConnectionSubscription = new CompositeSubscription();
        if (mUpdateFloodlightSubscription == null)
            mUpdateFloodlightSubscription = new CompositeSubscription();

        // Tools
        mDevicesConnectionSubscription.add(ToolsAPI.requestToolConnections()
                .subscribe(new ToolDevicesAction(this,3)::call_2));

        // Floodlights
        mDevicesConnectionSubscription.add(FloodlightAPI.requestFloodlightConnections()
                .subscribe(new ToolDevicesAction(this,5)::call_2));
    }

    public void startRefresh() {
        // Starts polling without a spinner; the first passes run two seconds later.
        refreshDevicesDelayed();
    }

    public void unlockPin(String deviceId, String deviceClassName, int pincode) {
        cancelRefresh();
        mView.showLoading(true);
        // Only the floodlight class name is handled here. The pincode goes to the floodlight's
        // controller, and each emitted device is pushed to the view.
        if (deviceClassName.equals(FloodlightDevice.class.getName())) {
            FloodlightAPI.getDeviceController(deviceId)
                    .flatMap(new ControllerResultRouter(pincode,3))
                    .subscribe(new Subscriber<FloodlightDevice>() {
                        @Override
                        public void onCompleted() {
                            mView.showLoading(false);
                            refreshDevicesDelayed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showLoading(false);
                            // Bluetooth off does not reschedule polling, and a wrong pin does.
                            // Other errors reschedule only when handleError does not take them
                            // over, and then also show a transfer error.
                            if (e instanceof BluetoothNotEnabledException) {
                                mView.showError("error_bluetooth_not_enabled");
                            } else if (e instanceof IncorrectPinException) {
                                mView.showError("error_invalid_pin");
                                refreshDevicesDelayed();
                            } else {
                                if (!handleError(e)) {
                                    mView.showError("error_bluetooth_transferred");
                                    refreshDevicesDelayed();
                                }
                            }
                        }

                        @Override
                        public void onNext(FloodlightDevice device) {
                            mView.update(device);
                        }
                    });
        }
    }
}
