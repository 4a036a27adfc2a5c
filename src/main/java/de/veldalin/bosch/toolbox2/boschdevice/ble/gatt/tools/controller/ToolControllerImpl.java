/*
 * Drives one Bluetooth tool or charger through a GATT gate service and keeps its stored device,
 * feature, info and alert records in step with what is read. Each read or write first checks that
 * Bluetooth is on and the link is connected. It then builds an endpoint, queues the endpoint's
 * tasks on the gate service and returns the endpoint's data observable. Connection callbacks
 * switch the live parts on and off: opening enables status and feature notifications and starts a
 * tool info refresh loop, while closing or failing cancels them and stamps the last-seen date.
 * Alerts reach callers through one shared subject.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.ControllerSupplier;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.DeviceSupplier;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceFeaturesUpdatesDataEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceLogDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetFeaturesDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetStatusDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SetFeatureDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SetLockDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger.GetChargerSlotErrorDataEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.charger.GetChargerSlotsStatesDataEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerStatesParser;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolsAlertsFilterer;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.BatterySohCalculator;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Implementation of {@link ToolController} that handles connections to the {@link
 * ToolDevice}s. It handles data reading and writing to the
 * different endpoints of these devices.
 */
public class ToolControllerImpl implements ToolController, GattGateService.ConnectionCallback {

    /**
     * Delay in milliseconds, as Handler.postDelayed takes it, between the end of one tool info
     * read and the start of the next in the refresh loop.
     */
    private static final int TOOL_INFO_REFRESH_INTERVAL = 7000;
    /**
     * Every alert list published here, whether from saveAlert, publishAlert or the status stream,
     * reaches only callers subscribed to requestAlerts at that moment; a PublishSubject does not
     * replay earlier lists to late subscribers.
     */
    protected final PublishSubject<List<ToolAlert>> alertsSubject = PublishSubject.create();
    final PublishSubject<ToolDevice> deviceDataSubject = PublishSubject.create();
    /**
     * Exposed to callers through requestFeaturesUpdates and handed to the features update
     * subscriber through getFeaturesSubject.
     */
    private final PublishSubject<ToolFeatures> featuresSubject = PublishSubject.create();
    /**
     * Kept as one Runnable instance so removeCallbacks can find and cancel exactly the task that
     * refreshToolInfoDelayed posted.
     */
    private final Runnable refreshToolInfoTask = this::startToReadToolInfo;
    /**
     * Holds the tool status notification stream for tools that are not chargers; while it is null
     * or empty, enableDeviceNotifications starts that stream again.
     */
    CompositeSubscription alertsNotificationSubscription;
    final GattGateService gattGateService;
    final ToolsStorageHolder toolStorage;
    protected final String deviceId;
    /**
     * Current tool uuid for appropriate tool operations.
     */
    protected String toolUniqueId;
    /**
     * Set by enableFeaturesNotifications and cleared by disableFeaturesNotifications, which is
     * also called when the features stream completes or fails.
     */
    protected Subscription featuresNotificationsSubscription;
    protected Subscription toolInfoSubscription;
    /**
     * Set to true by the constructor; while it is true, requestFeaturesForDevice reads features
     * from the device rather than from storage.
     */
    boolean isToolIdentified;
    /**
     * Groups the charger status and error notification streams. disableAlerts sets it to null, and
     * onFeatureApplied checks for that null before it re-enables charger alerts after a factory
     * reset.
     */
    private CompositeSubscription chargerNotificationSubscription;
    /**
     * Created by startToReadToolInfo; until then refreshToolInfoDelayed and
     * cancelRefreshOfToolInfo skip the handler step.
     */
    protected Handler mHandler;
    protected Context context;

    /**
     * Constructor.
     *
     * @param deviceId        mac address of the device controller
     * @param toolUniqueId    unique id of the tool
     * @param gattGateService gatt gate service to start gatt connection
     * @param storage         storage of the tool data
     * @param context         context used for permission checks and status reads
     */
    public ToolControllerImpl(String deviceId,
                              String toolUniqueId,
                              GattGateService gattGateService,
                              ToolsStorageHolder storage,
                              Context context) {

        this.gattGateService = gattGateService;
        this.toolStorage = storage;
        this.deviceId = deviceId;
        this.toolUniqueId = toolUniqueId;
        // Registering this object means onConnectionChanged receives the gate service's state
        // changes from construction on, which is what starts and stops every notification stream
        // below.
        this.gattGateService.setConnectionCallback(this);
        isToolIdentified = true;
        this.context = context;
    }

    /**
     * Returns false if the saved lastModified time is 500 milliseconds ago or more.
     *
     * @param alert alert to check time saved
     * @return true if it was saved less than 500 milliseconds ago
     */
    public static Boolean isRecentAlert(ToolAlert alert) {
        return isSavedWithinWindow(alert);
    }

    // Static entry points for the callback classes that run the steps of this controller.

    public static Observable applySlotError(ToolControllerImpl impl, SlotError slotError) {
        return impl.applySlotErrorToDevice(slotError);
    }

    public static Observable readSlotStates(ToolControllerImpl impl, ToolDevice device) {
        return impl.readChargerSlotStates(device);
    }

    public static void checkAlertsOf(ToolControllerImpl impl, ToolDevice device) {
        impl.checkDeviceAlerts(device);
    }

    public static Observable requestFeaturesOf(ToolControllerImpl impl, ToolDevice device) {
        return impl.requestFeaturesForDevice(device);
    }

    public static Observable readStatusOf(ToolControllerImpl impl, ToolDevice device) {
        return impl.readToolStatus(device);
    }

    public static Observable readFeatureUpdatesOf(ToolControllerImpl impl, ToolDevice device) {
        return impl.readFeaturesUpdates(device);
    }

    public static Boolean isNotChargeTooHigh(ToolAlert alert) {
        return isNotChargeTooHighAlert(alert);
    }

    public static List filterRecentAlerts(List alerts) {
        return keepRecentAlerts(alerts);
    }

