/*
 * Drives a tool's detail screen. It loads the tool's stored record and live info through its
 * controller, pushes both to the view, and reloads them five seconds after each load while the
 * screen is started. Connection, bonding and tool-data streams also feed the view, and a
 * lost-connection notice appears when a tool fails unexpectedly. The class saves edited tool
 * details and runs a firmware install, which pauses the reload, checks that the tool is ready and
 * eligible, starts the install and then waits for the tool's update status. onStarted creates the
 * Handler that delayed reloads need, and onStopped clears it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.FirmwareUpdateNotPossibleException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.StpCommandFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolInfoView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory.SpecItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ToolInfoPresenter extends BasePresenter<ToolInfoView> {

    private static final int TIMEOUT = 5 * 1000;
    /**
     * One shared Runnable instance, so removeCallbacks in refreshDelayed and cancelRefresh can
     * find and drop a pending reload.
     */
    private final Runnable mRefreshTask = this::refreshImpl;
    private final String mDeviceId;
    /**
     * Passed to every factory made by getItemViewFactory, so item actions from the spec list reach
     * onSpecItemAction.
     */
    private final ItemViewHolder.OnActionListener<ToolSpecItem> onActionListener = this::onSpecItemAction;
    private Subscription mRequestSubscription;
    private Subscription deviceBondingSubscription;
    private Subscription installFirmwareSubscription;
    /**
     * Last device emitted by a successful refresh. It stays null until then, and the edit and
     * firmware paths read it.
     */
    private Device mCachedDevice;
    /**
     * Non-null only between onStarted and onStopped. While it is null, refreshDelayed schedules
     * nothing.
     */
    private Handler mHandler;
    /**
     * Holds the connection and tool-data subscriptions made by startToolNotifications and
     * ToolControllerListener, so stopToolNotifications can end them all at once.
     */
    private CompositeSubscription mGlobalSubscription;

    public ToolInfoPresenter(String deviceId) {
        super(ToolInfoView.class);
        mDeviceId = deviceId;

        // Bonding updates are subscribed for the presenter's whole life, not per start and stop.
        // onDestroy ends them.
        enableDeviceBondingUpdates(true);
    }

    public SpecItemViewFactory getItemViewFactory() {
        return new SpecItemViewFactory(onActionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        enableDeviceBondingUpdates(false);
        cancelFirmwareInstallSubscription();
    }

    public void onEditTool() {
        // Does nothing until a refresh has delivered a device. The device's class name is passed
        // along with the id.
        if (mCachedDevice != null) {
            mView.go("navigation://app.com/tool/devices/{deviceId}/edit", mDeviceId, mCachedDevice.getClass().getName());
        }
    }


    @Override
    public void onStarted(boolean shouldReload) {
        // Each start gets a new Handler, created on the calling thread, for the delayed reloads.
        mHandler = new Handler();
        refresh();
        startToolNotifications();
    }

    @Override
    public void onStopped() {
        stopToolNotifications();
        // Drops any pending delayed reload and the running request before the Handler is cleared.
        cancelRefresh();
        mHandler = null;
    }

    public void refresh() {
        // Unlike refreshImpl, this shows the loading state first. It is used for user- and
        // connection-triggered reloads.
        mView.showLoading(true);
        refreshImpl();
    }

    public void startToolNotifications() {
        mGlobalSubscription = new CompositeSubscription();
        // The controller subscription is not added to the composite. The listener adds the
        // controller's inner streams to it when the controller arrives.
        ToolsAPI.getDeviceController(mDeviceId)
                .subscribe(new ToolControllerListener(this));

        mGlobalSubscription.add(ToolsAPI.requestToolConnections()
                .subscribe(this::onToolConnectionStateChanged));
    }


    public void stopToolNotifications() {
        if (mGlobalSubscription != null) {
            mGlobalSubscription.unsubscribe();
            mGlobalSubscription = null;
        }
    }

    void onToolConnectionStateChanged(Pair<ToolDevice, ConnectionState> toolDeviceConnectionStatePair) {
        // Both checks run on every event, so a FAILED event can open the notice and a later OPENED
        // event closes it.
        if (shouldShowDeviceLostConnectionInfo(toolDeviceConnectionStatePair)) {
            mView.showInfo(ToolInfoView.INFO_DEVICE_LOST_CONNECTION,
                    toolDeviceConnectionStatePair.first);
        }

        // if we get another (re)connected event while showing the lost connection dialog
        // we will dismiss it because it is no longer true that we have lost connection
        // to the device.
        if (toolDeviceConnectionStatePair.second == ConnectionState.OPENED
                && mView.isInfoDialogShowing()) {
            mView.closeInfoDialog();
        }
    }

    private boolean shouldShowDeviceLostConnectionInfo(Pair<ToolDevice, ConnectionState> p) {
        // We lost connection in an unexpected way
        if (p.second == ConnectionState.FAILED) {

            // STP tools only count as lost while auto-connect is on and the tool is awake
            if (BleModuleUtil.isStpTool(p.first.bleModuleVariant)) {
                // Example: an STP tool with autoConnect true and isEloAwake false gives false.
                // With autoConnect false it is false whatever the wake state. A FAILED event from
                // a non-STP tool always gives true.
                return p.first.autoConnect
                        ? p.first.toolScanInfo.isEloAwake
                        : false;
            }

            return true;
        }
        return false;
    }

    private boolean isInstallInProgress() {
        // True only while the install subscription exists and has not been unsubscribed, whether
        // by completion, error or cancellation.
        return installFirmwareSubscription != null && !installFirmwareSubscription.isUnsubscribed();
    }

    private void refreshDelayed() {
        if (mHandler != null) {
            // Removing first keeps at most one reload pending, so repeated calls only push the
            // five-second deadline back.
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 5000);
        }
    }

    void refreshImpl() {
        // Cancelling first ensures only one device-and-info request runs, and no delayed reload
        // fires on top of it.
        cancelRefresh();

        mRequestSubscription = ToolsAPI.getDeviceController(mDeviceId)
                .flatMap(this::requestDeviceAndInfo)
                .subscribe(new Subscriber<Pair<ToolDevice, ToolInfo>>() {
                    // Tracks whether combineLatest produced at least one pair before completing.
                    boolean mHasEmitted;

                    @Override
                    public void onCompleted() {
                        mView.showError("");
                        // If the stream completed without a pair, one source finished before the
                        // other emitted, so the request is retried at once instead of after the
                        // delay.
                        if (mHasEmitted) {
                            mView.showLoading(false);
                            refreshDelayed();
                        } else {
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // A disabled Bluetooth adapter ends the reload cycle. No delayed refresh
                        // is scheduled, so only a later refresh call restarts it.
                        if(e instanceof BluetoothNotEnabledException){
                            mView.showError("error_bluetooth_not_enabled");
                            return;
                        }

                        if(e instanceof DeviceNotConnectedException){
                            refreshDelayed();
                            return;
                        }

                        // refresh delayed in case of timeout
                        if(e instanceof TimeoutException){
                            refreshDelayed();
                            return;
                        }

                        // Errors that handleError does not report as handled keep the reload cycle
                        // going.
                        if (!handleError(e)) {
                            refreshDelayed();
                        }
                    }

                    @Override
                    public void onNext(Pair<ToolDevice, ToolInfo> pair) {
                        mHasEmitted = true;
                        mView.showLoading(false);
                        // Caching here lets onEditTool and the firmware flow work with the latest
                        // device.
                        mCachedDevice = pair.first;
                        mView.updateView(pair.first, pair.second);
                    }
                });
    }

    private void cancelRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }

        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
        }
    }

    private void updateFirmwareIfToolIsEligible(Boolean isEligible) {
        // A null eligibility counts as not eligible.
        if (isEligible != null && isEligible) {
            triggerFirmwareInstall();
        } else {
            mView.showError("tool_not_eligible_for_firmware_update");
        }
    }

    public void triggerFirmwareInstall() {
        /* pause tool data refresh */
        cancelRefresh();
        /* stop updates on connection state changes */
        mView.enableConnectionStatusUpdates(false);

        // Prefers the user-given name. An empty or null name falls back to the tool type's factory
        // name.
        String toolName = !TextUtils.isEmpty(mCachedDevice.name) ? mCachedDevice.name : mCachedDevice.toolType.factoryName;

        mView.showLoading(true, 42, mCachedDevice.bleModuleVariant, toolName);

        // Stored so isInstallInProgress can stop connection-driven refreshes while the install
        // runs and onDestroy can cancel it.
        installFirmwareSubscription = ToolsAPI.getDeviceController(mDeviceId)
                .flatMap((ToolController controller) -> startFirmwareInstall(controller, toolName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolDevice>() {
                    // Set on the first emission. Without one, the install never started.
                    boolean mHasEmitted;

                    @Override
                    public void onCompleted() {
                        // No emission means startFirmwareInstall's filter dropped the device
                        // because the tool was not ready. The UI is restored and the reload
                        // resumes. When a device was emitted, observeFirmwareInstall owns the
                        // final UI instead.
                        if (!mHasEmitted) {
                            mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);
                            mView.enableConnectionStatusUpdates(true);
                            /* refresh tool data again */
                            refreshImpl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof StpCommandFailedException || e instanceof TimeoutException) {
                            // A failed STP command and a timeout both appear to the user as a
                            // failed install.
                            mView.showError("install_firmware_failed");
                        } else if (e instanceof FirmwareUpdateNotPossibleException) {
                            // Raised by requireFirmwareUpdateAllowed when the eligibility check
                            // returns false.
                            mView.showError("tool_not_eligible_for_firmware_update");
                        } else {
                            handleError(e);
                        }

                        // Every error path restores connection updates and restarts the reload,
                        // mirroring the no-emission completion case.
                        mView.enableConnectionStatusUpdates(true);
                        /* refresh tool data again */
                        refreshImpl();
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        mHasEmitted = true;
                    }
                });
    }

    private void askUserToConfirmFirmwareUpdate(ToolDevice toolDevice, Boolean isEligible) {
        // Nothing is shown when the tool is not eligible or eligibility is null.
        if (isEligible != null && isEligible) {
            mView.showInfo(OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE, toolDevice.bleModuleVariant, toolDevice.softUpdateStatus.mSoftVersion);
        }
    }

    public void updateToolDevice(final ToolDevice toolDevice, String serial, String toolBareNumber,
                                 long productionDate) {

        // The reload is paused so it does not overlap the save. Both outcomes restart it with
        // refreshImpl.
        cancelRefresh();
        mView.showLoading(true);

        // Copies every field of the given device through the builder and overrides only serial,
        // bare number and production date.
        ToolsAPI.updateDevice(ToolDevice
                .builder(toolDevice.toolType).setFrom(toolDevice)
                .setSerialNumber(serial)
                .setBareNumber(toolBareNumber)
                .setProductionDate(productionDate)
                .build())
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshImpl();
                        // Errors without a message only refresh, with no text shown.
                        if(e.getMessage() != null){
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {

                    }
                });

    }

    public void checkIfDeviceIsEligibleForFirmwareUpdate(final ToolDevice toolDevice, final boolean updateFirmware) {
        // Results are moved to the main thread because they drive view calls and, on the install
        // path, triggerFirmwareInstall.
        ToolsAPI.isToolEligibleForFirmwareUpdate(toolDevice.toolUniqueId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed eligibility check is only logged, so the user sees neither the
                        // confirmation nor an error.
                        Timber.e("Error checking if device is eligible for firmware update %s", e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isEligible) {
                        // With updateFirmware true the install starts at once when the tool is
                        // eligible. Otherwise eligibility only decides whether to ask the user
                        // first.
                        if (updateFirmware) {
                            updateFirmwareIfToolIsEligible(isEligible);
                        } else {
                            askUserToConfirmFirmwareUpdate(toolDevice, isEligible);
                        }
                    }
                });
    }

    void onSpecItemAction(final int actionId, ToolSpecItem toolSpecItem, Object[] args) {
        // Only action 0 is handled. Any other action id is ignored.
        switch (actionId) {
            // show the help for the item
            case 0:
                mView.showHelpForItem(toolSpecItem);
                break;
        }
    }

    private void enableDeviceBondingUpdates(final boolean enabled) {
        if (enabled) {
            // Every bonding state change reaches the view. Errors and completion are ignored,
            // after which no further updates arrive.
            deviceBondingSubscription = ToolsAPI.requestDeviceBondingStates().subscribe(new Subscriber<DeviceBondingState>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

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

    private void cancelFirmwareInstallSubscription() {
        if (installFirmwareSubscription != null) {
            installFirmwareSubscription.unsubscribe();
            installFirmwareSubscription = null;
        }
    }

    Observable<Pair<ToolDevice, ToolInfo>> requestDeviceAndInfo(ToolController controller) {
        // combineLatest waits until both the stored device and the controller info have emitted,
        // then emits a new pair whenever either one changes. If one source completes empty,
        // nothing is emitted.
        return Observable.combineLatest(ToolsAPI.requestDevice(mDeviceId),
                controller.requestInfo(), (t1, t2) -> new Pair<>(t1, t2));
    }

    private void cancelDeviceBondingSubscription() {
        if (deviceBondingSubscription != null) {
            deviceBondingSubscription.unsubscribe();
            deviceBondingSubscription = null;
        }
    }

    static Boolean isToolReadyForUpdate(ToolController controller, ToolDevice toolDevice) {
        // A tool counts as ready when its controller is connected or its stored status is
        // ACTIVE_SAVED, even while disconnected.
        return controller.isConnected() || toolDevice.status == DeviceStatus.ACTIVE_SAVED;
    }

    static Observable<ToolDevice> requireFirmwareUpdateAllowed(ToolDevice device, Boolean isReady) {
        // Receives the eligibility result from checkFirmwareEligibility. False turns the stream
        // into an error instead of silently ending it.
        if (isReady) {
            return Observable.just(device);
        }

        return Observable.error(new FirmwareUpdateNotPossibleException());
    }

    public static Observable<ToolDevice> checkFirmwareEligibility(final ToolDevice toolDevice) {
        return ToolsAPI.isToolEligibleForFirmwareUpdate(toolDevice.toolUniqueId)
                .flatMap(isEligible -> requireFirmwareUpdateAllowed(toolDevice, isEligible));
    }

    static Observable<ToolDevice> installFirmware(ToolController controller, ToolDevice toolDevice) {
        // The controller is cast to ToolControllerGen2, so this call needs a controller of that
        // type.
        return ((ToolControllerGen2) controller).installFirmware();
    }

    /*
     * Loads the device, checks that it is ready and eligible, starts the installation
     * and, after a short delay, waits for the software update status.
     */
    private Observable<ToolDevice> startFirmwareInstall(final ToolController controller, final String toolName) {
        return ToolsAPI.requestDevice(mDeviceId)
                .first()
                .filter((toolDevice) -> isToolReadyForUpdate(controller, toolDevice))
                .flatMap(ToolInfoPresenter::checkFirmwareEligibility)
                .flatMap(toolDevice -> installFirmware(controller, toolDevice))
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(toolDevice -> observeFirmwareInstall(controller, toolName));
    }

    private void observeFirmwareInstall(final ToolController controller, final String toolName){
        // Reconnects if the install left the tool disconnected, so the status stream below can
        // deliver.
        if (!controller.isConnected()) {
            controller.connect(true, false);
        }
        // Reloads tool data once before waiting for the update status.
        refreshImpl();

        ((ToolControllerGen2) controller).observeSoftwareUpdateStatus()
                .take(1)
                .timeout(45, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SoftwareUpdateStatus>() {
                    @Override
                    public void onCompleted() {
                        /* resume connection updates */
                        mView.enableConnectionStatusUpdates(true);
                        /* refresh tool data again */
                        refreshDelayed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);
                        mView.showError("install_firmware_failed");

                        /* resume connection updates */
                        mView.enableConnectionStatusUpdates(true);
                        /* refresh tool data again */
                        refreshDelayed();
                    }

                    @Override
                    public void onNext(SoftwareUpdateStatus status) {
                        mView.showLoading(false, 42, mCachedDevice.bleModuleVariant, toolName);

                        // The loading state is cleared before the result is shown either way.
                        // Connection updates and reload resume in onCompleted after this single
                        // item.
                        if (status.isSoftwareInstallSuccessful()) {
                            mView.showInfo(OtaUpdateView.INFO_INSTALL_FIRMWARE_COMPLETE);
                        } else {
                            mView.showError("install_firmware_failed");
                        }
                    }
                });
    }

    /**
     * Static nested class that reaches the presenter only through the reference it is given. It
     * reacts to the controller stream that startToolNotifications opens.
     */
    static final class ToolControllerListener extends Subscriber<ToolController> {

        final ToolInfoPresenter presenter;

        public ToolControllerListener(final ToolInfoPresenter toolInfoPresenter) {
            presenter = toolInfoPresenter;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Bluetooth being off is shown directly. Any other error goes to the presenter's
            // shared error handling.
            if(e instanceof BluetoothNotEnabledException){
                presenter.mView.showError("error_bluetooth_not_enabled");
                return;
            }
            presenter.handleError(e);

        }

        @Override
        public void onNext(ToolController controller) {
            // Both inner streams join the presenter's composite, so stopToolNotifications ends
            // them together.
            presenter.mGlobalSubscription.add(controller.observeConnection()
                    .subscribe(this::handleConnectionState));
            presenter.mGlobalSubscription.add(controller.requestToolDataUpdates()
                    .subscribe(this::handleDeviceUpdate));

        }

        void handleConnectionState(ConnectionState state) {
            final ToolInfoView view = presenter.mView;

            switch (state) {
                case OPENED:
                    view.showLoading(false, 1);
                    // don't start refreshing if an install is in progress..
                    // we will query the data after the installation has finished.
                    if (!presenter.isInstallInProgress()) {
                        // During an install the data is queried by the install flow once it
                        // finishes, so a reconnect does not trigger a reload here.
                        presenter.refresh();
                    }
                    break;
                case OPENING:
                    view.showLoading(true, 1);
                    break;
                case CLOSED:
                    view.showLoading(false, 0);
                    // Lets update the view to show the closed connection
                    presenter.refresh();
                    break;
                case FAILED:
                    view.showLoading(false, 1);
                    break;
                case CLOSING:
                    view.showLoading(true, 0);
                    break;

            }
        }

        void handleDeviceUpdate(final ToolDevice device) {
            final ToolInfoPresenter presenter = this.presenter;
            // Pushes live data straight to the view without touching mCachedDevice. Only a full
            // refresh updates the cached device.
            presenter.mView.updateViewWithDeviceData(device);

        }
    }
}
