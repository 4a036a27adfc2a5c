/*
 * Runs a tool settings screen with four jobs: a repeating refresh that counts connected, saved STP
 * tools with pending firmware updates, disconnecting all tools and floodlights, factory-resetting
 * connected tools, and installing firmware on every eligible tool. onStarted creates the Handler
 * and starts the refresh. Each successful refresh posts the next one after TIMEOUT, and onStopped
 * removes it. Disconnect and reset stop the refresh and start it again through refreshImpl when
 * they end. A firmware batch creates five AtomicInteger counters. checkIfInstallProcessFinished
 * reads them to pick the message shown, then sets them to null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SwitchFunctionAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSettingsView;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ToolSettingsPresenter extends BasePresenter<ToolSettingsView> {

    /**
     * Delay in milliseconds between refresh passes, used by refreshDelayed.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Non-null only between onStarted and onStopped; while null, refreshDelayed posts nothing and
     * the refresh stops repeating.
     */
    private Handler mHandler;

    /**
     * The outer firmware batch chain; onDestroy cancels it through cancelInstallSubscription.
     */
    private Subscription mInstallSoftwareSubscription;
    /**
     * Holds only the most recent refresh pass, since each refreshImpl call overwrites it;
     * cancelRefresh unsubscribes that one.
     */
    private Subscription mRequestSubscription;

    /**
     * The five counters exist only during a firmware batch: created in
     * updateFirmwareForAllConnectedTools and set to null when checkIfInstallProcessFinished sees
     * the batch end.
     */
    private AtomicInteger counterFailedUpdates;
    private AtomicInteger counterSucceededUpdates;
    private AtomicInteger counterUpdatesTriggered;

    /**
     * Tools whose eligibility check returned null or false.
     */
    private AtomicInteger counterToolsNotEligible;

    /**
     * Tools that passed the batch filter, counted before the eligibility check, so it equals
     * triggered plus not eligible once all checks are done.
     */
    private AtomicInteger counterToolsWithUpdatesPending;

    /**
     * Set to true by the matching disconnect chain's onCompleted; the result is shown only when
     * both are true.
     */
    private boolean lightsDisconnected;
    private boolean toolsDisconnected;

    public ToolSettingsPresenter() {
        super(ToolSettingsView.class);
    }

    /**
     * Nulls the field after unsubscribing, so a second call does nothing.
     */
    private void cancelInstallSubscription() {
        if (mInstallSoftwareSubscription != null) {
            mInstallSoftwareSubscription.unsubscribe();
            mInstallSoftwareSubscription = null;
        }
    }

    /**
     * True when every pending tool was rejected and no install started, e.g. pending 2, not
     * eligible 2, triggered 0. With no matching tools all three are 0, so it is true then as well.
     */
    private boolean areOnlyNotEligibleTools() {
        return counterToolsWithUpdatesPending.get() == counterToolsNotEligible.get()
                && counterUpdatesTriggered.get() == 0;
    }

    /**
     * Every pending tool got an install and each one succeeded, e.g. pending 2, triggered 2,
     * succeeded 2, failed 0.
     */
    private boolean isInstallForAllCompleted() {
        return counterToolsWithUpdatesPending.get() == counterUpdatesTriggered.get()
                && areTriggeredUpdatesSuccessful();
    }

    /**
     * A mixed outcome: some tools rejected while at least one install succeeded, or every pending
     * tool triggered with failures above 0 but below the triggered count, e.g. pending 3,
     * triggered 3, failed 1.
     */
    private boolean isInstallForAllIncomplete() {
        return (counterToolsNotEligible.get() > 0 && counterSucceededUpdates.get() > 0)
                || (counterToolsWithUpdatesPending.get() == counterUpdatesTriggered.get()
                && counterFailedUpdates.get() > 0
                && counterFailedUpdates.get() < counterUpdatesTriggered.get());
    }

    /**
     * Every started install has reported a result, and each pending tool was either triggered or
     * rejected, e.g. pending 3, not eligible 1, triggered 2, succeeded 1, failed 1.
     */
    private boolean areTriggeredUpdatesCompleted() {
        return counterUpdatesTriggered.get() ==
                counterSucceededUpdates.get() + counterFailedUpdates.get()
                && counterUpdatesTriggered.get() + counterToolsNotEligible.get() ==
                    counterToolsWithUpdatesPending.get();
    }

    private boolean areTriggeredUpdatesSuccessful() {
        return counterUpdatesTriggered.get() == counterSucceededUpdates.get()
                && counterFailedUpdates.get() == 0;
    }

    /**
     * All started installs failed, while either every pending tool was triggered or some were
     * rejected; with triggered 0, failed 0 and some rejected this is also true, which is why the
     * not-eligible case is checked before it.
     */
    private boolean areTriggeredUpdatesFailed() {
        return (counterToolsWithUpdatesPending.get() == counterUpdatesTriggered.get()
                || counterToolsNotEligible.get() > 0)
                && counterFailedUpdates.get() == counterUpdatesTriggered.get();
    }

    /**
     * Several callbacks call this: each tool's status subscriber and the outer subscriber's
     * completion and error. The null check makes it do nothing once a batch has ended or the outer
     * error path cleared a counter.
     */
    private void checkIfInstallProcessFinished() {
        if (counterFailedUpdates != null && counterSucceededUpdates != null &&
                counterUpdatesTriggered != null && counterToolsWithUpdatesPending != null &&
                counterToolsNotEligible != null) {
            // The batch ends when all results are counted, or when every tool was rejected and
            // nothing was triggered.
            if (areTriggeredUpdatesCompleted() || areOnlyNotEligibleTools()) {
                mView.showLoading(false, 43);
                // The order of checks decides the message. Incomplete wins over the rest, and if
                // no case matches, loading is still hidden and updates are enabled without a
                // message.
                if (isInstallForAllIncomplete()) {
                    mView.showError("install_firmware_incomplete");
                } else if (areOnlyNotEligibleTools()) {
                    mView.showError("tool_not_eligible_for_firmware_update");
                } else if (areTriggeredUpdatesFailed()) {
                    mView.showError("install_firmware_failed");
                } else if (isInstallForAllCompleted()) {
                    mView.showInfo(OtaUpdateView.INFO_INSTALL_FIRMWARE_COMPLETE);
                }
                mView.enableToolUpdates(true);
                // Clearing the counters marks the batch as ended, so later calls from other
                // callbacks show nothing.
                counterFailedUpdates = null;
                counterSucceededUpdates = null;
                counterUpdatesTriggered = null;
                counterToolsNotEligible = null;
                counterToolsWithUpdatesPending = null;
            }
        }
    }

    public void disconnectConnectedDevices() {
        // Stops the refresh so it does not run during the disconnect; the two flags are reset
        // before both chains start, so each chain's completion waits for the other.
        cancelRefresh();
        mView.showLoading(true, 0);
        TealiumHelper.trackEvent("disconnectAllTools", null);
        toolsDisconnected = false;
        lightsDisconnected = false;
        disconnectTools();
        disconnectLights();
    }

    private void disconnectLights() {
        // Collects lights that auto-connect or are connected, and writes autoConnect false for
        // each in turn via concatWith. For each updated light it then fetches the controller and
        // calls connect(false, false) on those that report connected.
        FloodlightAPI.requestDevices().
                filter(device -> device.autoConnect || device.connected).
                toList().
                flatMap(devices -> {
                    // turn off auto connect for every light, one after another
                    Observable<FloodlightDevice> observable = Observable.empty();
                    for (FloodlightDevice device : devices) {
                        observable = observable.concatWith(FloodlightAPI.updateDevice(
                                FloodlightDevice.builder().setFrom(device).setAutoConnect(false).build()));
                    }
                    return observable;
                }).
                flatMap(device -> FloodlightAPI.getDeviceController(
                        !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id)).
                flatMap(controller -> {
                    if (controller.isConnected()) {
                        controller.connect(false, false);
                    }
                    // Emits nothing, so the subscriber learns only of completion or an error.
                    return Observable.<ConnectionState>empty();
                }).
                subscribe(new Subscriber<ConnectionState>() {
                    @Override
                    public void onCompleted() {
                        // Whichever of the two chains completes second shows the result and starts
                        // the refresh again.
                        lightsDisconnected = true;
                        if (toolsDisconnected && lightsDisconnected) {
                            mView.showLoading(false, 0);
                            mView.showInfo(ToolSettingsView.INFO_DEVICE_DISCONNECTED);
                            mView.showError("");
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, this chain does not count as finished, so no success is shown
                        // later, and the refresh runs without waiting for the other chain.
                        lightsDisconnected = false;
                        mView.showLoading(false, 0);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (!ToolSettingsPresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }

                    @Override
                    public void onNext(ConnectionState connectionState) {

                    }
                });
    }

    private void disconnectTools() {
        // Same steps as disconnectLights for tools, except that each rebuilt device keeps its
        // toolType through the builder.
        ToolsAPI.requestDevices().filter(device -> device.autoConnect || device.connected).
                toList().
                flatMap(devices -> {
                    // turn off auto connect for every tool, one after another
                    Observable<ToolDevice> observable = Observable.empty();
                    for (ToolDevice device : devices) {
                        observable = observable.concatWith(ToolsAPI.updateDevice(
                                ToolDevice.builder(device.toolType).setFrom(device).setAutoConnect(false).build()));
                    }
                    return observable;
                }).
                flatMap(device -> ToolsAPI.getDeviceController(
                        !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id)).
                flatMap(controller -> {
                    if (controller.isConnected()) {
                        controller.connect(false, false);
                    }
                    return Observable.<ConnectionState>empty();
                }).
                subscribe(new Subscriber<ConnectionState>() {
                    @Override
                    public void onCompleted() {
                        toolsDisconnected = true;
                        if (toolsDisconnected && lightsDisconnected) {
                            mView.showLoading(false, 0);
                            mView.showInfo(ToolSettingsView.INFO_DEVICE_DISCONNECTED);
                            mView.showError("");
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handled the same way as the light chain's error path.
                        toolsDisconnected = false;
                        mView.showLoading(false, 0);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (!ToolSettingsPresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }

                    @Override
                    public void onNext(ConnectionState connectionState) {

                    }
                });
    }

    public void resetConnectedTools() {
        // Takes connected devices from requestDevicesFromSet and applies FactoryResetFeature(TRUE)
        // to every controller that reports connected. Because flatMap passes the first error on,
        // one failing tool ends the whole chain through onError.
        cancelRefresh();
        mView.showLoading(true, 2);
        ToolsAPI.requestDevicesFromSet().
                filter(device -> device.connected).
                flatMap(device -> ToolsAPI.getDeviceController(
                        !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id)).
                flatMap(controller -> {
                    if (controller.isConnected()) {
                        return controller.applyFeature(new FactoryResetFeature(Boolean.TRUE));
                    }
                    return Observable.<ToolFeatures>empty();
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ToolFeatures>() {
                    @Override
                    public void onCompleted() {
                        // Loading code 2 is shown and hidden for this job only; both end paths
                        // restart the refresh.
                        mView.showLoading(false, 2);
                        mView.showInfo(ToolSettingsView.INFO_DEVICE_RESET);
                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 2);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (!ToolSettingsPresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }
                        refreshImpl();
                    }

                    @Override
                    public void onNext(ToolFeatures toolFeaturesset) {

                    }
                });
    }

    public void updateFirmwareForAllConnectedTools() {
        // Updates stay disabled and the counters start from zero for this batch before any device
        // is read.
        mView.enableToolUpdates(false);
        counterUpdatesTriggered = new AtomicInteger();
        counterSucceededUpdates = new AtomicInteger();
        counterFailedUpdates = new AtomicInteger();
        counterToolsNotEligible = new AtomicInteger();
        counterToolsWithUpdatesPending = new AtomicInteger();
        mView.showLoading(true, 43);
        // Only connected STP tools with a pending update enter the batch.
        mInstallSoftwareSubscription = ToolsAPI.requestDevicesFromSet()
                .filter(device -> device.isConnected() && device.hasFirmwareUpdatePending()
                        && BleModuleUtil.isStpTool(device.bleModuleVariant))
                .flatMap(device -> {
                    // Counted before eligibility is known, so rejected tools still count as
                    // pending.
                    counterToolsWithUpdatesPending.incrementAndGet();
                    return ToolsAPI.isToolEligibleForFirmwareUpdate(device.toolUniqueId).flatMap(eligible -> {
                        // A null result is treated like false: the tool is counted as not eligible
                        // and dropped.
                        if (eligible != null && eligible) {
                            return Observable.just(device);
                        }
                        counterToolsNotEligible.incrementAndGet();
                        return Observable.<ToolDevice>empty();
                    });
                })
                .flatMap(device -> ToolsAPI.getDeviceController(device.toolUniqueId))
                .filter((Func1<ToolController, Boolean>) new SwitchFunctionAdapter(7))
                .flatMap(controller -> {
                    // Counted when the install starts, before any result, so completion checks
                    // compare results against it.
                    counterUpdatesTriggered.incrementAndGet();
                    return ((ToolControllerGen2) controller).installFirmware()
                            .flatMap(device -> Observable.just(new Pair<ToolController, ToolDevice>(controller, device)));
                })
                .delay(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pair -> {
                    // If the controller is not connected, it calls connect(true, false) before the
                    // status is awaited.
                    if (!pair.first.isConnected()) {
                        pair.first.connect(true, false);
                    }
                    mView.enableToolUpdates(true);
                    // wait for the result of the installation on the tool
                    ((ToolControllerGen2) pair.first).observeSoftwareUpdateStatus().take(1).timeout(45L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SoftwareUpdateStatus>() {
                        @Override
                        public void onCompleted() {
                            checkIfInstallProcessFinished();
                        }

                        @Override
                        public void onError(Throwable e) {
                            counterFailedUpdates.incrementAndGet();
                            checkIfInstallProcessFinished();
                        }

                        @Override
                        public void onNext(SoftwareUpdateStatus status) {
                            // A status that reports no success counts as a failed update.
                            if (status.isSoftwareInstallSuccessful()) {
                                counterSucceededUpdates.incrementAndGet();
                                return;
                            }
                            counterFailedUpdates.incrementAndGet();
                        }
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<ToolController, ToolDevice>>() {
                    @Override
                    public void onCompleted() {
                        // The outer chain can complete before the per-tool results arrive, in
                        // which case this call finds the batch unfinished and the last status
                        // callback ends it.
                        checkIfInstallProcessFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 43);
                        // The outer chain ends here, so the control is enabled again. Once an
                        // install was triggered, the error counts as one failed update; before
                        // that, the batch ends and no batch result replaces the error.
                        mView.enableToolUpdates(true);
                        if (counterUpdatesTriggered.get() > 0) {
                            counterFailedUpdates.incrementAndGet();
                        } else {
                            counterToolsWithUpdatesPending = null;
                        }
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            ToolSettingsPresenter.super.handleError(e);
                        }

                        checkIfInstallProcessFinished();
                    }

                    @Override
                    public void onNext(Pair<ToolController, ToolDevice> toolDevice) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the outer batch chain; each tool's status subscription is started
        // separately in doOnNext.
        cancelInstallSubscription();
    }

    @Override
    public void onStarted(boolean rotated) {
        // The Handler is created here so refreshDelayed can post again; the first pass runs at
        // once.
        mHandler = new Handler();
        refreshImpl();
    }

    @Override
    public void onStopped() {
        // Dropping the Handler after cancelling makes any refresh that is still running unable to
        // schedule another.
        cancelRefresh();
        mHandler = null;
    }

    /**
     * Removes the pending post and unsubscribes the current pass; the field is not cleared.
     */
    public void cancelRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
        }
    }

    /**
     * Public entry that starts a pass at once, for example after the loop stopped on an error.
     */
    public void startRefresh() {
        refreshImpl();
    }

    /**
     * Removing before posting keeps at most one pending refresh.
     */
    private void refreshDelayed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, TIMEOUT);
        }
    }

    /**
     * A single instance, so removeCallbacks can find the task that was posted.
     */
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshImpl();
        }
    };

    void refreshImpl() {
        // Each pass counts STP tools that are connected, ACTIVE_SAVED and have a pending update,
        // shows the count when the stream completes, and schedules the next pass.
        mRequestSubscription = ToolsAPI.requestDevices()
                .filter(device -> BleModuleUtil.isStpTool(device.bleModuleVariant))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {

                    // New for each pass, so the count starts at zero every time.
                    final AtomicInteger counterPendingUpdates = new AtomicInteger();
                    final List<String> toolsIdsWithPendingUpdate = new ArrayList<>();

                    @Override
                    public void onCompleted() {
                        mView.showPendingSoftwareUpdates(counterPendingUpdates.get());
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With Bluetooth off, or when the base class handles the error, no next
                        // pass is posted, so the loop stops until startRefresh or onStarted.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (!ToolSettingsPresenter.super.handleError(e)) {
                            refreshDelayed();
                        }
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        // Deduplicates by toolUniqueId: a tool emitted twice in one pass is
                        // counted once, so two emissions of one tool plus one other give a count
                        // of 2.
                        if (toolDevice.connected
                                && toolDevice.status == DeviceStatus.ACTIVE_SAVED
                                && toolDevice.hasFirmwareUpdatePending()
                                && !toolsIdsWithPendingUpdate.contains(toolDevice.toolUniqueId)) {
                            toolsIdsWithPendingUpdate.add(toolDevice.toolUniqueId);
                            counterPendingUpdates.incrementAndGet();
                        }
                    }
                });
    }

}