    public static PublishSubject getFeaturesSubject(ToolControllerImpl impl) {
        // Returns the live subject itself, so anything emitted on it reaches subscribers of
        // requestFeaturesUpdates.
        return impl.featuresSubject;
    }

    public static Observable reloadAfterUpdate(ToolControllerImpl impl, ToolFeatures features) {
        return impl.reloadFeatures(features);
    }

    public static Observable readDeviceData(ToolControllerImpl impl, ToolDevice device) {
        return impl.readDevice(device);
    }

    public static Observable storeAlerts(ToolControllerImpl impl, ToolDevice device, List errors) {
        return impl.updateAlerts(device, errors);
    }

    public static Observable updateSlotError(ToolControllerImpl impl, SlotError slotError, ToolDevice device) {
        return impl.updateDeviceSlotError(slotError, device);
    }

    public static Observable applyToStoredFeatures(ToolControllerImpl impl, Feature feature, ToolFeatures features) {
        return impl.applyFeatureToStored(feature, features);
    }

    public static void clearLogTasks(ToolControllerImpl impl, GetDeviceLogDataEndpoint endpoint, Throwable error) {
        impl.clearDeviceLogTasks(endpoint, error);
    }

    public static Observable requestSavedAlerts(ToolDevice device, List alerts) {
        return requestSavedAlertsFiltered(device, alerts);
    }

    public static Observable writeFeature(ToolControllerImpl impl, Feature feature, ToolDevice device) {
        return impl.writeFeatureToDevice(device, feature);
    }

    public static Observable reenableChargerAlerts(ToolControllerImpl impl, ToolDevice device) {
        return impl.enableStatusNotificationsForCharger(device);
    }

    public static Observable replaceFeature(ToolControllerImpl impl, Feature feature, ToolFeatures features) {
        return impl.updateFeatures(feature, features);
    }

    public static Observable applyChargerStatus(ToolControllerImpl impl, LastStatusState state, ToolDevice device) {
        return impl.updateChargerStatus(state, device);
    }

    public static Observable readLogs(ToolControllerImpl impl, ToolDevice device) {
        return impl.readDeviceLogs(device);
    }

    public static Observable wrapAlerts(ToolDevice device, List alerts, List rawServerAlerts) {
        return wrapFilteredAlerts(device, alerts, rawServerAlerts);
    }

    public static Observable applyUpdate(ToolControllerImpl impl, ToolDevice device, ToolDevice updatedDevice) {
        return impl.applyDeviceUpdate(device, updatedDevice);
    }

    public static Boolean isCharger(ToolDevice device) {
        return isChargerCategory(device);
    }

    public static Observable readFeatures(ToolControllerImpl impl, ToolDevice device) {
        return impl.readDeviceFeatures(device);
    }

    public static Observable readSlotErrors(ToolControllerImpl impl, ToolDevice device) {
        return impl.readChargerSlotErrors(device);
    }

    public static Observable stampLastSeen(ToolControllerImpl impl, ToolDevice device) {
        return impl.stampConnectionDate(device);
    }

    public static Observable enableNotificationsFor(ToolControllerImpl impl, ToolDevice device) {
        return impl.enableDeviceNotifications(device);
    }

    public static Observable writePin(ToolControllerImpl impl, ToolDevice device, int pin) {
        return impl.setDevicePin(device, pin);
    }

    public static Observable applyToDevice(ToolControllerImpl impl, Feature feature, ToolDevice device) {
        return impl.applyFeatureToDevice(feature, device);
    }

    public static Observable readAndStart(ToolControllerImpl impl, ToolDevice device) {
        return impl.readDeviceAndStart(device);
    }

    public static Observable updateStatus(ToolControllerImpl impl, LastStatusState state) {
        return impl.updateChargerStatusState(state);
    }

    public static Observable checkPin(ToolControllerImpl impl, ToolDevice device, int pin, ToolDevice storedTool) {
        return impl.checkPinAndUpdate(device, pin, storedTool);
    }

    public static Observable updateFromRead(ToolControllerImpl impl, ToolDevice device, ToolDevice updatedDevice,
                                            ToolDevice savedDevice) {
        return impl.updateDeviceFromRead(device, updatedDevice, savedDevice);
    }

