/*
 * Drives a floodlight group settings screen. It polls the group and its devices, folds their
 * states into one GroupItem for the view, renames the group and switches the light mode of every
 * controllable device. onStarted creates the Handler and starts polling. refreshImpl chains a
 * group request, a device request and createGroupItemImpl, then reposts itself through
 * refreshDelayed after 2.5 seconds on success or on recoverable errors. renameGroup and
 * toggleOnOffDim call cancelRefresh first, so polling can't overwrite the view mid-action, and
 * restart it when done; onStopped drops the Handler, which ends reposting.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import androidx.core.util.Pair;


import android.os.Handler;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DuplicateNameException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightsGroupHelper;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupSettingsView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FloodlightGroupSettingsPresenter extends BasePresenter<FloodlightGroupSettingsView> {
    /**
     * Id requested on every polling round; renameGroup takes its own id argument instead.
     */
    private final String mGroupId;

    /**
     * Non-null only between onStarted and onStopped; refreshDelayed and cancelRefresh check it, so
     * nothing is reposted after onStopped.
     */
    private Handler mHandler;
    /**
     * Kept as one instance so removeCallbacks can find and drop a pending post made with the same
     * Runnable.
     */
    private final Runnable mRefreshTask = this::refreshImpl;

    /**
     * Subscription of the latest polling request; replaced on each refreshImpl and unsubscribed by
     * cancelRefresh and onStopped.
     */
    private Subscription mRequestSubscription;

    public FloodlightGroupSettingsPresenter(String groupId) {
        super(FloodlightGroupSettingsView.class);
        mGroupId = groupId;
    }

    /**
     * Pairs the group with its fetched devices, so createGroupItemImpl gets both in one raw Pair:
     * first is the group, second the device list.
     */
    public static Observable<Pair> requestGroupDevicesImpl(FloodlightGroup group) {
        return FloodlightAPI.requestDevices(group, true)
                .flatMap(devices -> Observable.just(new Pair(group, devices)));
    }

    /**
     * Only devices whose id is listed in the group count, each once, and their flags and counters
     * decide the status, timer and lock flags. Example: three listed devices, all connected and
     * ACTIVE_SAVED with matching pins, two of them write-authorized, give 3 valid and 2 unlocked,
     * so the status becomes 3.
     */
    @SuppressWarnings("unchecked")
    public static GroupItem createGroupItemImpl(Pair exportResult) {
        // Holds only valid, matching-pin, write-authorized devices; these alone feed the group
        // time control.
        List<FloodlightDevice> connectedDevices = new ArrayList<>();
        // Every listed device once, whatever its state; used for the light mode count and handed
        // to the GroupItem.
        List<FloodlightDevice> groupDevices = new ArrayList<>();
        // Starts true, so a group with no listed devices counts as having only new lights.
        boolean hasOnlyNewFloodlights = true;

        int numberOfValidDevices = 0;
        int numberOfUnlockedValidDevices = 0;
        boolean isAtLeastOneLockedFloodlight = false;
        boolean hasDeviceWithMatchingPin = false;

        boolean isAtLeastOneTimerRunning = false;
        List<FloodlightDevice> floodlightDevices = (List<FloodlightDevice>) exportResult.second;
        FloodlightGroup group = (FloodlightGroup) exportResult.first;
        for (FloodlightDevice floodlightDevice : floodlightDevices) {
            // contains uses equals, so a device reported twice is added once; devices not listed
            // in group.devices are ignored.
            if (group.devices.contains(floodlightDevice.id) && !groupDevices.contains(floodlightDevice)) {
                groupDevices.add(floodlightDevice);

                // Only connected, ACTIVE_SAVED devices take part in the pin and authorization
                // counts.
                if (floodlightDevice.connected && floodlightDevice.status == DeviceStatus.ACTIVE_SAVED) {
                    numberOfValidDevices++;

                    // A matching pin marks the group as reachable even if the app may not write; a
                    // mismatch marks it as locked.
                    if (floodlightDevice.remotePin == floodlightDevice.localPin) {
                        if (floodlightDevice.isAppAuthorizedToWriteOnThisTool()) {
                            numberOfUnlockedValidDevices++;

                            connectedDevices.add(floodlightDevice);
                        }
                        hasDeviceWithMatchingPin = true;
                    } else {
                        isAtLeastOneLockedFloodlight = true;
                    }
                }

                // Checked for every listed device, connected or not: a set duration or a set delay
                // counts as a running timer.
                if (!floodlightDevice.timeControl.duration.equals(Duration.DISABLED_DURATION)
                        || !floodlightDevice.timeControl.delay.equals(Delay.DISABLED_DELAY)) {
                    isAtLeastOneTimerRunning = true;
                }

                // One device failing isBuffaloModule clears the flag for the whole group.
                if (!BleModuleUtil.isBuffaloModule(floodlightDevice.bleModuleVariant)) {
                    hasOnlyNewFloodlights = false;
                }
            }
        }

        // status stays 1 unless a connected device with a matching pin was found
        int groupStatus = 1;

        // Traced: matching pins but no authorized valid device gives 2, some authorized gives 3,
        // all authorized gives 0.
        if (hasDeviceWithMatchingPin) {
            if (numberOfValidDevices > 0) {
                if (numberOfUnlockedValidDevices == 0) {
                    groupStatus = 2;
                } else if (numberOfUnlockedValidDevices < numberOfValidDevices) {
                    groupStatus = 3;
                } else {
                    groupStatus = 0;
                }
            } else {
                groupStatus = 0;
            }
        }

        // Only the unlocked valid devices shape the group time control, while the light mode below
        // is counted over all listed devices.
        TimeControl timeControlForGroup = FloodlightsGroupHelper.getTimeControlForGroupOfLights(connectedDevices);

        GroupItem groupItem = new GroupItem(
                FloodlightGroup.Builder.createWith(group)
                        .setTimeControl(timeControlForGroup)
                        .setGroupStatus(groupStatus)
                        .setLightMode(FloodlightsGroupHelper.countLightModeForGroup(groupDevices))
                        .setIsAtLeastOneTimerRunning(isAtLeastOneTimerRunning)
                        .setIsAtLeastOneLockedFloodlight(isAtLeastOneLockedFloodlight)
                        .setHasOnlyNewLights(hasOnlyNewFloodlights)
                        .build(),
                groupDevices);

        FloodlightAPI.updateGroup(groupItem.group);

        return groupItem;
    }

    /**
     * Fails with DuplicateNameException if any group already has the exact name (case-sensitive
     * equals), including the group being renamed when the name is unchanged; otherwise re-emits
     * every group one by one for the id search.
     */
    private static Observable<FloodlightGroup> checkNameAvailableImpl(String requestedName, List<FloodlightGroup> availableGroups) {
        // loop through groups and compare name
        for (FloodlightGroup availableGroup : availableGroups) {
            if (availableGroup.getName().equals(requestedName)) {
                return Observable.error(new DuplicateNameException());
            }
        }

        // if exceptions not fired, continue processing
        return Observable.from(availableGroups);
    }

    private static Boolean isGroupWithIdImpl(String groupId, FloodlightGroup group) {
        return group.id.equals(groupId);
    }

    /**
     * The renamed copy is handed to FloodlightAPI.updateGroup, whose Observable becomes the rename
     * result.
     */
    private static Observable<FloodlightGroup> updateGroupNameImpl(String newName, FloodlightGroup group) {
        return FloodlightAPI.updateGroup(FloodlightGroup.Builder.createWith(group).setName(newName).build());
    }

    /**
     * Resolves the controller by device id, then switches the device through
     * toggleDeviceWithControllerImpl.
     */
    Observable<FloodlightDevice> applyLightModeToDeviceImpl(int targetLightMode, FloodlightDevice device) {
        return FloodlightAPI.getDeviceController(device.id)
                .flatMap(controller -> toggleDeviceWithControllerImpl(device, targetLightMode, controller));
    }

    /**
     * The same four checks used for the unlocked count in createGroupItemImpl and for tracking; a
     * device failing any of them is skipped by toggleOnOffDim.
     */
    public static Boolean isDeviceAvailableForControlImpl(FloodlightDevice device) {
        return device.connected && device.status == DeviceStatus.ACTIVE_SAVED
                && device.localPin == device.remotePin
                && device.isAppAuthorizedToWriteOnThisTool();
    }

    /**
     * Any other state is filtered out, so the waiting stream ignores intermediate connection
     * states.
     */
    public static Boolean isConnectionSettledImpl(ConnectionState connectionState) {
        return connectionState == ConnectionState.OPENED
                || connectionState == ConnectionState.CLOSED
                || connectionState == ConnectionState.FAILED;
    }

    /**
     * Only OPENED applies the light mode; CLOSED or FAILED yield an empty stream, so that device
     * adds nothing and raises no error. When the view reports the connection limit, a warning is
     * shown but the feature is still applied.
     */
    Observable<FloodlightDevice> applyFeatureWhenOpenedImpl(FloodlightController controller, FloodlightDevice device, int targetLightMode, ConnectionState connectionState) {
        if (connectionState == ConnectionState.OPENED) {
            if (mView instanceof ViewBaseFragment && ((ViewBaseFragment) mView).isMaxNumberOfConnectionsReached()) {
                mView.showWarningAsPopup(R.string.caution, R.string.floodlight_fragment_error_max_concurrent_connections_reached);
            }

            return controller.applyFeature(device, StatusFeature.createTargetValue(device, targetLightMode));
        }

        return Observable.empty();
    }

    /**
     * Static entry to the private toggle path, with the presenter passed explicitly.
     */
    public static Observable<FloodlightDevice> toggleDeviceWithController(FloodlightGroupSettingsPresenter presenter, FloodlightDevice device, int targetLightMode, FloodlightController controller) {
        return presenter.toggleDeviceWithControllerImpl(device, targetLightMode, controller);
    }

    /**
     * Three paths: an already connected controller gets the feature at once, a device that should
     * auto-connect is connected and waited for, and any other device is emitted unchanged without
     * being switched.
     */
    private Observable<FloodlightDevice> toggleDeviceWithControllerImpl(FloodlightDevice device, int targetLightMode, FloodlightController controller) {
        if (controller.isConnected()) { // reuse existing connection if possible
            return controller.applyFeature(device, StatusFeature.createTargetValue(device, targetLightMode));
        }

        if (device.shouldAutomaticallyConnectWithDevice()) {
            controller.connect(true, false);

            // Waits for the first settled state; if none arrives within 7 seconds on the main
            // thread, the timed take completes the stream empty, so that device is left as it was
            // without an error.
            return controller.observeConnection()
                    .filter(FloodlightGroupSettingsPresenter::isConnectionSettledImpl)
                    .take(1)
                    .take(7L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .flatMap(connectionState -> applyFeatureWhenOpenedImpl(controller, device, targetLightMode, connectionState));
        }

        // Emitting the device keeps the toggle stream going for devices that are not
        // auto-connected.
        return Observable.just(device);
    }

    /**
     * One polling round: group, then its devices, then the merged GroupItem, with a 15 second
     * timeout on the main thread whose TimeoutException reaches onError like any other failure.
     */
    private void refreshImpl() {
        mRequestSubscription = FloodlightAPI.requestGroup(mGroupId)
                .flatMap(FloodlightGroupSettingsPresenter::requestGroupDevicesImpl)
                .map(FloodlightGroupSettingsPresenter::createGroupItemImpl)
                .timeout(15000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupItem>() {
                    @Override
                    public void onCompleted() {

                        mView.showLoading(false);
                        // Success reposts the next round 2.5 seconds later.
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);

                        // Bluetooth being off stops polling; connection failures always repost,
                        // and other errors repost only when the base handleError returns false.
                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof ConnectionFailedException || e instanceof DeviceNotConnectedException) {
                            refreshDelayed();
                        } else if (!FloodlightGroupSettingsPresenter.super.handleError(e)) {
                            refreshDelayed();
                        }

                        // The view's group is cleared after every error, even when polling
                        // continues.
                        mView.updateWithGroup(null);
                    }

                    @Override
                    public void onNext(GroupItem groupItem) {
                        mView.updateWithGroup(groupItem);
                    }
                });
    }

    /**
     * Removing first keeps at most one pending refresh; without a Handler, that is after
     * onStopped, nothing is posted.
     */
    private void refreshDelayed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 2500);
        }
    }

    @Override
    public void onStarted(boolean heavyStart) {
        super.onStarted(heavyStart);

        // new Handler() binds to the looper of the calling thread, so delayed refresh rounds run
        // there.
        mHandler = new Handler();

        refresh();
    }

    @Override
    public void onStopped() {
        // Unsubscribing stops a running request from calling back into the view after the stop.
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
            mRequestSubscription = null;
        }

        cancelRefresh();

        // Dropping the Handler makes any later refreshDelayed call a no-op.
        mHandler = null;
    }

    /**
     * Shows the loading indicator first; internal reposts and the toggle success path call
     * refreshImpl directly without it.
     */
    public void refresh() {
        mView.showLoading(true);

        refreshImpl();
    }

    public void renameGroup(String groupId, String newName) {
        // Polling is stopped so a round can't redraw the view while the rename runs; both
        // completion paths restart it with refresh.
        cancelRefresh();

        mView.enableContainerMasterRefresh(false);
        mView.showLoading(true);

        // If no group has groupId, takeFirst completes empty and single then fails, which lands in
        // onError and shows that error's message.
        FloodlightAPI.requestGroups()
                .flatMap(groups -> checkNameAvailableImpl(newName, groups))
                .takeFirst(group -> isGroupWithIdImpl(groupId, group))
                .flatMap(group -> updateGroupNameImpl(newName, group))
                .single()
                .subscribe(new Subscriber<FloodlightGroup>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        mView.enableContainerMasterRefresh(true);

                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);

                        // A duplicate shows its own error key; any other failure shows the
                        // exception message.
                        if (e instanceof DuplicateNameException) {
                            mView.showError("error_duplicate_name");
                        } else {
                            mView.showError(e.getMessage());
                        }

                        mView.enableContainerMasterRefresh(true);

                        refresh();
                    }

                    @Override
                    public void onNext(FloodlightGroup group) {
                        // empty
                    }
                });
    }

    //<editor-fold desc="Toggle Light State">

    public void toggleOnOffDim(final GroupItem groupItem, final int targetLightMode) {
        // The indicator is reset, polling stopped and master refresh disabled before the toggle
        // starts and the change is tracked.
        mView.showLoading(false);

        cancelRefresh();

        mView.enableContainerMasterRefresh(false);
        mView.showLoading(true, true);

        trackLightChangeForGroup(groupItem, targetLightMode);

        // Controllable devices are switched concurrently through flatMap; each result and the
        // completion are delayed 1200 ms on the main thread, and toList waits for all of them.
        // With no controllable device the list is empty and onCompleted still runs.
        Observable.from(groupItem.devices)
                .filter(FloodlightGroupSettingsPresenter::isDeviceAvailableForControlImpl)
                .flatMap(device -> applyLightModeToDeviceImpl(targetLightMode, device))
                .delay(1200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .toList()
                .subscribe(new Subscriber<List<FloodlightDevice>>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false, true);
                        mView.enableContainerMasterRefresh(true);

                        // The view shows the target light mode at once, before the next polling
                        // round reads the real device states.
                        mView.updateWithGroup(new GroupItem(
                                FloodlightGroup.Builder.createWith(groupItem.group).setLightMode(targetLightMode).build(),
                                groupItem.devices));

                        // Restarts polling without the loading indicator.
                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false, true);
                        mView.enableContainerMasterRefresh(true);

                        if (e instanceof BluetoothNotEnabledException) {
                            mView.showError("error_bluetooth_not_enabled");
                        } else if (e instanceof IncorrectPinException) {
                            mView.showError("error_invalid_pin");
                        } else if (e instanceof ActionPerformedTooFastException) {
                            if (mView instanceof FloodlightGroupsFragment) {
                                ((FloodlightGroupsFragment) mView).forceAdapterRedraw();
                            }
                        } else if (!FloodlightGroupSettingsPresenter.super.handleError(e)) {
                            mView.showError("error_bluetooth_transferred");
                        }

                        // show previous state
                        mView.updateWithGroup(groupItem);

                        // Restarts polling with the loading indicator after the previous state has
                        // been shown.
                        refresh();
                    }

                    @Override
                    public void onNext(List<FloodlightDevice> devices) {
                        // NOOP
                    }
                });
    }

    /**
     * Tracks only devices passing the same checks as isDeviceAvailableForControlImpl. Example:
     * three devices, two controllable and one of those with an empty bareNumber, give two factory
     * names and one barcode; with no controllable device no event is sent.
     */
    private void trackLightChangeForGroup(GroupItem groupItem, int targetLightMode) {
        List<String> defaultNamesArray = new ArrayList<>();
        List<String> barcodeArray = new ArrayList<>();

        for (FloodlightDevice tool : groupItem.devices) {
            if (tool.connected && tool.status == DeviceStatus.ACTIVE_SAVED
                    && tool.localPin == tool.remotePin && tool.isAppAuthorizedToWriteOnThisTool()) {
                defaultNamesArray.add(tool.toolType.factoryName);

                if (!TextUtils.isEmpty(tool.bareNumber)) {
                    barcodeArray.add(tool.bareNumber);
                }
            }
        }

        if (!defaultNamesArray.isEmpty()) {
            // set event values
            HashMap<String, Object> params = new HashMap<>();
            params.put("defaultNamesArray", defaultNamesArray);
            params.put("baretoolsArray", barcodeArray);
            params.put("lightState", LightMode.getValueForTracking(targetLightMode));

            // put event
            TealiumHelper.trackEvent("setFloodlightGroupState", params);
        }
    }

    //</editor-fold>

    private void cancelRefresh() {
        // Stops both the pending repost and a running request; the subscription field itself is
        // kept, and onStopped clears it.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }

        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
        }
    }
}
