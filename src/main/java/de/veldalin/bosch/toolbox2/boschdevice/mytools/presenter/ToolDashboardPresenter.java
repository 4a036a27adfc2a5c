/*
 * Drives the dashboard for one tool, charger or floodlight. It reads device state through Rx
 * streams from ToolsAPI or FloodlightAPI, pushes that state to the view, and writes setting
 * changes back once the app's write authorization is confirmed. The mIsTool flag, set in the
 * constructor, sends every refresh, write, unlock and notification step down either a tool branch
 * or a floodlight branch. A polling loop built from refreshImpl, refreshDelayed and cancelRefresh
 * shares mSubscription, mHandler and mRefreshTask, and most write paths pause it first and restart
 * it when they end. onStarted creates the handler and alert list that later steps need, and
 * onStopped tears them down.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;


import app.measuring.callbacks.MeasurementLoader;
import app.rapport.MultiActionListener;
import app.tasks.DeviceLoader;
import runnables.TaskRunnable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.exception.AccessLevelNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.FirmwareUpdateNotPossibleException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IgnoreMessageException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.RequestFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.StpCommandFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.ControllerResultRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FeatureDeviceRouter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDeviceMapper;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SwitchFunctionAdapter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolScanInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.FavoriteModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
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
 * mView and handleError come from BasePresenter, which is bound to ToolDashboardView. The public
 * static methods near the end give helper function objects, which are built with a reference to
 * this presenter, access to its private state and steps.
 */
public class ToolDashboardPresenter extends BasePresenter<ToolDashboardView> {

    /**
     * True only when deviceName equals the fully qualified class name of ToolDevice or
     * ChargerDevice. Any other name, including a simple class name, takes the floodlight branch
     * everywhere.
     */
    private final boolean mIsTool;
    /**
     * Decides which source getDeviceData uses. Tablets take ToolsAPI.readDevice and other devices
     * take ToolsAPI.requestDevice.
     */
    private final boolean isTablet;
    private final String mDeviceId;
    /**
     * One final instance that refreshDelayed posts and that cancelRefresh and refreshDelayed
     * remove. Because the same object is always posted, removeCallbacks clears every earlier post
     * of it, so at most one polling step is pending.
     */
    private final Runnable mRefreshTask = new ToolDashboardRunnable(this, 0);
    /**
     * Holds the current refresh stream, or the tool unlock stream. cancelRefresh unsubscribes it
     * but keeps the reference, so it can point at a subscription that has already finished.
     */
    private Subscription mSubscription;
    /**
     * Main-looper handler that exists only between onStarted and onStopped. While it is null,
     * refreshDelayed and the delayed post for the OPENED state do nothing, and that is what stops
     * polling after onStopped.
     */
    private Handler mHandler;
    private Subscription mAlertsSubscription;
    /**
     * Alert ids already seen since the last start or disable. An id gets its first-seen handling,
     * such as the storage-alert refresh, only once until enableToolAlerts(false) clears the list.
     */
    private List<String> mAlertsIds;
    /**
     * Latest device from a refresh, a notification stream, a reset write or setCachedDevice. The
     * write, authorization and firmware paths read its type, authorization state and module
     * variant, so several of them need a refresh to have run first.
     */
    private Device mCachedDevice;
    /**
     * Collects the notification and connection streams that subscribeForToolNotifications starts,
     * so unsubscribeFromToolNotifications can end them all with one call. The alert stream is kept
     * apart in mAlertsSubscription.
     */
    private CompositeSubscription mGlobalSubscription;
    private Subscription mInstallFirmwareSubscription;
    /**
     * Nothing sets this back to true, so the coin-low info is shown at most once for the life of
     * this presenter.
     */
    private boolean mShouldBeShowCoinLow = true;
    private Handler mFeatureUpdateHandler;
    /**
     * Batch of pending writes set by updateFeatures. While it is non-empty, every authorization
     * path writes the whole batch instead of the single feature it was given. cleanFeaturesList
     * empties it.
     */
    List<Feature<?>> featuresToWrite;
    private Runnable mFeatureUpdateRunnable;
    /**
     * Gates the one-time lock hint in refreshToolFeatures and the early loading hide in
     * handleDeviceConnectionState. It is cleared when the hint is shown or through clearFirstTime,
     * and nothing sets it back.
     */
    private boolean mFirstTime = true;
    /**
     * True while a startup or post-connection refresh is pending. During that time onNext handlers
     * leave the loading indicator up, and an OPENED state schedules no second refresh. Refresh
     * completion, refresh errors and onStopped reset it.
     */
    private boolean isRefreshAtStartup;
    /**
     * Set when the user asks to disconnect and cleared on connect. A later CLOSED state shows the
     * disconnected info once and then clears the flag.
     */
    private boolean shouldShowToolDisconnectedPopUp;
    /**
     * Reset to true on each start. It is cleared once the authorization banner or the initial
     * authorization dialog has been shown, so each start prompts at most once.
     */
    private boolean showAuthorizationAlert;
    /**
     * Reset to 0 in onStarted and raised by refreshFloodlightDevice each time it starts a connect.
     * refreshFloodlightFeatures stops polling once the count reaches 2 while the cached device is
     * still not connected.
     */
    private int connectionsCounter;
    private Subscription mFeaturesUpdatesSubscription;

    /**
     * Delays in milliseconds that refreshDelayed uses between polls: 2000 for tools and 3000 for
     * floodlights.
     */
    private static final int TOOL_REFRESH_INTERVAL = 2000;
    private static final int FLOODLIGHT_REFRESH_INTERVAL = 3000;
    /**
     * Set when the two-argument updateFeature changes the charging mode. After a successful
     * ChargingModeFeature write it brings up the confirm dialog, unless the storage-disabling case
     * applies.
     */
    private boolean isChargingModeBeingSet = false;

    private Subscription devicesIdentifiedSubs;
    private Subscription deviceBondingSubscription;
    /**
     * Set when the charging mode goes from value 4 to value 1. It holds back the confirm dialog
     * and arms the 4000 ms follow-up in updateFeature. The success handler in writeToolFeature
     * clears it.
     */
    private boolean isStorageDisablingCase;
    private Subscription fotaSubscription;


    /**
     * The bonding and identified-tool streams start here, not in onStarted, so they run for the
     * whole presenter lifetime until onDestroy, even while the view is stopped.
     */
    public ToolDashboardPresenter(String id, String deviceName, boolean isTablet) {
        super(ToolDashboardView.class);
        this.mDeviceId = id;
        this.mIsTool = deviceName.equals(ToolDevice.class.getName()) || deviceName.equals(ChargerDevice.class.getName());
        this.isTablet = isTablet;
        enableDeviceBondingUpdates(true);
        enableUpdatesForIdentifiedTools(true);
    }

