/*
 * Runs a screen that scans for unsaved tools and floodlights and saves the ones the user picks.
 * Two RxJava scans feed batched device lists to the view and share one list of discovered ids.
 * Each scan sets its own flag when it completes. Only when both are set does the view get the
 * collected ids, and another scan is posted 4 seconds later, so scanning repeats until stopped or
 * cancelled. Saving a pick first deletes floodlights whose status is OTHER, then stores the picked
 * devices as ACTIVE_SAVED with auto-connect and navigates back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.os.Handler;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSelectDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.SelectableDeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory.SelectableDeviceItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ToolSelectDevicePresenter extends BasePresenter<ToolSelectDeviceView> {

    /**
     * Created in onCreated and set to null in onDestroy. Every use checks for null, so after
     * destroy no delayed refresh is posted or removed.
     */
    private Handler mHandler;

    /**
     * Kept so cancelRefresh can unsubscribe a running tool scan before a new one starts or when
     * the screen stops.
     */
    private Subscription mToolsSubscription;

    /**
     * Same role as the tools subscription, for the floodlight scan.
     */
    private Subscription mFloodlightsSubscription;

    /**
     * Chooses the shorter buffer windows (2500 ms for tools, 2000 ms for floodlights) for the
     * first scan after onCreated. Each scan reads it while building its buffer, before refreshImpl
     * clears it, so only later scans use 4000 ms.
     */
    private boolean isFirstRefresh;
    /**
     * Written by both scans' onNext without duplicates and cleared at the start of each
     * refreshImpl. It goes to the view only once both scans have completed.
     */
    private final ArrayList<String> discoveredToolsUniqueIds = new ArrayList<>();

    /**
     * Set by finish, and only set, never cleared. Once true, the floodlight scan no longer passes
     * OTHER-status devices to FloodlightAPI.addDevice.
     */
    private boolean mIsFinishing;

    /**
     * Overwritten for each device in addDevicesToSet, so the last device of the list wins.
     * goBackIfFinished passes it to the back navigation.
     */
    private String mSelectedToolId;

    /**
     * Both flags are reset when their scan starts and set in that scan's onCompleted. An errored
     * scan leaves its flag false, so the other scan finishing does not trigger
     * refreshIfScanFinished.
     */
    private boolean mToolsScanned = false;
    private boolean mFloodlightsScanned = false;

    /**
     * Posted by refreshDelayed. It calls refreshImpl instead of refresh, so periodic rescans do
     * not show the loading indicator.
     */
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshNow(ToolSelectDevicePresenter.this);
        }
    };

    /**
     * Given to every item view through getItemViewFactory. Item clicks arrive in onDeviceAction.
     */
    private final SelectableDeviceItemViewHolder.SelectableDeviceOnActionListener mActionListener =
            (action, device, extra) -> onDeviceAction(action, device, extra);

    public ToolSelectDevicePresenter() {
        super(ToolSelectDeviceView.class);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The Handler binds to the thread that calls onCreated, which is where mRefreshTask will
        // run.
        mHandler = new Handler();
        isFirstRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later refreshDelayed or cancelRefresh calls then skip the Handler entirely.
        mHandler = null;
    }

    @Override
    public void onStarted(boolean isFirstTime) {
        // Runs on every start, not only the first, because onStopped cancels the scans and any
        // posted rescan.
        refresh();
    }

    @Override
    public void onStopped() {
        cancelRefresh();
    }

    /**
     * Shows the loading indicator; one of the scans' onNext or onError calls hides it again.
     */
    public void refresh() {
        mView.showLoading(true);
        refreshImpl();
    }

    public void silentRefresh() {
        refreshImpl();
    }

    void refreshImpl() {
        // Stops the previous scans and any posted rescan first, so two scans never write to the
        // shared id list at once.
        cancelRefresh();

        discoveredToolsUniqueIds.clear();

        refreshTools();
        refreshFloodlights();

        isFirstRefresh = false;
    }

    private void refreshTools() {
        // Cleared before subscribing so the scan-finished check waits for this scan.
        mToolsScanned = false;

        // buffer closes a list after the time window or as soon as 4 devices are collected,
        // whichever comes first. For example, 6 devices arriving within one 4000 ms window reach
        // onNext as a list of 4, then a list of 2.
        mToolsSubscription = ToolsAPI.requestUnknownDevices()
                .buffer(isFirstRefresh ? 2500 : 4000, TimeUnit.MILLISECONDS, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ToolDevice>>() {

                    @Override
                    public void onCompleted() {
                        markToolsScanned(ToolSelectDevicePresenter.this);
                        checkScanFinished(ToolSelectDevicePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // Bluetooth being off is shown and not retried. Other errors go to
                        // BasePresenter.handleError, and a rescan is posted only when it returns
                        // false.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            if (!handleError(e)) {
                                scheduleRefresh(ToolSelectDevicePresenter.this);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<ToolDevice> devices) {
                        // Each list is filtered on its own. Entries with an empty unique id or
                        // with the literal id are dropped. The view receives only this batch, as a
                        // read-only list.
                        if (devices != null) {
                            List<Device> discoveredDevices = new ArrayList<>(devices.size());

                            mView.showLoading(false);

                            for (Device dev : devices) {
                                if (!TextUtils.isEmpty(dev.toolUniqueId) && !dev.toolUniqueId.equals("00:00:00:00:00:00")) {
                                    discoveredDevices.add(dev);

                                    if (!discoveredToolsUniqueIds.contains(dev.toolUniqueId)) {
                                        discoveredToolsUniqueIds.add(dev.toolUniqueId);
                                    }
                                }
                            }

                            mView.update(Collections.unmodifiableList(discoveredDevices));
                        }
                    }
                });
    }

    private void refreshFloodlights() {
        mFloodlightsScanned = false;

        // distinct drops items equal to ones already emitted in this scan. The filter drops the
        // literal id and devices with no tool type.
        mFloodlightsSubscription = FloodlightAPI.requestUnknownDevices()
                .distinct()
                .filter(new Func1<FloodlightDevice, Boolean>() {
                    @Override
                    public Boolean call(FloodlightDevice dev) {
                        return !dev.id.equals("20:20:20:20:20:20") && dev.toolType != null;
                    }
                })
                .flatMap(new Func1<FloodlightDevice, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(FloodlightDevice device) {
                        // Keeps the light mode of the item already shown for this id, so a rescan
                        // does not replace it with the scanned value. This assumes the adapter
                        // item for a floodlight id is a FloodlightDevice.
                        final Device existingDevice = mView.getDeviceItemFromAdapter(device.toolUniqueId);
                        FloodlightDevice.Builder builder = FloodlightDevice.builder()
                                .setFrom(device)
                                .setLightMode(existingDevice != null ?
                                        ((FloodlightDevice) existingDevice).lightMode :
                                        device.lightMode);

                        // Unsaved (OTHER) floodlights are passed through FloodlightAPI.addDevice
                        // while not finishing, and whatever it emits continues down the stream.
                        // All others continue as the rebuilt device.
                        if (device.status == DeviceStatus.OTHER && !mIsFinishing) {
                            return FloodlightAPI.addDevice(builder.build());
                        } else {
                            return Observable.just(builder.build());
                        }
                    }
                })
                .buffer(isFirstRefresh ? 2000 : 4000, TimeUnit.MILLISECONDS, 4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FloodlightDevice>>() {

                    @Override
                    public void onCompleted() {
                        markFloodlightsScanned(ToolSelectDevicePresenter.this);
                        checkScanFinished(ToolSelectDevicePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof ConnectionFailedException) {
                            Timber.e("Refresh floodlights failed with error: %s", e.getMessage());
                        } else {
                            if (!handleError(e)) {
                                scheduleRefresh(ToolSelectDevicePresenter.this);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<FloodlightDevice> devices) {
                        if (devices != null) {
                            List<Device> discoveredDevices = new ArrayList<>(devices.size());

                            mView.showLoading(false);

                            for (Device dev : devices) {
                                // Same filtering and id collection as the tool scan, so a tool and
                                // a floodlight with the same unique id share one entry.
                                if (!TextUtils.isEmpty(dev.toolUniqueId) && !dev.toolUniqueId.equals("00:00:00:00:00:00")) {
                                    discoveredDevices.add(dev);

                                    if (!discoveredToolsUniqueIds.contains(dev.toolUniqueId)) {
                                        discoveredToolsUniqueIds.add(dev.toolUniqueId);
                                    }
                                }
                            }

                            mView.update(Collections.unmodifiableList(discoveredDevices));
                        }
                    }
                });
    }

    public void addDevicesToSet(List<Device> devices) {
        // An empty list returns before anything is cancelled, so the scan loop keeps running.
        if (devices.isEmpty()) {
            return;
        }

        // Stops scanning so the scans do not add OTHER floodlights while saving is under way.
        cancelRefresh();
        mView.showLoading(true);

        final ArrayList<ToolDevice> tools = new ArrayList<>();
        final ArrayList<FloodlightDevice> floodlights = new ArrayList<>();
        // Tracks an addTool event per device. Devices that are neither tools nor floodlights are
        // tracked but not saved.
        for (Device dev : devices) {
            TealiumHelper.trackEvent("addTool", TealiumHelper.getDefaultDataToTrack(dev));

            mSelectedToolId = dev.toolUniqueId;

            if (dev instanceof ToolDevice) {
                tools.add((ToolDevice) dev);
            } else if (dev instanceof FloodlightDevice) {
                floodlights.add((FloodlightDevice) dev);
            }
        }

        if (!tools.isEmpty()) {
            // Tools are saved only after every OTHER floodlight has been deleted. Both onCompleted
            // and onError continue with addPendingTools, so a failed deletion does not block
            // saving the tools.
            FloodlightAPI.readDevices()
                    .filter(new Func1<FloodlightDevice, Boolean>() {
                        @Override
                        public Boolean call(FloodlightDevice dev) {
                            return isStatusOther(dev);
                        }
                    })
                    .flatMap(new Func1<FloodlightDevice, Observable<FloodlightDevice>>() {
                        @Override
                        public Observable<FloodlightDevice> call(FloodlightDevice dev) {
                            return removeFloodlight(dev);
                        }
                    })
                    .ignoreElements()
                    .subscribe(new Subscriber<FloodlightDevice>() {

                        @Override
                        public void onCompleted() {
                            addPendingTools(ToolSelectDevicePresenter.this, tools);
                        }

                        @Override
                        public void onError(Throwable e) {
                            addPendingTools(ToolSelectDevicePresenter.this, tools);
                        }

                        @Override
                        public void onNext(FloodlightDevice device) {
                            //ignore
                        }
                    });
        }

        // Runs alongside the tool path when both kinds were picked. Each path calls
        // goBackIfFinished when it ends.
        if (!floodlights.isEmpty()) {
            addFloodlightsToSet(floodlights);
        }
    }

    private void addFloodlightsToSet(List<FloodlightDevice> floodlights) {
        // ignoreElements turns the deletions into a completion signal, and concatWith starts the
        // picked floodlights only after it. If a deletion fails, none are saved and onError runs
        // instead.
        FloodlightAPI.readDevices()
                .filter(new Func1<FloodlightDevice, Boolean>() {
                    @Override
                    public Boolean call(FloodlightDevice dev) {
                        return isStatusOther(dev);
                    }
                })
                .flatMap(new Func1<FloodlightDevice, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(FloodlightDevice dev) {
                        return removeFloodlight(dev);
                    }
                })
                .ignoreElements()
                .concatWith(Observable.from(floodlights))
                .flatMap(new Func1<FloodlightDevice, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(FloodlightDevice dev) {
                        return addFloodlightDevice(dev);
                    }
                })
                .ignoreElements()
                .subscribe(new Subscriber<FloodlightDevice>() {

                    @Override
                    public void onCompleted() {
                        goBackWhenFinished(ToolSelectDevicePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bluetooth being off keeps the loading indicator and shows both the
                        // enabled info and the error. Other errors hide loading and post a rescan
                        // when handleError returns false.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showInfo(View.INFO_ENABLED);
                            mView.showError("error_bluetooth_not_enabled");
                        } else {
                            mView.showLoading(false);
                            if (!handleError(e)) {
                                scheduleRefresh(ToolSelectDevicePresenter.this);
                            }
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // ignore: this is not a stream updating the UI
                    }
                });
    }

    /**
     * Static bridge from the deletion subscriber back to this presenter.
     */
    private static void addPendingTools(ToolSelectDevicePresenter toolSelectPresenter, List<ToolDevice> tools) {
        toolSelectPresenter.addToolsToSet(tools);
    }

    private void addToolsToSet(List<ToolDevice> tools) {
        // Saves each tool, then fetches its controller. toList waits for all of them, so the
        // screen goes back only after every tool is done.
        Observable.from(tools)
                .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                    @Override
                    public Observable<ToolDevice> call(ToolDevice device) {
                        return addToolDevice(device);
                    }
                })
                .flatMap(new Func1<ToolDevice, Observable<ToolController>>() {
                    @Override
                    public Observable<ToolController> call(ToolDevice device) {
                        return getToolController(device);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ToolController>>() {
                    @Override
                    public void onCompleted() {
                        goBackWhenFinished(ToolSelectDevicePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A save failure hides loading and shows the exception's message when it
                        // has one. No rescan is posted.
                        mView.showLoading(false);
                        if (e.getMessage() != null) {
                            mView.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ToolController> toolControllers) {
                        // ignore: this is not a stream updating the UI
                    }
                });
    }

    /**
     * Deletes every unsaved floodlight before leaving. The flag stops the floodlight scan from
     * adding new OTHER devices in the meantime.
     */
    public void finish() {
        mIsFinishing = true;

        cancelRefresh();
        mView.showLoading(true);

        FloodlightAPI.readDevices()
                .filter(new Func1<FloodlightDevice, Boolean>() {
                    @Override
                    public Boolean call(FloodlightDevice dev) {
                        return dev.status == DeviceStatus.OTHER;
                    }
                })
                .flatMap(new Func1<FloodlightDevice, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(FloodlightDevice floodlight) {
                        return removeFloodlight(floodlight);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FloodlightDevice>() {

                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        mView.go("navigation://app.com/back");
                    }

                    // Navigates back even when a deletion fails.
                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlight) {
                        // ignore
                    }
                });
    }

    /**
     * Returns FloodlightAPI.deleteDevice's stream unchanged. Callers only use its terminal events.
     */
    private static Observable removeFloodlight(FloodlightDevice floodlight) {
        return FloodlightAPI.deleteDevice(floodlight);
    }

    /**
     * targetValue comes from onDeviceAction: 0, 1 or 4 for actions 3, 4 and 5. The scan loop is
     * cancelled while the command runs.
     */
    private void toggleOnOffDim(final FloodlightDevice floodlight, final int targetValue) {
        cancelRefresh();
        mView.showLoading(true);

        FloodlightAPI.getDeviceController(floodlight.id)
                .flatMap(new Func1<FloodlightController, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(FloodlightController controller) {
                        return applyFeatureWhenOpened(controller, floodlight, targetValue);
                    }
                })
                .subscribe(new Subscriber<FloodlightDevice>() {

                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        // Scanning resumes 4 seconds after the command completes.
                        scheduleRefresh(ToolSelectDevicePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof IncorrectPinException) {
                            scheduleRefresh(ToolSelectDevicePresenter.this);
                            mView.showError("error_invalid_pin");
                        } else if (e instanceof ActionPerformedTooFastException) {
                            //nothing: we hide the exception
                        } else {
                            if (!handleError(e)) {
                                scheduleRefresh(ToolSelectDevicePresenter.this);
                                mView.showError("error_bluetooth_transferred");
                            }
                        }
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        // Each emitted device updates its own item in the view.
                        mView.update(device);
                    }
                });
    }

    private void cancelRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        if (mToolsSubscription != null) {
            mToolsSubscription.unsubscribe();
            // Set to null so repeated calls do nothing.
            mToolsSubscription = null;
        }
        if (mFloodlightsSubscription != null) {
            mFloodlightsSubscription.unsubscribe();
            mFloodlightsSubscription = null;
        }
    }

    private void refreshDelayed() {
        if (mHandler != null) {
            // Removing before posting keeps at most one rescan pending.
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 4000);
        }
    }

    private void refreshIfScanFinished() {
        // Runs only after both scans have completed.
        if (mToolsScanned && mFloodlightsScanned) {
            mView.refreshBasedOnDiscoveredDevices(discoveredToolsUniqueIds);
            mView.showLoading(false);
            mView.showError("");

            // Posts the next scan in 4000 ms, which makes scanning periodic.
            refreshDelayed();
        }
    }

    /**
     * Static helpers like this one let the anonymous subscribers reach the presenter's state
     * through an explicit reference.
     */
    private static void markToolsScanned(ToolSelectDevicePresenter presenter) {
        presenter.mToolsScanned = true;
    }

    private static void checkScanFinished(ToolSelectDevicePresenter presenter) {
        presenter.refreshIfScanFinished();
    }

    private static void goBackWhenFinished(ToolSelectDevicePresenter presenter) {
        presenter.goBackIfFinished();
    }

    private static void markFloodlightsScanned(ToolSelectDevicePresenter presenter) {
        presenter.mFloodlightsScanned = true;
    }

    private static void scheduleRefresh(ToolSelectDevicePresenter presenter) {
        presenter.refreshDelayed();
    }

    private void goBackIfFinished() {
        // Stops the scan loop before navigating away.
        cancelRefresh();
        mView.showLoading(false);
        mView.go("navigation://app.com/back", mSelectedToolId);
    }

    private static void refreshNow(ToolSelectDevicePresenter presenter) {
        presenter.refreshImpl();
    }

    /**
     * Copies the device with auto-connect on and status ACTIVE_SAVED before saving it.
     */
    private static Observable addFloodlightDevice(FloodlightDevice device) {
        return FloodlightAPI.addDevice(FloodlightDevice.builder()
                .setFrom(device)
                .setAutoConnect(true)
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .build());
    }

    /**
     * Same as addFloodlightDevice, but for tools, built for the device's own tool type.
     */
    public static Observable addToolDevice(final ToolDevice device) {
        return ToolsAPI.addDevice(ToolDevice.builder(device.toolType).setFrom(device)
                .setAutoConnect(true)
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .build());
    }

    public SelectableDeviceItemViewFactory getItemViewFactory() {
        // Each call creates a new factory. All factories share one listener.
        return new SelectableDeviceItemViewFactory(mActionListener);
    }

    /**
     * Rebuilds the device with the chosen type, and for a tool also sets its name to the type's
     * factory name. Any device that is not a tool is cast to FloodlightDevice. The result is saved
     * through addDevicesToSet.
     */
    public void onDeviceChosen(Device oldDevice, ToolType toolType) {
        ArrayList<Device> devices = new ArrayList<>(1);
        if (oldDevice instanceof ToolDevice) {
            ToolDevice newDevice = ToolDevice.builder(toolType)
                    .setFrom((ToolDevice)oldDevice)
                    .setName(toolType.factoryName)
                    .setToolType(toolType).build();
            devices.add(newDevice);
        } else {
            FloodlightDevice newDevice = FloodlightDevice.builder()
                    .setFrom((FloodlightDevice) oldDevice)
                    .setToolType(toolType).build();
            devices.add(newDevice);
        }
        addDevicesToSet(devices);
    }

    /**
     * Action codes in use: 1 opens the type chooser for an unknown tool; 2 saves the device as it
     * is; 6 opens the app for a measuring tool; 3, 4 and 5 send the floodlight command. The second
     * chain is checked separately after the first.
     */
    private void onDeviceAction(int action, Device device, Object[] extra) {
        if (action == 1 && device instanceof ToolDevice) {
            if (ToolType.isUnknownTool(device.toolType)) {
                mView.showDeviceTypeChooser((ToolDevice) device);
            }
        } else if (action == 2) {
            onDeviceChosen(device);
        } else if (action == 6 && device.toolType.isMeasuringTool()) {
            mView.openAppForDevice(device);
        }

        if (action == 3 && device instanceof FloodlightDevice) {
            toggleOnOffDim((FloodlightDevice) device, 0);
        } else if (action == 4 && device instanceof FloodlightDevice) {
            toggleOnOffDim((FloodlightDevice) device, 1);
        } else if (action == 5 && device instanceof FloodlightDevice) {
            toggleOnOffDim((FloodlightDevice) device, 4);
        }
    }

    private void onDeviceChosen(Device oldDevice) {
        ArrayList<Device> devices = new ArrayList<>(1);
        devices.add(oldDevice);
        addDevicesToSet(devices);
    }

    public static Observable getToolController(final ToolDevice device) {
        // Uses the unique id when it is non-empty, otherwise the device id.
        String key = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        return ToolsAPI.getDeviceController(key)
                .doOnNext(new Action1<ToolController>() {
                    @Override
                    public void call(ToolController controller) {
                        // Connects only when the device says it should. The controller is passed
                        // on either way.
                        if (device.shouldConnectWithDevice(false)) {
                            controller.connect(true, false);
                        }
                    }
                });
    }

    // Connects, waits up to 30 seconds for a terminal connection state and applies the status
    // only when the connection was opened; disconnects afterwards.
    public static Observable applyFeatureWhenOpened(final FloodlightController controller,
            final FloodlightDevice floodlight, final int targetStatus) {
        // Connecting starts before observeConnection is subscribed, so the filter waits for the
        // next terminal state it sees.
        controller.connect(true, false);
        return controller
                .observeConnection()
                .filter(new Func1<ConnectionState, Boolean>() {
                    @Override
                    public Boolean call(ConnectionState state) {
                        return isTerminalState(state);
                    }
                })
                .take(1)
                .take(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .flatMap(new Func1<ConnectionState, Observable<FloodlightDevice>>() {
                    @Override
                    public Observable<FloodlightDevice> call(ConnectionState state) {
                        // CLOSED or FAILED yields an empty stream, so the caller sees completion
                        // without any device update.
                        if (state == ConnectionState.OPENED) {

                            final StatusFeature feature = StatusFeature.createTargetValue(floodlight, targetStatus);
                            // The tracking event merges the feature's data into the default device
                            // data before the feature is applied.
                            Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(floodlight);
                            data.putAll(feature.getDataToTrack());
                            TealiumHelper.trackEvent(feature.getNameToTrack(), data);

                            return controller.applyFeature(floodlight, feature);
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs after completion or error, so the controller is disconnected in
                        // both cases.
                        controller.connect(false, false);
                    }
                });
    }

    /**
     * Used as the filter that picks unsaved floodlights for deletion.
     */
    public static boolean isStatusOther(FloodlightDevice device) {
        return device.status == DeviceStatus.OTHER;
    }

    /**
     * States that end the wait in applyFeatureWhenOpened.
     */
    public static boolean isTerminalState(ConnectionState state) {
        return state == ConnectionState.OPENED ||
                state == ConnectionState.CLOSED ||
                state == ConnectionState.FAILED;
    }

}