    /**
     * Computes the BatteryStateOfHealth level.
     *
     * @param chargerDevice {@link ChargerDevice} entity
     * @return BatteryStateOfHealth level
     */
    private int computeBatteryStateOfHealth(ChargerDevice chargerDevice) {
        // In the order the checks run, the result is: 0 when the battery does not support SOH; -1
        // when no SOH status was read; 0 when SOH is not available; the device's own estimate when
        // that estimate is 2, 3 or 4; otherwise a value computed from cell voltages and coulomb
        // counting, which is -1 when either input is missing.
        int estimatedSoh = chargerDevice.mEstimatedSoh;
        if (!chargerDevice.doesBatterySupportSoh()) {
            return 0;
        }

        int batteryStateOfHealth = -1;
        boolean isOverridden = false;
        SlotBatterySohStatus slotBatterySohStatus = chargerDevice.mSlotBatterySohStatus;
        if (slotBatterySohStatus != null) {
            if (!slotBatterySohStatus.isSohAvailable()) {
                return 0;
            }

            // An estimate of 2, 3 or 4 already on the device skips the calculation and is returned
            // unchanged at the end; for example, estimatedSoh 3 with SOH available returns 3.
            isOverridden = estimatedSoh == 4 ||
                    estimatedSoh == 2 ||
                    estimatedSoh == 3;

            if (chargerDevice.mBatterySohOcvCellsInfo != null && !isOverridden) {

                // A known charging mode whose value is not 1 gives 0; a null mode does not block
                // the calculation.
                if (chargerDevice.mSlotChargingMode != null &&
                    chargerDevice.mSlotChargingMode.getValue() != 1) {
                    return 0;
                }

                BatterySohCalculator sohCalculator = new BatterySohCalculator();
                // The start state of charge comes from the value getStartCellOCVMinVoltage derives
                // from the cell voltages, together with the cell id, so mSlotBatteryInfo must be
                // non-null on this path.
                double estimatedStartSoc = sohCalculator.getEstimatedStartSoc(
                        sohCalculator.getStartCellOCVMinVoltage(chargerDevice.mBatterySohOcvCellsInfo.cellsVoltages),
                        chargerDevice.mSlotBatteryInfo.cellId);
                // A start estimate above 30 gives 0 without looking at readiness; a value of
                // exactly 30 continues.
                if (estimatedStartSoc > 30) {
                    return 0;
                }

                // While the status reports SOH as not ready, the result is 1, and no capacity
                // calculation is done.
                if (!chargerDevice.mSlotBatterySohStatus.isSohReady()) {
                    return 1;
                }

                double ratedCapacity = chargerDevice.mSlotBatteryInfo.batteryCapacity;
                if (chargerDevice.mBatterySohCoulombCounting != null) {
                    double coulombCounting = chargerDevice.mBatterySohCoulombCounting.getValue();
                    // The remaining capacity comes from the coulomb counting value and the start
                    // estimate; the rated capacity from the slot battery info is the reference for
                    // the final level.
                    double remainingCapacity = BatterySohCalculator.getBatteryRemainingCapacity(coulombCounting, estimatedStartSoc);
                    batteryStateOfHealth = BatterySohCalculator.estimateBatteryStateOfHealth(remainingCapacity, ratedCapacity);
                    // A computed level of 4 also raises a battery health alert for this slot: a
                    // tracking event is sent and the alert is saved. saveAlert then publishes it
                    // if its stored lastModified is under 500 ms old. Every read that computes 4
                    // repeats this.
                    if (batteryStateOfHealth == 4) {
                        ToolAlert batteryAlert = ChargerStatesParser.getAlertFromAlertType(chargerDevice,
                                ToolAlertType.BATTERY_HEALTH_STATUS, chargerDevice.mSlotBatteryInfo.slotNumber);
                        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(chargerDevice);
                        dataToTrack.put("alertType", batteryAlert.getAlertTypeForTracking());
                        TealiumHelper.trackEvent("newAlertReceived", dataToTrack);
                        saveAlert(batteryAlert);
                    }
                }
            }
        }

        return isOverridden ? estimatedSoh : batteryStateOfHealth;
    }