    /**
     * Asks the device to authorize the app, then replays the write that was waiting.
     * transferSetting is true only when ok is set and a feature was passed. Without it, a
     * successful authorization just refreshes silently. Polling is paused first so that a refresh
     * cannot overwrite the view while the request runs.
     */
    public void authorizeAppToAdjustDeviceSettings(final String deviceId, final Feature<?> feature, boolean ok) {
        final boolean transferSetting = ok && feature != null;
        final Observable observable;
        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, true);
        cancelRefresh();
        if (mIsTool) {
            observable = ToolsAPI.getDeviceController(deviceId)
                    .flatMap(new SwitchFunctionAdapter(6));
        } else {
            observable = FloodlightAPI.getDeviceController(deviceId)
                    .flatMap(new ActionDispatchFunc(11));
        }
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {
                    // Holds the authorization state of the last emitted device. If the stream
                    // completes without emitting, onCompleted treats the app as not authorized.
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        if (isAuthorized) {
                            if (transferSetting) {
                                // A pending batch takes priority over the single feature, the same
                                // rule checkIfAppIsAuthorizedForWritingFeature uses.
                                if (ToolDashboardPresenter.this.featuresToWrite != null && !ToolDashboardPresenter.this.featuresToWrite.isEmpty()) {
                                    writeMultipleFeatures(featuresToWrite);
                                } else {
                                    writeFeature(feature);
                                }
                            } else {
                                silentRefresh();
                            }
                        } else {
                            // Passes !transferSetting, so the view learns whether a setting was
                            // waiting to be written. mCachedDevice must already be set for
                            // getClass() to work.
                            mView.showError("error_authorization_not_confirmed", !transferSetting, deviceId, mCachedDevice.getClass());
                            silentRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showInfo(AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN, false);
                        mView.onToolAuthorized(mCachedDevice);
                        // Timeouts and RequestFailedException are reported as an authorization the
                        // user did not confirm. Any other error gets the generic transfer message.
                        // Every error ends with silentRefresh so polling resumes.
                        if (e instanceof TimeoutException || e instanceof RequestFailedException) {
                            mView.showError("error_authorization_not_confirmed", !transferSetting, deviceId, mCachedDevice.getClass());
                        } else {
                            mView.showError("error_bluetooth_transferred");
                        }
                        silentRefresh();
                    }

                    @Override
                    public void onNext(Device device) {
                        // Each emission overwrites the flag, so the last device emitted decides
                        // the outcome in onCompleted.
                        isAuthorized = device.isAppAuthorizedToWriteOnThisTool();
                        mView.onToolAuthorized(device);
                    }
                });
    }

    /**
     * Dropping the batch here keeps a later single-feature write from being routed into a batch
     * the user abandoned.
     */
    public void cancelAuthorizationProcess() {
        cleanFeaturesList();
    }

    /**
     * Emitted ToolFeatures are ignored; only completion or error matters. Both end by hiding
     * loading, reporting the outcome to the view and rescheduling polling with refreshDelayed, so
     * the dashboard resumes either way.
     */
    public void clearFeatureCachedData(final FeatureType featureType, final Object... params) {
        cancelRefresh();
        mView.showLoading(true);
        ToolsAPI.getDeviceController(mDeviceId)
                .flatMap(new FeatureTypeAction(featureType, params, 0))
                .subscribe(new Subscriber<ToolFeatures>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        mView.onFeatureUpdateCompleted(true);
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        mView.onFeatureUpdateCompleted(false);
                        refreshDelayed();
                    }

                    @Override
                    public void onNext(ToolFeatures toolFeatures) {
                        //do nothing
                    }
                });
    }

    /**
     * Stores the floodlight with autoConnect set to the requested value, then tells its controller
     * to connect or disconnect. Setting shouldShowToolDisconnectedPopUp to !connect means only a
     * disconnect the user asked for produces the disconnected info on CLOSED.
     */
    public void connectLight(final boolean connect, final FloodlightDevice device) {
        cancelRefresh();
        shouldShowToolDisconnectedPopUp = !connect;
        mView.showLoading(true);
        trackConnectEventForTool(connect, device);
        FloodlightAPI.updateDevice(FloodlightDevice.builder().setFrom(device).setAutoConnect(connect).build())
                .filter(new MeasurementLoader(connect, 1))
                .flatMap(new SwitchFunctionAdapter(4))
                .subscribe(new Subscriber<FloodlightController>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        // The check uses the device as it was passed in, not the updated copy.
                        // When that device should not connect, a silent refresh runs now;
                        // otherwise no refresh is started here.
                        if (!device.shouldConnectWithDevice()) {
                            refreshImpl(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        if (!device.shouldConnectWithDevice()) {
                            refreshImpl(false);
                        }
                    }

                    @Override
                    public void onNext(FloodlightController controller) {
                        controller.connect(connect, false);
                    }
                });
    }

    /**
     * Reads the stored tool again instead of using mCachedDevice. updateToolAutoConnect saves the
     * new autoConnect value and can filter the device out when a connect is not allowed. In that
     * case no controller step runs, but the stream still completes and onCompleted refreshes, so
     * the view shows the saved state.
     */
    public void connectTool(final boolean connect, final ToolDevice device) {
        cancelRefresh();
        shouldShowToolDisconnectedPopUp = !connect;
        mView.showLoading(true);
        trackConnectEventForTool(connect, device);
        ToolsAPI.readDevice(mDeviceId)
                .flatMap(toolDevice -> updateToolAutoConnect(this, toolDevice, connect))
                .flatMap(new SwitchFunctionAdapter(10))
                .subscribe(new Subscriber<ToolController>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        refreshImpl(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // A failed update refreshes only when the passed device should not
                        // connect, so a pending connection attempt is not interrupted by a
                        // refresh.
                        if (!device.shouldConnectWithDevice(true)) {
                            refreshImpl(false);
                        }
                    }

                    @Override
                    public void onNext(ToolController toolController) {
                        // The second connect argument comes from the device passed by the caller,
                        // not from the copy updateToolAutoConnect saved.
                        toolController.connect(connect, device.shouldConnectWithDevice(true));
                    }
                });
    }

    /**
     * With enable set, subscribes to alert lists for this device. For each list it records new
     * ids, counts the alerts that should be counted and shows active reminder alerts as dialogs.
     * With enable cleared, it stops the stream, forgets the seen ids and zeroes the counter, so
     * after re-enabling every alert counts as new again.
     */
    public void enableToolAlerts(boolean enable) {
        if (enable) {
            mAlertsSubscription = ToolsAPI.requestToolAlerts(mDeviceId)
                    .map(new SwitchFunctionAdapter(3))
                    .subscribe(new Subscriber<List<ToolAlert>>() {

                        @Override
                        public void onCompleted() {
                            //do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e("Error getting alerts %s", e.getMessage());
                        }

                        @Override
                        public void onNext(List<ToolAlert> toolAlerts) {
                            // The count starts at zero for each emitted list, so the badge shows
                            // the latest list's count, not a running total. For example, a list of
                            // three alerts where two report shouldCountAlert gives
                            // setAlertCounter(2).
                            AtomicInteger counter = new AtomicInteger();
                            for (ToolAlert newAlert : toolAlerts) {
                                if (!mAlertsIds.contains(newAlert.id)) {
                                    mAlertsIds.add(newAlert.id);

                                    // Only a first-seen battery-too-high-for-storage alert
                                    // triggers a silent refresh. Later lists that repeat the same
                                    // id do not.
                                    if (newAlert.type == ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE) {
                                        refreshImpl(false);
                                    }
                                }

                                if (newAlert.shouldCountAlert()) {
                                    counter.incrementAndGet();
                                }

                                // This check runs for every alert in every list, whether it was
                                // seen before or not, so an active reminder's dialog is requested
                                // again on each new emission.
                                if (ToolAlertType.isReminderAlertType(newAlert.type)) {
                                    if (newAlert.isActive) {
                                        mView.showAlertAsDialog(newAlert);
                                    }
                                }
                            }
                            setAlertCounter(counter.get());
                        }
                    });
        } else {
            if (mAlertsSubscription != null) {
                mAlertsSubscription.unsubscribe();
                mAlertsSubscription = null;
            }
            if (mAlertsIds != null) {
                mAlertsIds.clear();
            }
            setAlertCounter(0);
        }
    }

    /**
     * Forwards a navigation route and its parameters to the view unchanged.
     */
    public void go(String navigation, Object... params) {
        mView.go(navigation, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        enableDeviceBondingUpdates(false);
        enableUpdatesForIdentifiedTools(false);
        cancelFirmwareInstallSubscription();
    }

    /**
     * Does nothing until a refresh has cached a device. The route gets the device id and the
     * cached device's class name as parameters.
     */
    public void onEditTool() {
        if (mCachedDevice == null) {
            return;
        }
        mView.go("navigation://app.com/tool/devices/{deviceId}/edit",
                mDeviceId, mCachedDevice.getClass().getName());
    }

    /**
     * Resets per-start state before any stream that reads it starts: the connection counter, the
     * authorization alert flag, the seen alert ids and the handler. mAlertsIds must exist before
     * subscribeForToolNotifications enables alerts, because alert handling adds to it.
     */
    @Override
    public void onStarted(boolean isInitialStart) {
        connectionsCounter = 0;
        showAuthorizationAlert = true;
        mAlertsIds = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());

        // onStopped clears isRefreshAtStartup, so each start normally runs one refresh with
        // loading shown. If the flag is already set, a refresh is pending and none is added.
        if (!isRefreshAtStartup) {
            isRefreshAtStartup = true;
            refresh();
        }
        subscribeForToolNotifications();
        enableOtaUpdates(true);
    }

    @Override
    public void onStopped() {
        // Polling is cancelled while mHandler still exists, so removeCallbacks can reach pending
        // posts before the handler is dropped.
        unsubscribeFromToolNotifications();

        cancelRefresh();
        mHandler = null;

        enableToolAlerts(false);
        enableFeaturesUpdates(false);
        enableOtaUpdates(false);
        isRefreshAtStartup = false;

        // Removes the pending storage-disabling follow-up, if any, so it cannot run after the view
        // stops.
        if (mFeatureUpdateRunnable != null && mFeatureUpdateHandler != null) {
            mFeatureUpdateHandler.removeCallbacks(mFeatureUpdateRunnable);
            mFeatureUpdateHandler = null;
        }

        // Resets the alert counter, the same -3 code setAlertCounter uses, and the -1 indicator
        // that handleSoftwareUpdateStatus sets to 1 when an update is pending.
        mView.showInfo(-3, 0);
        mView.showInfo(-1, 0);
    }

    /**
     * Nothing happens without a cached device. The seven ToolType constants listed share one help
     * route. Every other type passes its ordinal, which ties the route to the enum's declaration
     * order.
     */
    public void openHelpInfo() {
        if (mCachedDevice == null) {
            return;
        }

        if (mCachedDevice.toolType.equals(ToolType.GLI_18V_1900_C) || mCachedDevice.toolType.equals(ToolType.GLI_18V_1200_C) ||
                mCachedDevice.toolType.equals(ToolType.GLI_18V_2200_C)
                || mCachedDevice.toolType.equals(ToolType.GLI_18V_4000_C)
                || mCachedDevice.toolType.equals(ToolType.GLI_18V_4000_C_RNA)
                || mCachedDevice.toolType.equals(ToolType.GLI_18V_10000_C)
                || mCachedDevice.toolType.equals(ToolType.GLI_18V_10000_C_RNA)) {
            mView.go("navigation://app.com/help/gli");
        } else {
            mView.go("navigation://app.com/help/tool/specific", mCachedDevice.toolType.ordinal());
        }
    }

    /**
     * Refreshes with the loading indicator shown; silentRefresh differs only by keeping it hidden.
     */
    public void refresh() {
        refreshImpl(true);
    }

    public void silentRefresh() {
        refreshImpl(false);
    }

    /**
     * Builds a new composite on every call, and requestToolUpdates or requestFloodlightUpdates add
     * to it. It must exist before those run, because their callbacks add subscriptions to it.
     */
    public void subscribeForToolNotifications() {
        mGlobalSubscription = new CompositeSubscription();
        if (mIsTool) {
            requestToolUpdates();
        } else {
            requestFloodlightUpdates();
        }
    }

    public void trackConnectEventForTool(boolean connect, Device device) {
        // The helper returns the default tracking data for the device, and the requested state is
        // added as "connected" or "disconnected".
        Map arguments = TealiumHelper.getDefaultDataToTrack(device);
        arguments.put("newConnectionState", connect ? "connected" : "disconnected");
        TealiumHelper.trackEvent("selectDeviceConnectOrDisconnect", arguments);
    }

    /**
     * Casts mCachedDevice to ToolDevice, so it works only after a tool refresh has cached one.
     * Connection status updates and polling are paused during the install. This subscriber acts
     * only on errors. isInstallInProgress reads mInstallFirmwareSubscription, and while it is
     * live, lost-connection info and the OPENED refresh are held back.
     */
    public void triggerFirmwareInstall() {
        mView.enableConnectionStatusUpdates(false);
        cancelRefresh();

        final String toolName = ((ToolDevice) mCachedDevice).getDeviceName();

        // Show info message
        mView.showLoading(true, 42, mCachedDevice.bleModuleVariant, toolName);

        mInstallFirmwareSubscription = ToolsAPI.getDeviceController(mDeviceId)
                .flatMap(new DeviceLoader(22, this, toolName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant,
                        toolName);

                        // Each error type maps to its own message; anything else goes to the base
                        // handler. Every error then turns status updates back on and refreshes
                        // silently.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof StpCommandFailedException || e instanceof TimeoutException) {
                            mView.showError("install_firmware_failed");
                        } else if (e instanceof FirmwareUpdateNotPossibleException) {
                            mView.showError("tool_not_eligible_for_firmware_update");
                        } else {
                            ToolDashboardPresenter.super.handleError(e);
                        }

                        mView.enableConnectionStatusUpdates(true);
                        refreshImpl(false);
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        //do nothing
                    }
                });

    }

    /**
     * A cached ToolDevice makes this throw IllegalStateException before polling is touched. The
     * tool branch therefore runs only when mIsTool holds and the cached device is not a
     * ToolDevice, including when nothing is cached.
     */
    public void unlockTool(final int pin) {
        if (mCachedDevice instanceof ToolDevice) {
            throw new IllegalStateException("LOCK functionality for Tool is disabled");
        }

        cancelRefresh();

        if (mIsTool) {
            mView.showLoading(true);
            // The tool unlock stream is kept in mSubscription, so a cancelRefresh issued meanwhile
            // also cancels the unlock. The floodlight branch keeps no reference.
            mSubscription = ToolsAPI.getDeviceController(mDeviceId)
                    .flatMap(new ControllerResultRouter(pin, 1))
                    .subscribe(new Subscriber<ToolDevice>() {
                        @Override
                        public void onCompleted() {
                            mView.showLoading(false);
                            // A tool unlock refreshes at once with loading shown. A floodlight
                            // unlock waits one polling interval instead.
                            refresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showLoading(false);

                            if (e instanceof BluetoothNotEnabledException) {
                                mView.showError("error_bluetooth_not_enabled");
                            } else if (e instanceof IncorrectPinException) {
                                mView.showError("error_invalid_pin");
                            } else if (!ToolDashboardPresenter.super.handleError(e)) {
                                mView.showError("error_bluetooth_transferred");
                            }
                        }

                        @Override
                        public void onNext(ToolDevice toolDevice) {
                            //deal with this in complete
                        }
                    });
        } else {
            mView.showLoading(true);
            FloodlightAPI.getDeviceController(mDeviceId)
                    .flatMap(new ControllerResultRouter(pin, 2))
                    .subscribe(new Subscriber<FloodlightDevice>() {
                        @Override
                        public void onCompleted() {
                            mView.showLoading(false);
                            refreshDelayed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.showLoading(false);
                            // The view gets the cached device before the error message, so any
                            // state it showed during the unlock attempt is redrawn from the last
                            // known device.
                            mView.onToolAuthorized(mCachedDevice);
                            if (e instanceof BluetoothNotEnabledException) {
                                mView.showError("error_bluetooth_not_enabled");
                            } else if (e instanceof IncorrectPinException) {
                                mView.showError("error_invalid_pin");
                            } else if (!ToolDashboardPresenter.super.handleError(e)) {
                                mView.showError("error_bluetooth_transferred");
                            }
                        }

                        @Override
                        public void onNext(FloodlightDevice device) {
                            mView.onToolAuthorized(device);
                        }
                    });

        }
    }

    public void unsubscribeFromToolNotifications() {
        if (mGlobalSubscription != null) {
            mGlobalSubscription.unsubscribe();
            mGlobalSubscription = null;
        }
    }

    public void updateFeature(final Feature<?> feature) {
        // Charging-mode writes whose value matches the mode already shown are dropped before
        // polling is paused. For example, shown value 2 and new value 2 returns here and nothing
        // is written. Other feature types skip this check.
        if (mView.getToolFeatures() != null) {
            for (Feature feat : mView.getToolFeatures().features) {
                if (feat.getType() == FeatureType.CHARGING_MODE && feature.getType() == FeatureType.CHARGING_MODE) {
                    SlotChargingMode shownChargingMode = (SlotChargingMode) feat.getValue();
                    SlotChargingMode newChargingMode = (SlotChargingMode) feature.getValue();
                    if (shownChargingMode.getValue().equals(newChargingMode.getValue())) {
                        return;
                    }
                }
            }
        }

        cancelRefresh();
        checkIfAppIsAuthorizedForWritingFeature(feature);
    }

    /**
     * An empty list is ignored. The batch is stored for the authorization paths, and its first
     * feature is used only as the argument for a possible authorization prompt.
     */
    public void updateFeatures(List<Feature<?>> features) {
        if (features.isEmpty()) {
            return;
        }

        this.featuresToWrite = features;
        cancelRefresh();
        checkIfAppIsAuthorizedForWritingFeature(features.get(0));
    }

    /**
     * Uses the cached authorization when it is already granted. With no cached device, or no
     * cached grant, it asks the tool or floodlight before writing.
     */
    private void checkIfAppIsAuthorizedForWritingFeature(final Feature<?> feature) {
        if (mCachedDevice != null && mCachedDevice.isAppAuthorizedToWriteOnThisTool()) {
            if (this.featuresToWrite != null && !this.featuresToWrite.isEmpty()) {
                writeMultipleFeatures(featuresToWrite);
            } else {
                writeFeature(feature);
            }
        } else {
            if (mIsTool) {
                isAppAuthorizedByTool(feature);
            } else {
                isAppAuthorizedByFloodlight(feature);
            }
        }
    }

    /**
     * Records charging-mode transitions before the write starts. For example, old value 4 and new
     * value 1 sets the storage-disabling case, so the write's success handler shows no confirm
     * dialog, and TaskRunnable(24, this, newFeature) is posted to run 4000 ms later.
     * isChargingModeBeingSet is set even when the delegated updateFeature then drops the write as
     * unchanged.
     */
    public void updateFeature(final Feature<?> oldFeature, final Feature<?> newFeature) {
        if (oldFeature.getType() == FeatureType.CHARGING_MODE && newFeature.getType() == FeatureType.CHARGING_MODE) {
            isChargingModeBeingSet = true;
            SlotChargingMode oldChargingMode = (SlotChargingMode) oldFeature.getValue();
            SlotChargingMode newChargingMode = (SlotChargingMode) newFeature.getValue();

            if (oldChargingMode.getValue().intValue() == 4 && newChargingMode.getValue().intValue() == 1) {
                isStorageDisablingCase = true;
            }
        }

        updateFeature(newFeature);
        if (isStorageDisablingCase) {
            mFeatureUpdateHandler = new Handler(Looper.getMainLooper());
            mFeatureUpdateRunnable = new TaskRunnable(24, this, newFeature);
            mFeatureUpdateHandler.postDelayed(mFeatureUpdateRunnable, 4000);
        }
    }

    /**
     * Keeps the floodlight refresh in mSubscription so cancelRefresh can cancel it. The emitted
     * device replaces the cache and redraws the view.
     */
    private void refreshFloodlightFeatures() {
        mSubscription = FloodlightAPI.requestDevice(mDeviceId)
                .flatMap(new ToolDashboardAction(this, 4))
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        isRefreshAtStartup = false;
                        // Stops rescheduling when the device is known to be disconnected after at
                        // least two connect attempts. For example, connected false with
                        // connectionsCounter 2 leaves polling off until onStarted resets the
                        // counter. Every other case polls again.
                        if (mCachedDevice != null && !mCachedDevice.connected && connectionsCounter >= 2) {
                            //do nothing
                        } else {
                            refreshDelayed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRefreshPossibleErrors(e);
                        isRefreshAtStartup = false;
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // The startup refresh keeps loading visible on its first emission. The
                        // flag is cleared right after, so later emissions hide it.
                        if (!isRefreshAtStartup) {
                            mView.showLoading(false);
                        }
                        isRefreshAtStartup = false;
                        mCachedDevice = device;
                        mView.updateView(mCachedDevice);
                        showCoinCellIfEmpty(device);
                    }
                });
    }

    /**
     * Cancels the pending poll and any running refresh first, so only one refresh stream is live
     * in mSubscription at a time.
     */
    private void refreshImpl(boolean showLoading) {
        cancelRefresh();
        mView.showLoading(showLoading);
        if (mIsTool) {
            refreshToolFeatures();
        } else {
            refreshFloodlightFeatures();
        }
    }

    private void refreshToolFeatures() {
        // Emits pairs of device and features and fails with TimeoutException if the whole stream
        // takes longer than 15000 ms. handleRefreshPossibleErrors answers that timeout with a
        // delayed poll.
        mSubscription = ToolsAPI.getDeviceController(mDeviceId)
                .flatMap(new ToolDashboardAction(this, 5))
                .timeout(15000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Pair>() {
                    // Tracks whether any pair arrived before completion.
                    boolean mHasEmitted;

                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        mView.showError("");
                        isRefreshAtStartup = false;

                        // A stream that completed with at least one pair polls again after the
                        // interval. One that completed empty refreshes again at once, with no
                        // delay.
                        if (mHasEmitted) {
                            mView.showLoading(false);
                            refreshDelayed();
                        } else {
                            refreshImpl(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRefreshPossibleErrors(e);
                        isRefreshAtStartup = false;
                    }

                    @Override
                    public void onNext(Pair export) {
                        final ToolFeatures features = (ToolFeatures) export.second;
                        final Device device = (Device) export.first;

                        // Loading is hidden only when the features are non-empty and this is not
                        // the startup refresh, so an empty features result keeps the indicator up.
                        if (features != null && !features.features.isEmpty()) {
                            if (!isRefreshAtStartup) {
                                mView.showLoading(false);
                            }
                        }

                        mHasEmitted = true;
                        mCachedDevice = device;
                        // The view and cache are updated even when the device is null. The null
                        // check below guards only the follow-up checks.
                        mView.updateView((ToolDevice) device, (ToolFeatures) export.second);

                        if (device != null) {
                            showCoinCellIfEmpty(device);
                            final ToolDevice toolDevice = (ToolDevice) device;
                            // Counts as connected only when the link is up and the status is
                            // ACTIVE_SAVED. A connected tool in any other status skips the lock
                            // hint and the update check.
                            final boolean isConnected = toolDevice.connected && toolDevice.status == DeviceStatus.ACTIVE_SAVED;

                            // The lock hint appears once per presenter, on the first refresh that
                            // finds the tool connected, unlocked and with localPin 0.
                            if (mFirstTime && !toolDevice.locked && toolDevice.localPin == 0 && isConnected) {
                                mView.showInfo(ToolDashboardView.INFO_TO_LOCK);
                                mFirstTime = false;
                            }

                            handleSoftwareUpdateStatus(toolDevice, isConnected);

                            askForAuthorizationIfMissing(toolDevice);
                        }
                    }
                });
    }

    /**
     * Sends the write down the tool or floodlight path according to mIsTool.
     */
    private void writeFeature(final Feature<?> feature) {
        if (mIsTool) {
            writeToolFeature(feature);
        } else {
            writeFloodlightFeature(feature);
        }
    }

    /**
     * Shows the confirm info or the plain loading indicator, depending on
     * isConfirmationRequiredForFeature. For a ResetFeature, onNext caches and draws the returned
     * device, and onCompleted adds the reset info before the silent refresh.
     */
    private void writeFloodlightFeature(final Feature<?> feature) {
        showLoadingForFeature(feature, mCachedDevice, true);
        FloodlightAPI.getDeviceController(mDeviceId)
                .flatMap(new ToolDashboardFeatureAction(this, feature, 2))
                .subscribe(new Subscriber<FloodlightDevice>() {

                    @Override
                    public void onCompleted() {
                        showLoadingForFeature(feature, mCachedDevice, false);
                        if (feature instanceof ResetFeature) {
                            mView.showInfo(ToolDashboardView.INFO_DEVICE_RESET);
                        }
                        mView.updateViewWithFeature(feature);
                        refreshImpl(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadingForFeature(feature, mCachedDevice, false);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else if (e instanceof ActionPerformedTooFastException) {
                            mView.updateView(mCachedDevice);
                        } else {
                            // A refresh restarts only when the base handler leaves the error
                            // unhandled. Otherwise polling stays paused until something else
                            // restarts it.
                            if (!ToolDashboardPresenter.super.handleError(e)) {
                                mView.showError("error_bluetooth_transferred");
                                refreshImpl(false);
                            }
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        if (feature instanceof ResetFeature) {
                            mCachedDevice = device;
                            mView.updateView(mCachedDevice);
                        }
                    }
                });
    }

    private void writeToolFeature(final Feature<?> feature) {
        // Favorite-mode features go through writeMixedFeature, which splits them into
        // sub-features. Every other feature is written in one step.
        if (feature.getType() == FeatureType.FAVORITE_MODE) {
            writeMixedFeature(feature);
        } else {
            showLoadingForFeature(feature, mCachedDevice, true);
            // Pausing the live feature stream keeps its updates from reaching the view while the
            // write runs. Each success path and the generic error path turn it back on.
            enableFeaturesUpdates(false);

            ToolsAPI.getDeviceController(mDeviceId)
                    .flatMap(new ToolDashboardFeatureAction(this, feature, 3))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair>() {
                        @Override
                        public void onCompleted() {
                            showLoadingForFeature(feature, mCachedDevice, false);
                            if (feature instanceof FactoryResetFeature) {
                                mView.showInfo(ToolDashboardView.INFO_DEVICE_RESET);
                            }
                            mView.updateViewWithFeature(feature);
                            refreshImpl(false);
                            // The confirm dialog follows only charging-mode writes started through
                            // the two-argument updateFeature outside the storage-disabling case.
                            // For example, old value 2 and new value 3 shows the dialog and clears
                            // isChargingModeBeingSet. Old value 4 and new value 1 takes the else
                            // branch, which clears the storage flag.
                            if ((feature instanceof ChargingModeFeature) && !isStorageDisablingCase && isChargingModeBeingSet) {
                                isChargingModeBeingSet = false;
                                mView.showConfirmDialogForChangingFeature(feature);
                            } else {
                                isStorageDisablingCase = false;
                            }
                            enableFeaturesUpdates(true);
                            mView.onFeatureUpdateCompleted(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isChargingModeBeingSet = false;
                            showLoadingForFeature(feature, mCachedDevice, false);
                            if (e instanceof BluetoothNotEnabledException) {
                                mView.showError("error_bluetooth_not_enabled");
                            } else if (e instanceof AccessLevelNotGrantedException) {
                                handleAccessLevelErrorForFeature(feature);
                            } else {
                                // When a feature that needs on-tool confirmation fails by timeout,
                                // or by RequestFailedException while the app may change
                                // parameters, the not-confirmed message is shown. The early return
                                // also skips the feature-stream restart and the delayed refresh
                                // below. Kickback and ASC features always count; the RPM feature
                                // counts only for tool types that RpmAndSpeedLevelsUtil selects.
                                if ((isAppAllowedToChangeParams() && e instanceof RequestFailedException) ||
                                        e instanceof TimeoutException) {
                                    if (isConfirmationRequiredForFeature(feature, mCachedDevice)) {
                                        mView.showError("error_setting_not_confirmed");
                                        return;
                                    }
                                }
                                // Only unhandled errors restart the feature stream and polling and
                                // report failure to the view; a handled error leaves both paused.
                                if (!ToolDashboardPresenter.super.handleError(e)) {
                                    mView.showError("error_bluetooth_transferred");
                                    enableFeaturesUpdates(true);

                                    refreshDelayed();
                                    mView.onFeatureUpdateCompleted(false);
                                }
                            }
                        }

                        @Override
                        public void onNext(Pair export) {
                            mView.updateView((ToolDevice) export.first, (ToolFeatures) export.second);
                        }
                    });
        }
    }

    /**
     * Writes a favorite mode as its sub-features. This method does not show loading itself, but it
     * hides it on completion and on error. The filter and flatMap steps receive the sub-feature
     * list and the parent feature.
     */
    private void writeMixedFeature(Feature<?> unwrappedValue) {
        enableFeaturesUpdates(false);
        final Feature<?> finalUnwrappedValue = unwrappedValue;
        final List<Feature> features = getSubFeaturesFromFeature(unwrappedValue);

        ToolsAPI.getDeviceController(mDeviceId)
                .filter(new SwitchFunctionAdapter(7))
                .flatMap(new MultiActionListener(this, features, unwrappedValue, 15))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair>() {
                    @Override
                    public void onCompleted() {
                        showLoadingForFeature(finalUnwrappedValue, mCachedDevice, false);
                        mView.updateViewWithFeature(finalUnwrappedValue);
                        refreshImpl(false);
                        enableFeaturesUpdates(true);
                        mView.onFeatureUpdateCompleted(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadingForFeature(finalUnwrappedValue, mCachedDevice, false);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof AccessLevelNotGrantedException) {
                            handleAccessLevelErrorForFeature(finalUnwrappedValue);
                        } else {
                            if (!ToolDashboardPresenter.super.handleError(e)) {
                                // An IgnoreMessageException suppresses the message but still
                                // restarts the feature stream and polling. mapHmiNotConfirmedError
                                // produces that exception for timeouts and RequestFailedException.
                                if (!(e instanceof IgnoreMessageException)) {
                                    mView.showError("error_bluetooth_transferred_multiple");
                                }

                                enableFeaturesUpdates(true);
                                refreshDelayed();

                                mView.onFeatureUpdateCompleted(false);
                            }
                        }
                    }

                    @Override
                    public void onNext(Pair export) {
                        mView.updateView((ToolDevice) export.first, (ToolFeatures) export.second);
                    }
                });
    }

    /**
     * Casts a FavoriteModeFeature's value to a raw List. Any other feature gets a fresh empty
     * list, never null.
     */
    private List<Feature> getSubFeaturesFromFeature(Feature<?> feature) {
        List<Feature> features = null;
        if (feature instanceof FavoriteModeFeature) {
            features = (List) ((FavoriteModeFeature) feature).getValue();
        } else {
            features = new ArrayList<>();
        }
        return features;
    }

    /**
     * An empty batch does nothing. isUserConfirmationNeeded is worked out once, so the same
     * confirm-or-loading choice both shows and hides the indicator.
     */
    private void writeMultipleFeatures(final List<Feature<?>> featureList) {
        if (featureList.isEmpty()) {
            return;
        }
        enableFeaturesUpdates(false);
        final boolean isUserConfirmationNeeded = isUserConfirmationNeededForFeatures(featureList);
        showLoadingMessage(true, isUserConfirmationNeeded);

        ToolsAPI.getDeviceController(mDeviceId)
                .filter(new SwitchFunctionAdapter(7))
                .flatMap(new DeviceLoader(21, this, featureList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair>() {
                    @Override
                    public void onCompleted() {
                        // On success the batch is cleared after the refresh and feature-stream
                        // restart, so no later authorization path writes it again.
                        showLoadingMessage(false, isUserConfirmationNeeded);
                        refreshImpl(false);
                        enableFeaturesUpdates(true);
                        mView.onFeatureUpdateCompleted(true);
                        cleanFeaturesList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadingMessage(false, isUserConfirmationNeeded);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof AccessLevelNotGrantedException) {
                            handleAccessLevelErrorForFeature(featureList.get(0));
                        } else {
                            if (!ToolDashboardPresenter.super.handleError(e)) {
                                // A RequestFailedException while the app may change parameters
                                // reads as a write the user did not confirm. Any other unhandled
                                // error gets the generic transfer message.
                                if ((isAppAllowedToChangeParams() && e instanceof RequestFailedException)) {
                                    mView.showError("error_setting_not_confirmed");
                                } else {
                                    mView.showError("error_bluetooth_transferred");
                                }

                                enableFeaturesUpdates(true);
                                refreshDelayed();

                                mView.onFeatureUpdateCompleted(false);
                            }
                        }
                        // The batch is cleared on error as well as on completion, so the next
                        // single-feature write is not routed back into this batch. An access-level
                        // error keeps it for the write that follows authorization.
                        if (!(e instanceof AccessLevelNotGrantedException)) {
                            cleanFeaturesList();
                        }
                    }

                    @Override
                    public void onNext(Pair export) {
                        mView.updateView((ToolDevice) export.first, (ToolFeatures) export.second);
                    }
                });
    }

    /**
     * Starts a connect if the controller is not connected, then waits for one software update
     * status, for at most 45 seconds. The status decides between the complete info and the failure
     * message. Completion or timeout turns connection updates back on and schedules a poll. The
     * controller must be a ToolControllerGen2 or the cast throws.
     */
    private void observeInstallStatus(ToolController controller, final String toolName, ToolDevice device) {
        if (!controller.isConnected()) {
            controller.connect(true, false);
        }
        ((ToolControllerGen2) controller).observeSoftwareUpdateStatus()
                .take(1)
                .timeout(45L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SoftwareUpdateStatus>() {
                    @Override
                    public void onCompleted() {
                        mView.enableConnectionStatusUpdates(true);
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);
                        mView.enableConnectionStatusUpdates(true);
                        mView.showError("install_firmware_failed");
                        refreshDelayed();
                    }

                    @Override
                    public void onNext(SoftwareUpdateStatus status) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);
                        if (status.isSoftwareInstallSuccessful()) {
                            mView.showInfo(OtaUpdateView.INFO_INSTALL_FIRMWARE_COMPLETE);
                        } else {
                            mView.showError("install_firmware_failed");
                        }
                    }
                });
    }

    /**
     * first() takes only one stored device. Whatever the chained steps produce is held back 5000
     * ms and delivered on the main thread before the listener step runs.
     */
    private Observable installFirmwareFlow(String toolName, ToolController controller) {
        return ToolsAPI.requestDevice(mDeviceId)
                .first()
                .filter(new ToolControllerAction(2, controller))
                .flatMap(new SwitchFunctionAdapter(9))
                .flatMap(new ToolControllerAction(0, controller))
                .delay(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MultiActionListener(this, controller, toolName, 14)::callVoid);
    }

    /**
     * Zips the stored-device stream with the sub-feature write stream. If the filtered
     * sub-features produce nothing, an empty ToolFeatures built from mCachedDevice's unique id and
     * id stands in, so zip still gets a value. That builder runs when this method is called, so
     * mCachedDevice must be non-null then.
     */
    private Observable writeMixedFeatureList(List list, Feature feature, ToolController controller) {
        return ToolsAPI.requestDevice(mDeviceId)
                .zipWith(Observable.from(list)
                                .filter(new SwitchFunctionAdapter(8))
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(new DeviceLoader(23, this, controller))
                                .switchIfEmpty(Observable.just(ToolFeatures.builder()
                                        .setToolUniqueId(mCachedDevice.toolUniqueId)
                                        .setDeviceId(mCachedDevice.id).build()))
                                .flatMap(toolFeatures -> applyMixedFeatureIfNeeded(this, list, feature, controller, (ToolFeatures) toolFeatures)),
                        new SwitchFunctionAdapter(11));
    }

    // Bridges used by the presenter's stream helper functions

    public static Observable applyFloodlightFeature(FloodlightController controller, Feature<?> feature, FloodlightDevice device) {
        // Applies a single floodlight feature through the controller for the given device.
        return controller.applyFeature(device, feature);
    }

    public static void observeFirmwareInstall(ToolDashboardPresenter _this, ToolController controller, String toolName, ToolDevice cachedDevice) {
        // Lets a helper step start install-status observation on this presenter.
        _this.observeInstallStatus(controller, toolName, cachedDevice);
    }

    /**
     * Turns an eligibility flag into either the device or a FirmwareUpdateNotPossibleException
     * error; triggerFirmwareInstall shows its own message for that exception type. Unboxing a null
     * flag throws NullPointerException.
     */
    public static Observable checkFirmwareUpdatePossible(ToolDevice device, Boolean possible) {
        if (possible) {
            return rx.Observable.just(device);
        } else {
            return rx.Observable.error(new FirmwareUpdateNotPossibleException());
        }
    }

    public static Observable clearFeatureDataOnController(FeatureType action, Object[] params, ToolController controller) {
        // The controller must be a ToolControllerGen2Impl, or the cast throws ClassCastException.
        return ((ToolControllerGen2Impl) controller).clearFeatureCachedData(action, params);
    }

    /**
     * Reads the stored floodlight first, so the write step receives the current device together
     * with the controller and feature.
     */
    public static Observable requestFloodlightFeatureWrite(ToolDashboardPresenter _this, Feature<?> feature, FloodlightController controller) {
        return FloodlightAPI.requestDevice(_this.mDeviceId)
                .flatMap(new FeatureDeviceRouter(controller, feature, 3));
    }

    /**
     * combineLatest emits each time the device data or the controller's features emit, once both
     * have emitted at least once. Device data comes from getDeviceData, so tablets read the stored
     * device.
     */
    public static Observable refreshToolFeatureData(ToolDashboardPresenter _this, ToolController controller) {
        return rx.Observable.combineLatest(
                _this.getDeviceData(),
                controller.requestFeatures(),
                new SwitchFunctionAdapter(11));
    }

    public static Observable unlockFloodlightDevice(FloodlightController controller, int pin, FloodlightDevice device) {
        // Unlocks the given floodlight with the pin through its controller.
        return controller.unlockPin(device, pin);
    }

    public static Observable setToolPin(int pin, ToolController controller) {
        // Sends the pin to the tool through its controller.
        return controller.setPin(pin);
    }

    public static Observable installFirmwareAfterDelay(ToolDashboardPresenter _this, String toolName, ToolController controller) {
        // Exposes the private install flow to helper steps.
        return _this.installFirmwareFlow(toolName, controller);
    }

    public static void scheduleRefresh(ToolDashboardPresenter _this) {
        // Runs a silent refresh at once, which also cancels any pending poll.
        _this.refreshImpl(false);
    }

    public static Observable getToolController(ToolDevice device) {
        // Looks up the controller by the device's toolUniqueId, not by mDeviceId.
        return ToolsAPI.getDeviceController(device.toolUniqueId);
    }

    /**
     * Zips stored-device emissions with per-feature write results. zip pairs them in order and
     * ends as soon as either side ends.
     */
    public static Observable writeFeaturesToTool(ToolDashboardPresenter _this, List<Feature<?>> features, ToolController controller) {
        return ToolsAPI.requestDevice(_this.mDeviceId)
                .zipWith(rx.Observable.from(features)
                        .flatMap(new ToolControllerAction(3, controller)), new SwitchFunctionAdapter(11));
    }

    /**
     * Serves as the filter in updateToolAutoConnect. On a connect request it may show the trigger
     * or already-connected hints. A disconnect always passes. For example, connect true with
     * shouldConnectWithDevice(true) false returns false and ends the chain.
     */
    public static Boolean shouldConnectTool(ToolDashboardPresenter _this, ToolDevice device, boolean connect) {
        if (connect && device.shouldShowTriggerToConnectInfo()) {
            _this.mView.showInfo(ToolDashboardView.INFO_DEVICE_TRIGGER_TO_CONNECT);
        }
        if (connect && device.shouldShowToolAlreadyConnectedToMobileInfo()) {
            _this.mView.showInfo(ToolDashboardView.INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE);
        }
        return !connect || device.shouldConnectWithDevice(true);
    }

    public static Observable writeToolFeatureValue(ToolController controller, Feature<?> feature, ToolDashboardPresenter _this) {
        // Pairs each stored device that passes the filter with the controller's result for the
        // write, in order.
        return ToolsAPI.requestDevice(_this.mDeviceId)
                .filter(new ToolControllerAction(1, controller))
                .zipWith(controller.applyFeature(feature), new SwitchFunctionAdapter(11));
    }

    /**
     * Read access to presenter state for helper objects.
     */
    public static int getConnectionsCounter(ToolDashboardPresenter _this) {
        return _this.connectionsCounter;
    }

    public static boolean isChargingModeBeingSet(ToolDashboardPresenter _this) {
        return _this.isChargingModeBeingSet;
    }

    public static boolean isRefreshAtStartup(ToolDashboardPresenter _this) {
        return _this.isRefreshAtStartup;
    }

    public static boolean isStorageDisablingCase(ToolDashboardPresenter _this) {
        return _this.isStorageDisablingCase;
    }

    public static List getAlertsIds(ToolDashboardPresenter _this) {
        return _this.mAlertsIds;
    }

    public static Device getCachedDevice(ToolDashboardPresenter _this) {
        return _this.mCachedDevice;
    }

    public static String getDeviceId(ToolDashboardPresenter _this) {
        return _this.mDeviceId;
    }

    public static boolean isFirstTime(ToolDashboardPresenter _this) {
        return _this.mFirstTime;
    }

    public static CompositeSubscription getGlobalSubscription(ToolDashboardPresenter _this) {
        return _this.mGlobalSubscription;
    }

    public static void clearChargingModeBeingSet(ToolDashboardPresenter _this) {
        _this.isChargingModeBeingSet = false;
    }

    public static void clearRefreshAtStartup(ToolDashboardPresenter _this) {
        _this.isRefreshAtStartup = false;
    }

    public static void clearStorageDisablingCase(ToolDashboardPresenter _this) {
        _this.isStorageDisablingCase = false;
    }

    public static void setCachedDevice(ToolDashboardPresenter _this, Device device) {
        _this.mCachedDevice = device;
    }

    public static Observable writeMixedFeatureToController(ToolController controller, Feature<?> feature, ToolDashboardPresenter _this) {
        // Shows loading before the write. Errors go first to a side-effect step and then to
        // onErrorResumeNext, which decides what the stream continues with, so an error here does
        // not have to end the outer stream.
        _this.showLoadingForFeature(feature, _this.mCachedDevice, true);
        return controller.applyFeature(feature)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ToolDashboardFeatureAction(_this, feature, 0))
                .doOnError(new ToolDashboardFeatureAction(_this, feature, 1)::call_2)
                .onErrorResumeNext(new ToolDashboardAction(_this, 2));
    }

    public static void clearFirstTime(ToolDashboardPresenter _this) {
        _this.mFirstTime = false;
    }

    public static Observable writeMixedFeatures(ToolDashboardPresenter _this, List<Feature<?>> features, Feature<?> parentFeature, ToolController controller) {
        return _this.writeMixedFeatureList(features, parentFeature, controller);
    }

    public static void clearShowAuthorizationAlert(ToolDashboardPresenter _this) {
        _this.showAuthorizationAlert = false;
    }

    public static Observable requestFloodlightAuthorization(ToolDashboardPresenter _this, FloodlightDevice device) {
        // Gets the floodlight controller by mDeviceId and passes it, together with the given
        // device, to the authorization step.
        return FloodlightAPI.getDeviceController(_this.mDeviceId).flatMap(new FloodlightDeviceAction(device, 0));
    }

    public static Observable clearTokensAndRestrictionLevel(ToolController controller) {
        // Needs a ToolControllerGen2Impl; any other controller type makes the cast throw.
        return ((ToolControllerGen2Impl) controller).clearTokensAndRestrictionLevel();
    }

    public static void cancelRefreshFor(ToolDashboardPresenter _this) {
        _this.cancelRefresh();
    }

    public static Boolean isToolWritable(ToolController controller, ToolDevice device) {
        // A tool counts as writable when its controller is connected, or otherwise when it is
        // stored with ACTIVE_SAVED status.
        return controller.isConnected() || device.status == DeviceStatus.ACTIVE_SAVED;
    }

    public static void checkIfDeviceNeedsAuthorizationFor(ToolDashboardPresenter _this, String deviceId) {
        _this.checkIfDeviceNeedsAuthorization(deviceId);
    }

    public static Observable requestFirmwareEligibility(ToolDevice device) {
        // Checks eligibility by toolUniqueId and turns the answer into the device or an error
        // through checkFirmwareUpdatePossible.
        return ToolsAPI.isToolEligibleForFirmwareUpdate(device.toolUniqueId).flatMap(possible -> checkFirmwareUpdatePossible(device, possible));
    }

    public static void startFeaturesUpdates(ToolDashboardPresenter _this) {
        _this.enableFeaturesUpdates(true);
    }

    public static Observable getFloodlightController(FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(device.toolUniqueId);
    }

    public static Boolean isFirmwareInstallPossible(ToolController controller, ToolDevice device) {
        // The same test as isToolWritable: a connected controller or ACTIVE_SAVED status.
        return controller.isConnected() || device.status == DeviceStatus.ACTIVE_SAVED;
    }

    public static void handleConnectionStateFor(ToolDashboardPresenter _this, ConnectionState state) {
        _this.handleDeviceConnectionState(state);
    }

    /**
     * Copies the device with the new autoConnect value. On disconnect it also rebuilds the scan
     * info with connectedToMobileClient false, keeping its other fields. The saved device is then
     * filtered through shouldConnectTool.
     */
    public static Observable updateToolAutoConnect(ToolDashboardPresenter _this, ToolDevice device, boolean connect) {
        ToolDevice.ToolBuilder builder = ToolDevice.builder(device.toolType);
        builder.setFrom(device).setAutoConnect(connect);
        if (!connect) {
            ToolScanInfo.Builder<ToolScanInfo> scanInfoBuilder = ToolScanInfo.builder();
            scanInfoBuilder.setFrom(device.toolScanInfo);
            scanInfoBuilder.setConnectedToMobileClient(false);
            builder.setToolScanInfo(scanInfoBuilder.build());
        }
        return ToolsAPI.updateDevice(builder.build()).filter(updated -> shouldConnectTool(_this, updated, connect));
    }

    public static void handleRefreshError(ToolDashboardPresenter _this, Throwable e) {
        _this.handleRefreshPossibleErrors(e);
    }

    /**
     * A connected controller supplies fresh device data. Otherwise a connect may start, and the
     * passed device is emitted unchanged, so callers always get exactly one kind of device value.
     */
    public static Observable requestFloodlightDeviceState(FloodlightDevice device, FloodlightController controller) {
        if (controller.isConnected()) {
            return controller.requestDevice();
        }
        if (device.shouldAutomaticallyConnectWithDevice()) {
            controller.connect(true, false);
        }
        return rx.Observable.just(device);
    }

    public static void handleSoftwareUpdateStatusFor(ToolDashboardPresenter _this, ToolDevice device, boolean isConnected) {
        _this.handleSoftwareUpdateStatus(device, isConnected);
    }

    public static Observable authorizeAppForFeature(ToolController controller) {
        // One bridge casts to ToolControllerGen2Impl and the other to the ToolControllerGen2
        // interface; each throws ClassCastException for other controller types.
        return ((ToolControllerGen2Impl) controller).authorizeAppToAdjustSettings();
    }

    public static Observable authorizeAppToAdjustSettings(ToolController controller) {
        return ((ToolControllerGen2) controller).authorizeAppToAdjustSettings();
    }

    public static void showConfirmDialogForFeature(ToolDashboardPresenter _this, Feature<?> feature) {
        _this.mView.showConfirmDialogForChangingFeature(feature);
    }

    private void cancelDeviceBondingSubscription() {
        // The cancel helpers unsubscribe and then null the field, so calling them again, or before
        // anything was subscribed, does nothing.
        if (deviceBondingSubscription != null) {
            deviceBondingSubscription.unsubscribe();
            deviceBondingSubscription = null;
        }
    }

    private void cancelFirmwareInstallSubscription() {
        if (mInstallFirmwareSubscription != null) {
            mInstallFirmwareSubscription.unsubscribe();
            mInstallFirmwareSubscription = null;
        }
    }

    private void cancelFotaSubscription() {
        if (fotaSubscription != null) {
            fotaSubscription.unsubscribe();
            fotaSubscription = null;
        }
    }

    /**
     * Also hides the loading indicator, so every caller that pauses polling clears any spinner
     * left by an earlier refresh. The subscription reference is kept after unsubscribing.
     */
    private void cancelRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        mView.showLoading(false);
    }

    private void cancelSubsForIdentifiedTools() {
        if (devicesIdentifiedSubs != null) {
            devicesIdentifiedSubs.unsubscribe();
            devicesIdentifiedSubs = null;
        }
    }

    /**
     * Errors and completion are ignored, so if the bonding stream fails it simply stops and no
     * further bonding changes reach the view.
     */
    private void enableDeviceBondingUpdates(boolean enable) {
        if (enable) {
            deviceBondingSubscription = ToolsAPI.requestDeviceBondingStates()
                    .subscribe(new Subscriber<DeviceBondingState>() {
                        @Override
                        public void onCompleted() {
                            //do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            //do nothing
                        }

                        @Override
                        public void onNext(DeviceBondingState state) {
                            mView.onDeviceBondingStateChanged(state);
                        }
                    });
        } else {
            cancelDeviceBondingSubscription();
        }
    }

    /**
     * Live feature values reach the view only once a device is cached, and they are drawn with
     * mCachedDevice cast to ToolDevice. Disabling unsubscribes and nulls the field.
     */
    private void enableFeaturesUpdates(boolean enable) {
        if (enable) {
            mFeaturesUpdatesSubscription = ToolsAPI.getDeviceController(mDeviceId)
                    .flatMap(new SwitchFunctionAdapter(12))
                    .subscribe(new Subscriber<ToolFeatures>() {
                        @Override
                        public void onCompleted() {
                            //do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            //do nothing
                        }

                        @Override
                        public void onNext(ToolFeatures features) {
                            if (mCachedDevice != null) {
                                mView.updateView((ToolDevice) mCachedDevice, features);
                            }
                        }
                    });
        } else {
            if (mFeaturesUpdatesSubscription != null) {
                mFeaturesUpdatesSubscription.unsubscribe();
                mFeaturesUpdatesSubscription = null;
            }
        }
    }

    @SuppressLint("ShowToast")
    private void enableOtaUpdates(boolean enable) {
    }

    /**
     * Every identified tool id, not only mDeviceId, leads to an authorization check. Errors end
     * the stream without any message.
     */
    private void enableUpdatesForIdentifiedTools(boolean enable) {
        if (enable) {
            devicesIdentifiedSubs = ToolsAPI.requestIdentifiedToolIds()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            //do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            //do nothing
                        }

                        @Override
                        public void onNext(String deviceId) {
                            checkIfDeviceNeedsAuthorization(deviceId);
                        }
                    });
        } else {
            cancelSubsForIdentifiedTools();
        }
    }

    /**
     * A null answer counts as not eligible. Only a true answer asks the view to confirm the
     * update, passing the module variant and the pending software version.
     */
    private void checkIfDeviceIsEligibleForFirmwareUpdate(final ToolDevice device) {
        ToolsAPI.isToolEligibleForFirmwareUpdate(device.toolUniqueId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error checking if device is eligible for firmware update %s", e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isEligible) {
                        if (isEligible != null && isEligible) {
                            mView.showInfo(OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE, device.bleModuleVariant, device.softUpdateStatus.mSoftVersion);
                        }
                    }
                });
    }

    /**
     * showInitialAuthorization reports whether the view showed a dialog. Clearing
     * showAuthorizationAlert then keeps askForAuthorizationIfMissing from prompting a second time
     * in this start.
     */
    private void checkIfDeviceNeedsAuthorization(final String deviceId) {
        ToolsAPI.readDevice(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        //do nothing, ignore error
                    }

                    @Override
                    public void onNext(ToolDevice device) {
                        //check if any dialog is displayed
                        boolean showed = mView.showInitialAuthorization(device);
                        if (showed) {
                            showAuthorizationAlert = false;
                        }
                    }
                });
    }

    /**
     * clear() empties the list object itself, which is the same list that was passed to
     * updateFeatures, so a caller that keeps that list sees it emptied.
     */
    private void cleanFeaturesList() {
        if (featuresToWrite != null) {
            featuresToWrite.clear();
            featuresToWrite = null;
        }
    }

    private Observable<ToolDevice> getDeviceData() {
        // Non-tablets call requestDevice and tablets call readDevice; refreshToolFeatureData draws
        // its device data from here.
        if (!isTablet) {
            return ToolsAPI.requestDevice(mDeviceId);
        }
        return ToolsAPI.readDevice(mDeviceId);
    }

    /**
     * Reads the restriction level and access token from mCachedDevice, so a device must be cached.
     * With level 1 and a nonzero token, a controller step runs and completion always shows the
     * authorize prompt. Otherwise authorization is queried again and, if granted, the write is
     * retried. Errors in either branch drop the batch and refresh silently.
     */
    private void handleAccessLevelErrorForFeature(final Feature<?> feature) {
        if (mCachedDevice.mAppSessionRestrictionLevel == 1 && mCachedDevice.mAccessToken != 0) {
            ToolsAPI.getDeviceController(mDeviceId)
                    .flatMap(new SwitchFunctionAdapter(1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ToolDevice>() {

                        @Override
                        public void onCompleted() {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDeviceId, feature);
                        }

                        @Override
                        public void onError(Throwable e) {
                            cleanFeaturesList();
                            silentRefresh();
                        }

                        @Override
                        public void onNext(ToolDevice device) {
                            //do nothing
                        }
                    });
        } else {
            ToolsAPI.getDeviceController(mDeviceId)
                    .flatMap(new SwitchFunctionAdapter(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Device>() {
                        boolean isAuthorized = false;

                        @Override
                        public void onCompleted() {
                            // The retry writes the pending batch, or else calls writeToolFeature
                            // directly, which skips the authorization check in updateFeature.
                            if (isAuthorized) {
                                //app was successfully authorized, perform the setting operation
                                if (featuresToWrite != null && !featuresToWrite.isEmpty()) {
                                    writeMultipleFeatures(featuresToWrite);
                                } else {
                                    writeToolFeature(feature);
                                }
                            } else {
                                mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDeviceId, feature);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            cleanFeaturesList();
                            silentRefresh();
                        }

                        @Override
                        public void onNext(Device device) {
                            // Any single authorized emission is enough; a later unauthorized one
                            // does not reset the flag.
                            if (device.isAppAuthorizedToWriteOnThisTool()) {
                                isAuthorized = true;
                            }
                        }
                    });
        }
    }

    /**
     * OPENING and CLOSING show a loading indicator with a second argument of 1 or 0, and OPENED
     * and CLOSED hide them. OPENED schedules a refresh 1000 ms later unless an install is running
     * or a refresh is already pending. CLOSED refreshes and may show the disconnected info. FAILED
     * refreshes only tools.
     */
    private void handleDeviceConnectionState(ConnectionState state) {
        if (mFirstTime && !isRefreshAtStartup) {
            mView.showLoading(false);
        }

        switch (state) {
            case OPENING:
                mView.showLoading(true, 1);
                break;
            case OPENED:
                mView.showLoading(false, 0);
                mView.showLoading(false, 1);

                if (!isInstallInProgress() && !isRefreshAtStartup) {
                    // Setting the flag before the delayed post keeps a second OPENED inside that
                    // second from scheduling another refresh. Without a handler the flag stays set
                    // until a refresh or onStopped clears it.
                    isRefreshAtStartup = true;
                    if (mHandler != null) {
                        mHandler.postDelayed(new ToolDashboardRunnable(this, 1), 1000);
                    }
                }
                break;
            case CLOSING:
                mView.showLoading(true, 0);
                break;
            case CLOSED:
                mView.showLoading(false, 0);
                refreshImpl(false);
                if (mIsTool) {
                    mView.showInfo(-1, 0);
                }
                if (shouldShowToolDisconnectedPopUp) {
                    shouldShowToolDisconnectedPopUp = false;
                    mView.showInfo(ToolDashboardView.INFO_DEVICE_DISCONNECTED);
                }

                break;
            case FAILED:
                mView.showLoading(false, 1);
                if (mIsTool) {
                    mView.showInfo(-1, 0);
                    refreshImpl(false);
                }
                break;
        }
    }

    /**
     * A ConnectionFailedException ends polling without any message. A timeout always schedules the
     * next poll. Other errors poll again only when the base handler leaves them unhandled.
     */
    private void handleRefreshPossibleErrors(Throwable e) {
        mView.showLoading(false);

        if (e instanceof BluetoothNotEnabledException) {
            mView.showError("error_bluetooth_not_enabled");
        } else if (e instanceof ConnectionFailedException) {
            //do nothing
        } else if (e instanceof TimeoutException) {
            refreshDelayed();
        } else {
            if (!ToolDashboardPresenter.super.handleError(e)) {
                refreshDelayed();
            }
        }
    }

    private void handleSoftwareUpdateStatus(ToolDevice device, boolean isConnected) {
        // Only connected tools whose module variant BleModuleUtil reports as STP are checked. A
        // pending update sets the indicator to 1 and asks about eligibility; otherwise the
        // indicator is set to 0. Other tools leave it untouched.
        if (BleModuleUtil.isStpTool(device.bleModuleVariant) && isConnected) {
            if (device.hasFirmwareUpdatePending()) {
                mView.showInfo(-1, 1);
                checkIfDeviceIsEligibleForFirmwareUpdate(device);
            } else {
                mView.showInfo(-1, 0);
            }
        }
    }

    /**
     * True as soon as one sub-feature needs no HMI confirmation; an empty list gives false.
     */
    private boolean hasSubFeaturesWithoutConfirmation(List<Feature> features) {
        for (Feature feature : features) {
            if (!feature.needsHmiConfirmation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored floodlight and, if it reports authorization, writes directly. If the stream
     * completes without any authorized emission, the authorize prompt is shown for the feature.
     */
    private void isAppAuthorizedByFloodlight(final Feature<?> feature) {
        FloodlightAPI.requestDevice(mDeviceId)
                .flatMap(new ToolDashboardAction(this, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {
                    boolean isAuthorized = false;

                    @Override
                    public void onCompleted() {
                        if (isAuthorized) {
                            writeFloodlightFeature(feature);
                        } else {
                            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDeviceId, feature);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error after an authorized emission is silent, and because onCompleted
                        // never runs after onError, no write happens either.
                        if (!isAuthorized) {
                            mView.showError("error_bluetooth_transferred");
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
     * The tool-side counterpart of the floodlight check. When authorized, a pending batch takes
     * priority over the single feature, matching the other authorization paths.
     */
    private void isAppAuthorizedByTool(final Feature<?> feature) {
        ToolsAPI.getDeviceController(mDeviceId)
                .flatMap(new SwitchFunctionAdapter(5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {
            boolean isAuthorized = false;
            @Override
            public void onCompleted() {
               if (isAuthorized) {
                   if (featuresToWrite != null && !featuresToWrite.isEmpty()) {
                       writeMultipleFeatures(featuresToWrite);
                   } else {
                       writeToolFeature(feature);
                   }
               } else {
                   mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDeviceId, feature);
               }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAuthorized) {
                    mView.showError("error_bluetooth_transferred");
                }
            }

            @Override
            public void onNext(ToolDevice device) {
                 if (device.isAppAuthorizedToWriteOnThisTool()) {
                     isAuthorized = true;
                 }
            }
        });
    }

    private boolean isAppAllowedToChangeParams() {
        // Casts mCachedDevice to ToolDevice, so it suits only tool paths; with no cached device it
        // returns false.
        return mCachedDevice != null && ((ToolDevice) mCachedDevice).isAppAllowedToChangeParam();
    }

    /**
     * For example, a FAVORITE_KICKBACK_CONTROL write always needs on-tool confirmation. A
     * POWERTRAIN_RPM_PER_SPEED_LEVEL write needs it only with a cached device whose tool type
     * RpmAndSpeedLevelsUtil selects.
     */
    private boolean isConfirmationRequiredForFeature(Feature<?> feature, Device cachedDevice) {
        return feature.getType() == FeatureType.FAVORITE_KICKBACK_CONTROL ||
                feature.getType() == FeatureType.ASC_ENABLE_PER_SPEED_LEVEL ||
                (feature.getType() == FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL &&
                        cachedDevice != null &&
                        RpmAndSpeedLevelsUtil.requiresConfirmationForEditing(cachedDevice.toolType));
    }

    private boolean isHmiNotConfirmedError(Throwable e) {
        // Timeouts and RequestFailedException are read as the user not confirming on the device.
        return e instanceof TimeoutException || e instanceof RequestFailedException;
    }

    private boolean isInstallInProgress() {
        // True while the install subscription exists and is still subscribed;
        // cancelFirmwareInstallSubscription nulls it, which makes this false.
        return mInstallFirmwareSubscription != null && !mInstallFirmwareSubscription.isUnsubscribed();
    }

    /**
     * True if any feature's value is a ControlSetting that asks for user confirmation. Values of
     * any other type never count.
     */
    private boolean isUserConfirmationNeededForFeatures(List<Feature<?>> features) {
        for (Feature feature : features) {
            if (feature.getValue() instanceof ControlSetting &&
                    ((ControlSetting) feature.getValue()).isUserConfirmationNeeded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lost-connection info is shown only when the failure belongs to the cached device, matched by
     * toolUniqueId. An OPENED state closes any info dialog still showing.
     */
    private void onFloodlightConnectionChanged(Pair<FloodlightDevice, ConnectionState> floodlightDevice) {
        if (floodlightDevice.second == ConnectionState.FAILED) {
            if (mCachedDevice != null && mCachedDevice.toolUniqueId.equals(floodlightDevice.first.toolUniqueId)) {
                mView.showInfo(ToolDashboardView.INFO_DEVICE_LOST_CONNECTION, floodlightDevice.first);
            }
        }

        if (floodlightDevice.second == ConnectionState.OPENED && mView.isInfoDialogShowing()) {
            mView.closeInfoDialog();
        }
    }

    private void onFotaPairUpdate(Pair<FotaPacketMetaData, ToolDevice> update) {
        // Updates for other tools are dropped by comparing toolUniqueId with the cached device;
        // nothing passes before a device is cached.
        if (mCachedDevice != null && mCachedDevice.toolUniqueId.equals(update.second.toolUniqueId)) {
            mView.onFotaUpdate(update);
        }
    }

    /**
     * Lost-connection info is held back while a firmware install runs. OPENING and OPENED hide the
     * already-connected hint, since the tool is connecting again.
     */
    private void onToolConnectionChanged(final Pair<ToolDevice, ConnectionState> toolDevice) {

        if (shouldShowDeviceLostConnectionInfo(toolDevice) && !isInstallInProgress()) {
            mView.showInfo(ToolDashboardView.INFO_DEVICE_LOST_CONNECTION, toolDevice.first);
        }

        if (toolDevice.second == ConnectionState.OPENED && mView.isInfoDialogShowing()) {
            mView.closeInfoDialog();
        }

        if (toolDevice.second == ConnectionState.OPENING || toolDevice.second == ConnectionState.OPENED) {
            mView.hideInfo(ToolDashboardView.INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE);
        }
    }

    /**
     * Removes any pending post before adding a new one, so repeated calls leave exactly one poll
     * scheduled. With no handler, after onStopped, nothing is scheduled.
     */
    private void refreshDelayed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, mIsTool ? ToolDashboardPresenter.TOOL_REFRESH_INTERVAL : ToolDashboardPresenter.FLOODLIGHT_REFRESH_INTERVAL);
        }
    }

    /**
     * The notification and connection streams are added to mGlobalSubscription only after the
     * controller arrives. The floodlight-connections stream is added at once. Each notification
     * replaces the cached device.
     */
    private void requestFloodlightUpdates() {
        FloodlightAPI.getDeviceController(mDeviceId)
                .subscribe(new Subscriber<FloodlightController>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        }
                    }

                    @Override
                    public void onNext(FloodlightController floodlightController) {
                        mGlobalSubscription.add(
                                floodlightController.requestNotifications()
                                        .subscribe(new Subscriber<FloodlightDevice>() {
                                            @Override
                                            public void onCompleted() {
                                                //do nothing
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (e instanceof BluetoothNotEnabledException) {
                                                    mView.showError("error_bluetooth_not_enabled");
                                                } else {
                                                    mView.showError("error_bluetooth_transferred");
                                                }
                                            }

                                            @Override
                                            public void onNext(FloodlightDevice floodlightDevice) {
                                                mCachedDevice = floodlightDevice;
                                                mView.updateView(floodlightDevice);
                                            }
                                        }));
                        mGlobalSubscription.add(floodlightController.observeConnection()
                                .subscribe(new ToolDashboardAction(ToolDashboardPresenter.this, 6)::call_2));
                    }
                });

        mGlobalSubscription.add(FloodlightAPI.requestFloodlightConnections()
                .subscribe(new ToolDashboardAction(ToolDashboardPresenter.this, 1)::call_2));
    }

    private void requestToolUpdates() {

        // Live tool data replaces the cached device and redraws the view. Stream errors show a
        // message but do not restart the stream.
        ToolsAPI.getDeviceController(mDeviceId)
                .subscribe(new Subscriber<ToolController>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        }
                    }

                    @Override
                    public void onNext(ToolController toolController) {
                        mGlobalSubscription.add(
                                toolController.requestToolDataUpdates()
                                        .subscribe(new Subscriber<ToolDevice>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof BluetoothNotEnabledException) {
                                        mView.showError("error_bluetooth_not_enabled");
                                    } else {
                                        mView.showError("error_bluetooth_transferred");
                                    }
                                }

                                @Override
                                public void onNext(ToolDevice toolDevice) {
                                    mCachedDevice = toolDevice;
                                    mView.updateView(toolDevice);
                                }
                            }));
                    }
                });

        // Alerts are enabled only on the tool path; floodlights never start the alert stream.
        enableToolAlerts(true);

        mGlobalSubscription.add(ToolsAPI.requestToolConnections()
                .subscribe(new ToolDashboardAction(ToolDashboardPresenter.this, 0)::call_2));
    }

    /**
     * The alert badge uses info code -3 with the count; onStopped passes 0 to reset it.
     */
    private void setAlertCounter(int counter) {
        mView.showInfo(-3, counter);
    }

    /**
     * Only FAILED states count. For STP tools the info is shown only when autoConnect is on and
     * the scan info reports the tool awake; every other tool always gets it.
     */
    private boolean shouldShowDeviceLostConnectionInfo(Pair<ToolDevice, ConnectionState> toolDevice) {
        if (toolDevice.second == ConnectionState.FAILED) {
            if (BleModuleUtil.isStpTool(toolDevice.first.bleModuleVariant)) {
                return toolDevice.first.autoConnect && toolDevice.first.toolScanInfo.isEloAwake;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown once per presenter, and not for devices with INACTIVE_SAVED status. For example, a
     * coinLow device in ACTIVE_SAVED status triggers it the first time only.
     */
    private void showCoinCellIfEmpty(Device device) {
        if (device.coinLow && mShouldBeShowCoinLow && device.status != DeviceStatus.INACTIVE_SAVED) {
            mShouldBeShowCoinLow = false;
            mView.showInfo(ToolDashboardView.INFO_COIN_LOW);
        }
    }

    /**
     * Features that need on-tool confirmation use the confirm-changes info; all others use the
     * loading indicator with a second argument of 2.
     */
    private void showLoadingForFeature(Feature<?> feature, Device device, boolean value) {
        if (this.isConfirmationRequiredForFeature(feature, device)) {
            mView.showInfo(ToolDashboardView.INFO_CONFIRM_CHANGES, value);
        } else {
            mView.showLoading(value, 2);
        }
    }

    /**
     * The batch counterpart of showLoadingForFeature, choosing by the precomputed confirmation
     * flag instead of by feature type.
     */
    private void showLoadingMessage(boolean show, boolean isUserConfirmationNeeded) {
        if (isUserConfirmationNeeded) {
            mView.showInfo(ToolDashboardView.INFO_CONFIRM_CHANGES, show);
        } else {
            mView.showLoading(show, 2);
        }
    }

    public static Observable unlockFloodlightWithPin(int pin, FloodlightController controller) {
        // Requests the device from the floodlight controller first, so the unlock step gets the
        // current device along with the pin.
        return controller.requestDevice()
                .flatMap(new FloodlightDeviceMapper(controller, pin, 2));
    }

    public static void showLoadingMessageDone(ToolDashboardPresenter _this, boolean isVisible) {
        _this.showLoadingMessage(false, isVisible);
    }

    public static Observable installFirmware2(ToolController controller, ToolDevice device) {
        return ((ToolControllerGen2) controller).installFirmware();
    }

    public static void writeFeatureSafely(ToolDashboardPresenter _this, Feature<?> feature) {
        _this.writeFeature(feature);
    }

    /**
     * Timeouts and RequestFailedException become IgnoreMessageException, so writeMixedFeature's
     * error handler shows no message for them. Any other error passes through unchanged.
     */
    public static Observable mapHmiNotConfirmedError(ToolDashboardPresenter _this, Throwable throwable) {
        if (_this.isHmiNotConfirmedError(throwable)) {
            return rx.Observable.error(new IgnoreMessageException());
        }
        return rx.Observable.error(throwable);
    }

    public static void writeFloodlightFeatureDirect(ToolDashboardPresenter _this, Feature<?> feature) {
        _this.writeFloodlightFeature(feature);
    }

    public static Boolean shouldConnectLight(boolean connect, FloodlightDevice device) {
        // A disconnect always passes; a connect passes only when the device should connect.
        return !connect || device.shouldConnectWithDevice();
    }

    public static void writeMultipleFeaturesDirect(ToolDashboardPresenter _this, List<Feature<?>> features) {
        _this.writeMultipleFeatures(features);
    }

    public static void refreshNow(ToolDashboardPresenter _this) {
        _this.refreshImpl(false);
    }

    public static Observable refreshFloodlightFeaturesForDevice(ToolDashboardPresenter _this, FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(_this.mDeviceId).flatMap(new DeviceLoader(20, _this, device));
    }

    public static void applyAlertCounter(ToolDashboardPresenter _this, int counter) {
        _this.setAlertCounter(counter);
    }

    public static Observable loadMixedFeatureState(ToolDashboardPresenter _this, Feature<?> feature, ToolFeatures features) {
        // Hides the feature's loading indicator and emits the given features unchanged.
        _this.showLoadingForFeature(feature, _this.mCachedDevice, false);
        return rx.Observable.just(features);
    }

    public static void showCoinCellIfEmptyFor(ToolDashboardPresenter _this, Device device) {
        _this.showCoinCellIfEmpty(device);
    }

    public static void refreshDelayedFor(ToolDashboardPresenter _this) {
        _this.refreshDelayed();
    }

    /**
     * Keeps only the alerts that ToolAlertType.filterAlertBasedOnType accepts, in their original
     * order, in a new list; the input list is not changed.
     */
    public static List filterAlertsByType(List<ToolAlert> toolAlerts) {
        final List<ToolAlert> unHiddenAlerts = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (ToolAlertType.filterAlertBasedOnType(alert)) {
                unHiddenAlerts.add(alert);
            }
        }
        return unHiddenAlerts;
    }

    public static void askForAuthorization(ToolDashboardPresenter _this, ToolDevice toolDevice) {
        _this.askForAuthorizationIfMissing(toolDevice);
    }

    /**
     * Prompts only when the tool asks for the banner, no prompt has been shown in this start and
     * the tool was not just added to the list. Showing it clears the flag so it appears once.
     */
    private void askForAuthorizationIfMissing(ToolDevice toolDevice) {
        if (toolDevice.shouldDisplayNotAuthorizedBanner() && showAuthorizationAlert && !mView.isToolJustAddedToList()) {
            mView.showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDeviceId);
            showAuthorizationAlert = false;
        }
    }

    public static void cleanFeaturesList2(ToolDashboardPresenter _this) {
        _this.cleanFeaturesList();
    }

    public static void handleAccessLevelError(ToolDashboardPresenter _this, Feature<?> feature) {
        _this.handleAccessLevelErrorForFeature(feature);
    }

    public static boolean isAppAllowedToChangeParamsFor(ToolDashboardPresenter _this) {
        return _this.isAppAllowedToChangeParams();
    }

    public static void writeToolFeatureDirect(ToolDashboardPresenter _this, Feature<?> feature) {
        _this.writeToolFeature(feature);
    }

    public static boolean isConfirmationRequiredFor(ToolDashboardPresenter _this, Feature<?> feature, Device cachedDevice) {
        return _this.isConfirmationRequiredForFeature(feature, cachedDevice);
    }

    public static void showLoadingForFeatureDone(ToolDashboardPresenter _this, Feature<?> feature, Device cachedDevice) {
        _this.showLoadingForFeature(feature, cachedDevice, false);
    }

    public static void handleMixedFeatureError(ToolDashboardPresenter _this, Feature<?> originalFeature, Throwable throwable) {
        // Always hides the feature's loading indicator. The not-confirmed message appears only for
        // timeout or RequestFailedException errors while the app may change parameters.
        _this.showLoadingForFeature(originalFeature, _this.mCachedDevice, false);

        if (_this.isAppAllowedToChangeParams() && _this.isHmiNotConfirmedError(throwable)) {
            _this.mView.showError("error_setting_not_confirmed");
        }
    }

    /**
     * If at least one sub-feature needs no confirmation, the parent feature is written once with
     * loading shown. Otherwise the incoming features pass through and nothing is written.
     */
    public static Observable applyMixedFeatureIfNeeded(ToolDashboardPresenter _this, List<Feature> features, Feature<?> parentFeature, ToolController controller, ToolFeatures toolFeatures) {
        if (_this.hasSubFeaturesWithoutConfirmation(features)) {
            _this.showLoadingForFeature(parentFeature, _this.mCachedDevice, true);
            return controller.applyFeature(parentFeature);
        } else {
            return rx.Observable.just(toolFeatures);
        }
    }

    /**
     * Each connect started here raises connectionsCounter, which refreshFloodlightFeatures checks
     * to stop polling after two attempts. The device is always emitted unchanged.
     */
    public static Observable refreshFloodlightDevice(ToolDashboardPresenter _this, FloodlightDevice floodlightDevice, FloodlightController controller) {
        if (!controller.isConnected() && floodlightDevice.shouldAutomaticallyConnectWithDevice()) {
            controller.connect(true, false);
            _this.connectionsCounter++;
        }
        return rx.Observable.just(floodlightDevice);
    }

    /**
     * These bridges pass connection pairs to the private tool and floodlight connection handlers.
     */
    public static void handleToolConnectionPair(ToolDashboardPresenter _this, Pair<ToolDevice, ConnectionState> value) {
        _this.onToolConnectionChanged(value);
    }

    public static void handleFloodlightConnectionPair(ToolDashboardPresenter _this, Pair<FloodlightDevice, ConnectionState> value) {
        _this.onFloodlightConnectionChanged(value);
    }

}