    private void createObservableToCheckForAlerts(ToolDevice device) {
        // Parses the device's current alerts, drops BATTERY_CHARGE_TOO_HIGH ones and saves each
        // remaining alert through saveAlert. An error ends the stream without any report, and the
        // subscription is not kept.
        Observable.just(device)
                .flatMap(ChargerStatesParser::parseAlertsForDevice)
                .filter(alert -> isNotChargeTooHighAlert(alert))
                .subscribe(new Subscriber<ToolAlert>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ToolAlert toolAlert) {
                        saveAlert(toolAlert);
                    }
                });
    }

    private Observable<ToolDevice> createObservableToSetPin(ToolDevice device, int
            pin) {
        // Deferred, so the supplier only runs when something subscribes, and it runs again for
        // each new subscription.
        return Observable.defer(new DeviceSupplier(this, device, pin, 1));
    }

    /**
     * Enables the status notifications again for a charger.
     */
    private void enableAgainAlertsAsWorkaroundForCharger() {
        // Re-queries the stored device with subscribeOn the main thread and passes it to
        // controller step 4. The subscription is not kept, so disableAlerts does not cancel it.
        toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new ToolControllerImplFunc(this, 4))
                .subscribe();
    }

    private Subscription enableChargerErrorNotifications() {
        // Errors resume with an empty observable, so a failure only ends this notification stream.
        // The returned Subscription is added to chargerNotificationSubscription, and unsubscribing
        // that group stops it.
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new ToolControllerImplFunc(this, 0))
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }

    private Subscription enableChargerStatusNotifications() {
        // Same error handling and grouping as the charger error notifications above, with
        // controller step 1 in place of step 0.
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new ToolControllerImplFunc(this, 1))
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }

    private Subscription enableToolStatusNotifications() {
        // For tools that are not chargers: controller step 9 yields alert lists, and each list is
        // stored. Only alerts whose stored lastModified is under 500 ms old are then published.
        // Completion or an error calls disableAlerts, which clears both notification groups, so
        // the next enableDeviceNotifications starts afresh.
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new ToolControllerImplFunc(this, 9))
                .flatMap(alerts -> toolStorage.alertRepository.update((List<ToolAlert>) alerts))
                .map(alerts -> keepRecentAlerts((List) alerts))
                .subscribe(new Subscriber<List<ToolAlert>>() {
                    @Override
                    public void onCompleted() {
                        disableAlerts();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableAlerts();
                    }

                    @Override
                    public void onNext(List<ToolAlert> alerts) {
                        publishAlerts(alerts);
                    }
                });
    }

    private Observable applyFeatureToDevice(Feature<?> feature, ToolDevice device) {
        // Every feature except a factory reset goes through feature step 2 after the write; a
        // factory reset goes through controller step 12 instead.
        if (!(feature instanceof FactoryResetFeature)) {
            return createObservableToWriteDeviceFeature(device, feature)
                    .flatMap(new FeatureToolFunc(this, feature, 2));
        } else {
            // alerts of a charger are disabled before its factory reset is written
            if (device instanceof ChargerDevice) {
                // On this path disableAlerts sets chargerNotificationSubscription to null, which
                // is the condition onFeatureApplied checks after applyFeature completes.
                disableAlerts();
            }
            return createObservableToWriteDeviceFeature(device, feature)
                    .flatMap(new ToolControllerImplFunc(this, 12));
        }
    }

    private void onFeatureApplied(Feature<?> feature) {
        // Only a factory reset with no live charger notification group triggers the re-enable, so
        // a normal feature write never restarts charger alerts.
        if (chargerNotificationSubscription == null && (feature instanceof FactoryResetFeature)) {
            enableAgainAlertsAsWorkaroundForCharger();
        }
    }

    private Observable reloadFeatures(ToolFeatures features) {
        // Starts a fresh requestFeatures, which emits the stored features and then the features
        // read from the device.
        return requestFeatures();
    }

    private Observable updateFeatures(Feature<?> feature, ToolFeatures features) {
        // Removing the equal entry before adding makes the passed feature take the place of a
        // stored one that equals it, rather than sit beside it.
        features.features.remove(feature);
        features.features.add(feature);
        return toolStorage.featureRepository.update(features);
    }

    private Observable applyFeatureToStored(Feature<?> feature, ToolFeatures storedFeatures) {
        // Looks up the current stored features by id and passes them, together with the feature,
        // to feature step 0.
        return toolStorage.featureRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new FeatureToolFunc(this, feature, 0));
    }

    /**
     * Checks that the alert is not a BATTERY_CHARGE_TOO_HIGH alert.
     *
     * @param toolAlert alert to check
     * @return true if not BATTERY_CHARGE_TOO_HIGH alert
     */
    private static Boolean isNotChargeTooHighAlert(ToolAlert toolAlert) {
        return toolAlert.type != ToolAlertType.BATTERY_CHARGE_TOO_HIGH;
    }

    private Observable readDevice(ToolDevice device) {
        // Every device read or write below checks in the same order: the Bluetooth-off observable
        // comes first, then the outcome for a missing connection, and only then are tasks queued.
        // A missing link here is reported as DeviceNotConnectedException.
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.error(new DeviceNotConnectedException());
        }

        GattEndpoint<ToolDevice> endpoint = new GetDeviceDataEndpoint(device, toolStorage.deviceRepository);
        gattGateService.pushTasks(endpoint.getTasks(), true);
        return endpoint.getDataObservable();
    }

    private Observable readDeviceFeatures(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            // Feature reads report a missing link as IllegalStateException, not as
            // DeviceNotConnectedException, so a caller that catches only the latter will not catch
            // this.
            return Observable.error(new IllegalStateException("Cannot read tool features " +
                    "the DeviceController is not connected"));
        }
        GattEndpoint<ToolFeatures> endpoint = new GetFeaturesDataEndpoint(device, toolStorage.featureRepository);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * @param endpoint gatt endpoint
     * @param error    error
     */
    private void clearDeviceLogTasks(final GetDeviceLogDataEndpoint endpoint, Throwable error) {
        // Removes this endpoint's queued tasks from the gate service, so a failed log read leaves
        // none of its tasks waiting to run.
        gattGateService.clearTasks(endpoint.getTasks());
    }

    private Observable readDeviceLogs(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.error(new DeviceNotConnectedException());
        }

        GattEndpoint<ToolInfo> endpoint = new GetDeviceLogDataEndpoint(device);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable()
                .doOnError(throwable -> clearDeviceLogTasks((GetDeviceLogDataEndpoint) endpoint, throwable));
    }

    private Observable setDevicePin(ToolDevice device, int pin) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.error(new DeviceNotConnectedException());
        }
        GattEndpoint<ToolDevice> endpoint = new SetLockDataEndpoint(toolStorage.deviceRepository, device, pin);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    private Observable writeFeatureToDevice(ToolDevice device, Feature<?> feature) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.error(new IllegalStateException("Cannot write tool feature" +
                    " the DeviceController is not connected"));
        }

        // The tracking event is sent after both checks and before the write is queued, so it fires
        // for every attempted write on a connected link, including one that fails later.
        Map<String, Object> dataToTrack = TealiumHelper.getDefaultDataToTrack(device);
        dataToTrack.putAll(feature.getDataToTrack());
        TealiumHelper.trackEvent(feature.getNameToTrack(), dataToTrack);

        GattEndpoint<ToolFeatures> endpoint = new SetFeatureDataEndpoint(device, feature);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    private Observable enableStatusNotificationsForCharger(ToolDevice device) {
        // Comparing with the constant first gives false for a null category instead of throwing.
        // The returned observable is always empty, so callers only see completion.
        if ("CHARGER".equals(device.toolType.getCategory())) {
            enableStatusNotifications();
        }
        return Observable.empty();
    }

    private Observable updateDeviceSlotError(SlotError slotError, ToolDevice device) {
        ChargerDevice.ChargerBuilder builder = ChargerDevice.builder();
        builder.setFrom(device);
        builder.setSlotErrorData(slotError);
        return toolStorage.deviceRepository.update(builder.build());
    }

    private Observable applySlotErrorToDevice(SlotError slotError) {
        // Reads the stored device by id and writes back a charger copy that carries the new slot
        // error.
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(device -> updateDeviceSlotError(slotError, device));
    }

    private Observable readChargerSlotErrors(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        // Unlike the device and feature reads, charger slot reads complete empty when not
        // connected, so the chains built on them end without an error.
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        GattEndpoint<SlotError> endpoint = new GetChargerSlotErrorDataEndPoint(device);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable()
                .flatMap(new ToolControllerImplFunc(this, 6));
    }

    private Observable updateChargerStatus(LastStatusState state, ToolDevice device) {
        ChargerDevice.ChargerBuilder builder = ChargerDevice.builder();
        builder.setFrom(device);
        builder.setChargerStatusState(state);

        // Slot state values 0 and 1 of the first slot clear the stored slot battery information: a
        // first-slot value of 1 drops it, while 4 keeps it. A null state is stored as null without
        // clearing. When the state is non-null, its slots list must hold at least one entry.
        if (state != null &&
                (state.getSlotsState().get(0).getValue() == 1 ||
                        state.getSlotsState().get(0).getValue() == 0)) {
            builder.clearSlotBatteryInformation();
        }

        return toolStorage.deviceRepository.update(builder.build());
    }

    private Observable updateChargerStatusState(LastStatusState state) {
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(device -> updateChargerStatus(state, device));
    }

    private Observable readChargerSlotStates(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        GattEndpoint<LastStatusState> endpoint = new GetChargerSlotsStatesDataEndPoint(device);
        gattGateService.pushTasks(endpoint.getTasks());

        return endpoint.getDataObservable()
                .flatMap(new ToolControllerImplFunc(this, 2));
    }

    private static Boolean isChargerCategory(ToolDevice device) {
        // Calls equals on the category itself, so the category must be non-null; this is the
        // filter used by enableFeaturesNotifications.
        return device.toolType.getCategory().equals("CHARGER");
    }

    private Observable readFeaturesUpdates(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        GattEndpoint<ToolFeatures> endpoint = new GetDeviceFeaturesUpdatesDataEndPoint(device);
        gattGateService.pushTasks(endpoint.getTasks());

        return endpoint.getDataObservable();
    }

    private Observable updateAlerts(ToolDevice device, List errors) {
        List<ToolAlert> alertsToStore;
        // Chargers and other tools use different filter rules. Both start from an empty alert list
        // plus the given raw errors, and the filtered result is what gets stored.
        if (device.toolType.getCategory().equals("CHARGER")) {
            alertsToStore = ToolsAlertsFilterer.filterAlertsForCharger(device, new ArrayList<>(), errors);
        } else {
            alertsToStore = ToolsAlertsFilterer.filterAlerts(device, new ArrayList<>(), errors);
        }
        return toolStorage.alertRepository.update(alertsToStore);
    }

    private Observable enableDeviceNotifications(ToolDevice device) {
        // Fetches the tool's saved alerts through ToolsAPI and passes them to device step 0.
        // Errors are dropped, and the subscription is not kept.
        ToolsAPI.requestToolSavedAlertsAsArray(device.toolUniqueId)
                .flatMap(new ControllerDeviceFunc(this, device, 0))
                .onErrorResumeNext(Observable.empty())
                .subscribe();

        if ("CHARGER".equals(device.toolType.getCategory())) {
            // The group is created lazily and only filled while it is empty, so calling this again
            // while the charger streams are live does not start duplicates.
            if (chargerNotificationSubscription == null) {
                chargerNotificationSubscription = new CompositeSubscription();
            }
            if (!chargerNotificationSubscription.hasSubscriptions()) {
                ChargerDevice.ChargerBuilder builder = ChargerDevice.builder();
                builder.setFrom(device);

                // The saved copy has the power boost flag reset and the slot battery info cleared,
                // so the first charger reads start from a record without that data.
                builder.setGbaChargedWithPowerBoostFlag(false).clearSlotBatteryInformation();

                chargerNotificationSubscription.add(enableChargerStatusNotifications());
                chargerNotificationSubscription.add(enableChargerErrorNotifications());

                // Only this first-time charger branch returns the repository update; every other
                // case returns the passed device as it is.
                return toolStorage.deviceRepository.update(builder.build());
            }
        } else {
            if (alertsNotificationSubscription == null) {
                alertsNotificationSubscription = new CompositeSubscription();
            }
            if (!alertsNotificationSubscription.hasSubscriptions()) {
                alertsNotificationSubscription.add(enableToolStatusNotifications());
            }
        }
        return Observable.just(device);
    }

    private static Observable wrapFilteredAlerts(ToolDevice device,
                                                 List alerts,
                                                 List rawServerAlerts) {
        return Observable.just(ToolsAlertsFilterer.filterAlerts(device, alerts, rawServerAlerts));
    }

    private static Observable requestSavedAlertsFiltered(ToolDevice device, List alerts) {
        return ToolsAPI.requestToolSavedAlertsAsArray(device.toolUniqueId)
                .flatMap(new ToolListCombiner(device, alerts, 1));
    }

    /**
     * Reads the status alerts of the connected tool.
     *
     * @param device device instance to pass to methods
     * @return observable of the read alerts
     */
    private Observable readToolStatus(ToolDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        // Alerts from the status read are combined with the saved alerts from ToolsAPI before
        // being emitted.
        return getToolStatus(device).flatMap(alerts -> requestSavedAlertsFiltered(device, (List) alerts));
    }

    private static List keepRecentAlerts(List alerts) {
        // Keeps alerts whose lastModified is less than 500 ms before now. With now 10000,
        // lastModified 9600 (400 ms) is kept and 9400 (600 ms) is dropped; a future timestamp
        // gives a negative difference and is kept. Every element must be a ToolAlert, or the cast
        // throws.
        List<ToolAlert> recentAlerts = new ArrayList<>(alerts.size());
        long now = FragmentTransactions.currentTimeMillis();
        for (Object element : alerts) {
            ToolAlert alert = (ToolAlert) element;
            if (now - alert.lastModified < 500L) {
                recentAlerts.add(alert);
            }
        }

        return recentAlerts;
    }

    private Observable updateDeviceFromRead(ToolDevice device,
                                            ToolDevice updatedDevice, ToolDevice savedDevice) {
        // Merges the read device into the passed stored device through getUpdatedDevice and saves
        // the result.
        return toolStorage.deviceRepository.update(getUpdatedDevice(device, updatedDevice));
    }

    private Observable applyDeviceUpdate(ToolDevice device, ToolDevice updatedDevice) {
        return toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new ControllerDeviceFunc(this, device, updatedDevice, 7));
    }

    private void checkDeviceAlerts(ToolDevice updatedDevice) {
        if (updatedDevice.toolType.getCategory().equals("CHARGER")) {
            // check the charger for current alerts
            createObservableToCheckForAlerts(updatedDevice);
        }
    }

    private Observable readDeviceAndStart(ToolDevice device) {
        // This copy, carrying the current connection flag, is emitted first through startWith.
        // Subscribers therefore get a value at once, even before the read finishes or if it fails.
        ToolDevice defaultDevice = ToolDevice.builder(device.toolType)
                .setFrom(device)
                .setConnected(isConnected())
                .build();
        // Devices emitted after the read are checked for charger alerts; the initial startWith
        // value is not, because doOnNext comes before startWith in the chain.
        return createObservableToReadDevice(device)
                .flatMap(new ControllerDeviceFunc(this, device, 1))
                .doOnNext(updatedDevice -> checkDeviceAlerts((ToolDevice) updatedDevice))
                .startWith(defaultDevice);
    }

    private Observable requestFeaturesForDevice(ToolDevice device) {
        if (isIdentified()) {
            return createObservableToReadDeviceFeatures(device);
        } else {
            return toolStorage.featureRepository
                    .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId);
        }
    }

    private static Boolean isSavedWithinWindow(ToolAlert alert) {
        long now = FragmentTransactions.currentTimeMillis();
        // Same 500 ms window as keepRecentAlerts: with now 2000, a lastModified of 1501 passes
        // (499 ms) and 1500 does not (500 ms).
        return now - alert.lastModified < 500L;
    }

    private Observable checkPinAndUpdate(ToolDevice
                                                 objectDevice, int pin, ToolDevice storedTool) {
        // A locked stored tool always fails with IncorrectPinException carrying that stored tool.
        if (storedTool.locked) {
            return Observable
                    .error(new IncorrectPinException(storedTool));
        } else {
            // Otherwise the pin is accepted, and the device is saved unlocked and ACTIVE_SAVED,
            // with that pin as its local pin.
            ToolDevice updatedDevice = ToolDevice.builder(objectDevice.toolType)
                    .setFrom(objectDevice)
                    .setConnected(isConnected())
                    .setStatus(DeviceStatus.ACTIVE_SAVED)
                    .setLocked(false)
                    .setLocalPin(pin)
                    .build();
            return toolStorage.deviceRepository.update(updatedDevice);
        }
    }

    /**
     * Sets new PIN code for locking the device.
     *
     * @param newPin new PIN value
     * @return observable of the updated device
     */
    private Observable setPinForDevice(int newPin, ToolDevice
            device) {
        return createObservableToSetPin(device, newPin)
                .flatMap(new ToolCallDispatcher(this, device, newPin, 0));
    }

    private Observable stampConnectionDate(ToolDevice storedDevice) {
        // Marks the device as disconnected and stamps its last-seen date in a single save.
        ToolDevice updatedDevice = ToolDevice.builder(storedDevice.toolType)
                .setFrom(storedDevice)
                .stampLastSeenDate()
                .setConnected(false)
                .build();
        return toolStorage.deviceRepository.update(updatedDevice);
    }

    @Override
    public Observable<ToolFeatures> applyFeature(final Feature feature) {
        ThreadUtils.ensureMainThread();
        // Repository ids use toolUniqueId when it is non-empty and deviceId otherwise;
        // TextUtils.isEmpty treats null and an empty string alike. Every repository query in this
        // class makes the same choice.
        String id = !TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId;
        // doOnCompleted runs onFeatureApplied only when the chain succeeds; an error skips it.
        return toolStorage.deviceRepository
                .query(id)
                .flatMap(new FeatureToolFunc(this, feature, 1))
                .doOnCompleted(() -> onFeatureApplied(feature));
    }

    /**
     * Stops timer so we don't check for device info updates anymore
     */
    public void cancelRefreshOfToolInfo() {
        // stop timer refresh
        if (mHandler != null) {
            mHandler.removeCallbacks(refreshToolInfoTask);
        }
        if (toolInfoSubscription != null) {
            // Also cancels an info read still in flight, so its onCompleted cannot post a new
            // refresh after the cancel.
            toolInfoSubscription.unsubscribe();
        }
    }

    @Override
    public void connect(boolean connect, boolean online) {
        ThreadUtils.ensureMainThread();
        if (connect) {
            // Without the Bluetooth connect permission the call does nothing and reports nothing;
            // closing the connection has no permission check.
            if (AndroidUtils.hasBluetoothConnectPermission(context)) {
                gattGateService.openConnection(online);
            }
        } else {
            gattGateService.closeConnection();
        }
    }

    public Observable<ToolDevice> createObservableToReadDevice(ToolDevice device) {
        // Deferred, so nothing is queued on the gate service until subscription, and each new
        // subscription runs the supplier again.
        return Observable.defer(new ToolDeviceSupplier2(this, device, 0));
    }

    public Observable<ToolFeatures> createObservableToReadDeviceFeatures(ToolDevice device) {
        return Observable.defer(new ToolDeviceSupplier2(this, device, 2));
    }

    public Observable<ToolInfo> createObservableToReadDeviceLogs(ToolDevice device) {
        return Observable.defer(new ToolDeviceSupplier2(this, device, 1));
    }

    public Observable<ToolFeatures> createObservableToWriteDeviceFeature(ToolDevice
                                                                                 device, Feature<?> feature) {
        return Observable.defer(new ControllerSupplier(this, device, feature, 3));
    }

    public void disableAlerts() {
        // Each group is unsubscribed and then set to null, so enableDeviceNotifications builds a
        // new composite next time. An unsubscribed CompositeSubscription immediately unsubscribes
        // anything added to it later, so it cannot be reused.
        if (alertsNotificationSubscription != null) {
            alertsNotificationSubscription.unsubscribe();
            alertsNotificationSubscription = null;
        }
        if (chargerNotificationSubscription != null) {
            chargerNotificationSubscription.unsubscribe();
            chargerNotificationSubscription = null;
        }
    }

    public void disableFeaturesNotifications() {
        // Setting the field to null after unsubscribing makes repeated calls do nothing.
        if (featuresNotificationsSubscription != null) {
            featuresNotificationsSubscription.unsubscribe();
            featuresNotificationsSubscription = null;
        }
    }

    @Override
    public void disconnectAtBluetoothTurnOff() {
        gattGateService.disconnectAtBluetoothTurnOff();
    }

    public void enableFeaturesNotifications() {
        // Only charger devices pass the filter, so for other tools the stream completes without
        // features, and FeatureUpdatesSubscriber then calls disableFeaturesNotifications.
        featuresNotificationsSubscription =
                toolStorage.deviceRepository
                        .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                        .filter(ToolControllerImpl::isChargerCategory)
                        .flatMap(new ToolControllerImplFunc(this, 5))
                        .subscribe(new FeatureUpdatesSubscriber(this));
    }

    public void enableStatusNotifications() {
        // Passes the stored device to controller step 11 without keeping the subscription. It runs
        // when the connection opens and, for chargers, from enableStatusNotificationsForCharger.
        toolStorage.deviceRepository
                .query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new ToolControllerImplFunc(this, 11))
                .subscribe();
    }

    @Override
    public String getMacId() {
        return deviceId;
    }

    public Observable<List<ToolAlert>> getToolStatus(ToolDevice device) {
        // Unlike the other reads, this has no Bluetooth or connection check; readToolStatus
        // performs those checks before calling it.
        GattEndpoint<List<ToolAlert>> endpoint = new GetStatusDataEndpoint(device, toolStorage.deviceRepository, context);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    public String getToolUniqueId() {
        return toolUniqueId;
    }

    /**
     * Merge updated device data to local dataset.
     *
     * @param storedDevice  local device instance
     * @param updatedDevice device instance holding the freshly read data
     * @return updated data instance of the device
     */
    @SuppressLint("Range")
    public ToolDevice getUpdatedDevice(ToolDevice storedDevice, ToolDevice updatedDevice) {
        // The builder type follows the read device's tool type, while the starting values come
        // from the stored record, so stored fields survive unless they are overwritten below.
        ToolDevice.ToolBuilder toolBuilder = ToolDevice.builder(updatedDevice.toolType);
        long now = FragmentTransactions.currentTimeMillis();
        // The read device supplies lock state, id, battery level and protocol version. A locked
        // tool gets local pin 0, while an unlocked one keeps the stored pin. The stored production
        // date wins unless it is 0, and the read serial number wins unless it is empty: stored
        // date 0 and read date 5 give 5.
        toolBuilder.setFrom(storedDevice)
                .setConnected(isConnected())
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .setMotorLocked(updatedDevice.motorLocked)
                .setLocked(updatedDevice.locked)
                .setId(updatedDevice.id)
                .setLocalPin(updatedDevice.locked ? 0 : storedDevice.localPin)
                .setBatteryLevel(updatedDevice.batteryLevel)
                .setProductionDate(storedDevice.productionDate == 0L ? updatedDevice.productionDate : storedDevice.productionDate)
                .setSerialNumber(TextUtils.isEmpty(updatedDevice.serialNumber) ? storedDevice.serialNumber : updatedDevice.serialNumber)
                .setUsedProtocolVersion(updatedDevice.usedProtocolVersion);
        // RSSI is refreshed only when the stored device says an update is due now; otherwise
        // setFrom carries over the stored RSSI and its update time.
        if (storedDevice.shouldUpdateRssi(now)) {
            toolBuilder.setRssi(RssiUtils.getRssiLevel(gattGateService.getRssiLevel())).setLastRssiUpdate(now);
        }

        // For a charger builder the read device is cast to ChargerDevice, so a charger tool type
        // must come with a ChargerDevice read result. Computing SOH and the power boost flag can
        // also save or publish alerts as part of this merge.
        if (toolBuilder instanceof ChargerDevice.ChargerBuilder) {
            ChargerDevice updatedChargerDevice = (ChargerDevice) updatedDevice;

            ChargerDevice.ChargerBuilder chargerBuilder = (ChargerDevice.ChargerBuilder) toolBuilder;
            chargerBuilder.setChargerStatusState(updatedChargerDevice.mChargerStatusState);
            chargerBuilder.setBatteryStateOfCharge(updatedChargerDevice.mSlotBatterySOC);
            chargerBuilder.setSlotTemperature(updatedChargerDevice.mSlotBatteryTemperature);
            chargerBuilder.setSlotBatteryInfo(updatedChargerDevice.mSlotBatteryInfo);
            chargerBuilder.setSlotDeratingValue(updatedChargerDevice.mSlotDerating);
            chargerBuilder.setSlotBatteryStatus(updatedChargerDevice.mSlotBatterySohStatus);
            chargerBuilder.setEstimatedSoh(computeBatteryStateOfHealth(updatedChargerDevice));
            chargerBuilder.setBatterySohCoulombCounting(updatedChargerDevice.mBatterySohCoulombCounting);
            chargerBuilder.setBatterySohCellsInfo(updatedChargerDevice.mBatterySohOcvCellsInfo);
            chargerBuilder.setChargingMode(updatedChargerDevice.mSlotChargingMode);
            chargerBuilder.setGbaChargedWithPowerBoostFlag(isGbaChargedWithPowerBoost(updatedChargerDevice));
        }

        return toolBuilder.build();
    }

    @Override
    public boolean isConnected() {
        ThreadUtils.ensureMainThread();
        return gattGateService.isConnected();
    }

    @Override
    public boolean isIdentified() {
        // we assume at this point that it's identified
        return isToolIdentified;
    }

    @Override
    public Observable<ConnectionState> observeConnection() {
        return gattGateService.getConnectionState();
    }

    private boolean isGbaChargedWithPowerBoost(ChargerDevice updatedChargerDevice) {
        boolean isGbaChargedWithPowerBoost = updatedChargerDevice.isGbaChargedWithPowerBoost;
        // Returns true only when the first slot state value is 4, the battery type value is "GBA"
        // and the charging mode value is 2; in every other case it returns false, and that false
        // is stored as the new flag.
        if (updatedChargerDevice.mChargerStatusState != null &&
                updatedChargerDevice.mChargerStatusState.getSlotsState().get(0).getValue() == 4) {
            // only GBA Materials
            if (updatedChargerDevice.mSlotBatteryInfo != null &&
                    "GBA".equals(updatedChargerDevice.mSlotBatteryInfo.batteryType.getValue())) {
                // only in Mode 2: Power boost
                if (updatedChargerDevice.mSlotChargingMode != null
                        && updatedChargerDevice.mSlotChargingMode.getValue() == 2) {
                    // The alert is published only on the change of state. A device whose flag is
                    // still false gets one new alert and true. Later reads, with the flag already
                    // true, return true without another alert.
                    if (!updatedChargerDevice.isGbaChargedWithPowerBoost) {
                        long now = FragmentTransactions.currentTimeMillis();
                        // The id is the enum ordinal followed by the timestamp digits, so ordinal
                        // 5 and now 123456 give "5123456". Locale.US keeps the digits ASCII
                        // whatever the device locale is.
                        ToolAlert alert = ToolAlert.builder()
                                .setId(ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST.ordinal() + String.format(Locale.US, "%d", now))
                                .setIsActive(true)
                                .setIsNew(true)
                                .setAlertType(ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST)
                                .setTimeStamp(now)
                                .setLastModifiedTime(now)
                                .setDeviceId(updatedChargerDevice.id)
                                .setToolUniqueId(updatedChargerDevice.toolUniqueId)
                                .setToolType(updatedChargerDevice.toolType)
                                .setDeviceName(!TextUtils.isEmpty(updatedChargerDevice.name) ? updatedChargerDevice.name : updatedChargerDevice.toolType.factoryName)
                                .setSlotNumber(0).build();
                        // The alert goes straight to subscribers and is not stored in the alert
                        // repository, unlike alerts passed through saveAlert.
                        publishAlert(alert);
                        return true;
                    }
                    return isGbaChargedWithPowerBoost;
                }
            }
        }
        return false;
    }

    @Override
    public void onConnectionChanged(ConnectionState newState, ConnectionState oldState) {
        // OPENED starts status notifications, feature notifications and the tool info loop.
        // CLOSING and FAILED stop all three and stamp the last connection date. Any other state
        // changes nothing.
        if (newState == ConnectionState.OPENED) {
            enableStatusNotifications();
            enableFeaturesNotifications();
            startToReadToolInfo();
        } else if (newState == ConnectionState.CLOSING || newState == ConnectionState.FAILED) {
            disableAlerts();
            disableFeaturesNotifications();
            updateLastConnectionDate();
            cancelRefreshOfToolInfo();
        }
    }

    public void publishAlert(ToolAlert savedAlert) {
        // Wraps the single alert in a one-element list, because subscribers of alertsSubject
        // receive lists.
        final List<ToolAlert> alerts = new ArrayList<>(1);
        alerts.add(savedAlert);
        alertsSubject.onNext(alerts);
    }

    public void publishAlerts(List<ToolAlert> savedAlerts) {
        alertsSubject.onNext(savedAlerts);
    }

    public void refreshToolInfoDelayed() {
        if (mHandler != null) {
            // Removing first keeps at most one pending refresh, so repeated completions do not
            // stack delayed reads.
            mHandler.removeCallbacks(refreshToolInfoTask);
            mHandler.postDelayed(refreshToolInfoTask, TOOL_INFO_REFRESH_INTERVAL);
        }
    }

    @Override
    public Observable<List<ToolAlert>> requestAlerts() {
        ThreadUtils.ensureMainThread();
        return alertsSubject.asObservable();
    }

    @Override
    public Observable<ToolDevice> requestDevice() {
        ThreadUtils.ensureMainThread();
        String id = !TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId;
        return toolStorage.deviceRepository.query(id).flatMap(new ToolControllerImplFunc(this, 8));
    }

    @Override
    public Observable<ToolFeatures> requestFeatures() {
        ThreadUtils.ensureMainThread();
        String id = !TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId;
        // Emits the stored features first through startWith, then the features read from the
        // device and saved by the repository. If the read or the save fails, the stored features
        // are emitted again instead of an error. A blank ToolFeatures with the current ids appears
        // only when nothing at all is emitted.
        return toolStorage.deviceRepository.query(id)
                .flatMap(new ToolControllerImplFunc(this, 10))
                .flatMap(features -> toolStorage.featureRepository.update((ToolFeatures) features))
                .onErrorResumeNext(toolStorage.featureRepository.query(id))
                .startWith(toolStorage.featureRepository.query(id))
                .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build());
    }

    @Override
    public Observable<ToolFeatures> requestFeaturesUpdates() {
        ThreadUtils.ensureMainThread();
        return featuresSubject.asObservable();
    }

    @Override
    public Observable<ToolInfo> requestInfo() {
        ThreadUtils.ensureMainThread();
        String id = !TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId;
        // Emits the stored info first, then the device read saved to the info repository. Unlike
        // requestFeatures, a read failure just ends the stream, and the resulting completion still
        // schedules the next refresh in startToReadToolInfo.
        return toolStorage.deviceRepository.query(id)
                .flatMap(new ToolControllerImplFunc(this, 3))
                .flatMap(info -> toolStorage.infoRepository.update((ToolInfo) info))
                .onErrorResumeNext(Observable.empty())
                .startWith(toolStorage.infoRepository.query(id))
                .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build());
    }

    @Override
    public Observable<ToolDevice> requestToolDataUpdates() {
        ThreadUtils.ensureMainThread();
        return deviceDataSubject.asObservable();
    }

    public void saveAlert(final ToolAlert toolAlert) {
        // Stores the alert and publishes it only if the stored copy's lastModified is under 500 ms
        // old, so an alert with an older timestamp is saved without being published. Errors are
        // only logged.
        toolStorage.alertRepository.update(toolAlert)
                .filter(ToolControllerImpl::isRecentAlert)
                .subscribe(new Subscriber<ToolAlert>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error parsing alert");
                    }

                    @Override
                    public void onNext(ToolAlert savedAlert) {
                        publishAlert(savedAlert);
                    }
                });
    }

    @Override
    public Observable<ToolDevice> setPin(int pin) {
        throw new IllegalStateException("This functionality is disabled");
    }

    @Override
    public void setToolUniqueId(String toolUniqueId) {
        // Later repository queries pick up the new id, because each one reads toolUniqueId when it
        // is built.
        this.toolUniqueId = toolUniqueId;
    }

    public void startToReadToolInfo() {
        // A new Handler, bound to the calling thread's Looper, is created on each run. On
        // completion the next read is scheduled TOOL_INFO_REFRESH_INTERVAL later, and an error
        // stops the loop.
        mHandler = new Handler();
        toolInfoSubscription = requestInfo()
                .subscribe(new Subscriber<ToolInfo>() {
                    @Override
                    public void onCompleted() {
                        refreshToolInfoDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelRefreshOfToolInfo();
                    }

                    @Override
                    public void onNext(ToolInfo toolInfo) {

                    }
                });
    }

    /**
     * Update the date on when we last connected.
     * To be called when we disconnect, to stamp the last time the tool was seen.
     */
    public void updateLastConnectionDate() {
        // Passes the stored device to controller step 13; the subscription is not kept.
        toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId).
                flatMap(new ToolControllerImplFunc(this, 13)).subscribe();
    }
}
