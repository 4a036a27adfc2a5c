/*
 * Drives one second-generation tool over a GATT connection. Each read or write builds an endpoint,
 * queues its tasks on the shared GattGateService and returns the endpoint's data observable, and
 * the result is merged into the device, info, feature, alert or modes-library repositories.
 * Opening a connection starts a chain: write the device ID, raise the MTU, read versions, then
 * read the permission level. Only after that, once the tool is identified and readable, do the
 * per-session notifications for tool info, features, status and reset start. Status alerts and
 * tool-info log counters meet through session flags and toolInfoPublishSubject, so whichever
 * arrives second computes the log-event alerts. A failed or closing connection records the
 * connection date and drops the long-lived subscriptions.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import app.adapters.FragmentTransactions;

import app.proto.EventLog;


import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.AddOrValidateAccessTokenEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceFeatureUpdatesStpEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceIdEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceLogDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDevicePermissionLevelStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceToolInfoEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetFeaturesDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetImpactModeFeatureDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetStatusDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetToolVersionsStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.SetDeviceIdEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.SetFeatureDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.SetRtcTimeEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.exception.AccessLevelNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.FotaController;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.FotaControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.SoftwareUpdateStatus;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolsAlertsFilterer;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.TealiumBaseInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumEvent;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Fields such as toolStorage, gattGateService, context, deviceId, isToolIdentified and
 * deviceDataSubject, and helpers such as publishAlerts and disableAlerts, come from
 * ToolControllerImpl. Firmware-update work goes to an owned FotaControllerImpl.
 */
public class ToolControllerGen2Impl extends ToolControllerImpl implements ToolControllerGen2 {

    /**
     * Format used with Timber.e so that each failed endpoint logs its throwable through the same
     * single placeholder.
     */
    private static final String TAG_ERROR = "Error %s";

    /**
     * Built in the constructor on the same address, GATT service, storage and assets. This class
     * feeds it parsed versions and toggles its per-session started flag.
     */
    private final FotaControllerImpl mFotaControllerImpl;

    /**
     * A PublishSubject, so subscribers see only statuses computed after they subscribe. It is fed
     * solely by updateDeviceDataWithComoToolResult after each version read.
     */
    private final PublishSubject<SoftwareUpdateStatus> softwareUpdateStatusSubject = PublishSubject.create();

    /**
     * Carries each log read for tool types that support alerts with log data. It starts log-event
     * computation in listenForToolInfoUpdates, and updateAlertsWithToolLogData waits on it when
     * counters are missing.
     */
    private final PublishSubject<ToolInfo> toolInfoPublishSubject = PublishSubject.create();

    /**
     * A BehaviorSubject, so a late subscriber still receives the last unique ID. It emits once MTU
     * negotiation finishes, whether it succeeded or failed.
     */
    private final BehaviorSubject<String> toolIsIdentifiedSubject = BehaviorSubject.create();

    /**
     * Receives one DeviceBondingState per bond change that the GATT service reports through
     * onBondStateChanged.
     */
    private final PublishSubject<DeviceBondingState> toolBondStateSubject = PublishSubject.create();

    /**
     * Source of the default mode definitions that DefaultsProvider loads when no modes library or
     * impact-control feature is stored.
     */
    private final AssetManager assetManager;

    /**
     * Guards initializeTasksForTool so the notification set starts once per session. Several paths
     * call it, and each OPENED replaces it with a fresh false flag.
     */
    private AtomicBoolean initTasksPerSessionStarted;
    /**
     * Copy of the last published log info. The status path uses it when the info arrived before
     * the first status list.
     */
    private ToolInfo latestToolInfo;
    /**
     * Becomes true once a status list has been read in this session. listenForToolInfoUpdates
     * computes log events only after that.
     */
    private AtomicBoolean hasToolStatus;
    /**
     * Set once log events were computed from connect-time info. It stops the first status emission
     * from computing them a second time.
     */
    private AtomicBoolean computedLogEventsAfterConnect;
    /**
     * Becomes true when a log read was published in this session. It lets the first status
     * emission know that latestToolInfo is usable.
     */
    private AtomicBoolean hasToolInfoDataAfterConnected;
    /**
     * Holds the subscription from enableToolInfoNotifications, which carries battery, mode, speed
     * and parameter-allowance updates.
     */
    private Subscription mDeviceBatterySocSubscription;
    /**
     * Holds the reset-to-factory notification subscription from enableToolResetNotifications.
     */
    private Subscription mDeviceResetSubscription;
    /**
     * Holds the permission-level read. It is unsubscribed after its first device or on error.
     */
    private Subscription mDeviceRestrictionLevelSubscription;
    /**
     * Holds the tool versions read from readComoVersions. It is unsubscribed when that read
     * completes or fails.
     */
    private Subscription deviceVersionsSubscription;
    /**
     * Shared by the device ID write, the RTC write and the device ID read. Each start replaces the
     * previous reference, so disableTempSubscription only reaches the latest one.
     */
    private Subscription tempSubscription;

    /**
     * Registers this controller as the bond-state callback before anything else uses the service.
     * The tool starts as not identified and with no per-session tasks started.
     */
    public ToolControllerGen2Impl(String toolUniqueId, String address, GattGateService gattGateService,
            ToolsStorageHolder toolStorage, AssetManager assetManager, Context context) {
        super(toolUniqueId, address, gattGateService, toolStorage, context);
        this.gattGateService.setBondStateCallback(this);
        this.assetManager = assetManager;
        isToolIdentified = false;
        initTasksPerSessionStarted = new AtomicBoolean(false);
        mFotaControllerImpl = new FotaControllerImpl(address, gattGateService, toolStorage, assetManager, context);
    }

    /**
     * At most one attempt to switch the additional information indicator off is in flight.
     * setAdditionalInfoIndicatorToOff cancels the previous one first.
     */
    private AiiSubscriber aiiSubscriber;

    /**
     * Replaces any running attempt with a new AiiSubscriber. Its timeout handling calls back here,
     * which gives a retry loop that ends on completion or on any other error.
     */
    private void setAdditionalInfoIndicatorToOff() {
        cancelAiiSubscription();
        aiiSubscriber = new AiiSubscriber();
        createObservableToTurnOffAdditionalInfoIndicator().subscribe(aiiSubscriber);
    }

    /**
     * Clears the reference even when the subscriber already finished, so the next call always
     * creates a fresh subscriber.
     */
    private void cancelAiiSubscription() {
        if (aiiSubscriber != null && !aiiSubscriber.isUnsubscribed()) {
            aiiSubscriber.unsubscribe();
        }
        aiiSubscriber = null;
    }

    /**
     * Continues only when the stored features say the indicator is on; with no stored features,
     * that check defaults to true. A device that should show "not authorized" turns into a
     * NotAuthorizedException. The write is queued from the main thread.
     */
    private Observable<ToolFeatures> createObservableToTurnOffAdditionalInfoIndicator() {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(toolDevice -> isAdditionalInfoIndicatorOnForTool(toolDevice).filter(isOn -> isOn),
                        (toolDevice, isOn) -> new Pair<>(toolDevice, isOn))
                .flatMap(ToolControllerGen2Impl::filterNotAuthorizedDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::createObservableToTurnOffAdditionalInfoIndicator);
    }

    /**
     * Only the device half of the pair moves on, because the Boolean half was already filtered to
     * true upstream.
     */
    private static Observable<ToolDevice> filterNotAuthorizedDevice(Pair<ToolDevice, Boolean> pair) {
        ToolDevice toolDevice = pair.first;
        if (toolDevice.shouldShowNotAuthorized()) {
            return Observable.error(new NotAuthorizedException());
        }
        return Observable.just(toolDevice);
    }

    /**
     * The write reuses the generic feature writer, so it needs Bluetooth and a connection like any
     * other feature write.
     */
    private Observable<ToolFeatures> createObservableToTurnOffAdditionalInfoIndicator(ToolDevice toolDevice) {
        AdditionalInformationIndicatorFeature feature = getFeatureWithAiiOff();
        return createObservableToWriteDeviceFeature(toolDevice, feature);
    }

    /**
     * Keeps the indicator enabled and switches it off, marking the on/off value as explicitly set.
     */
    private AdditionalInformationIndicatorFeature getFeatureWithAiiOff() {
        AdditionalInformationIndicatorSetting.Builder settingBuilder = AdditionalInformationIndicatorSetting.builder();
        settingBuilder
                .setIsIndicatorEnabled(true)
                .setIsIndicatorOn(false)
                .setIsIndicatorOnSet(true);
        return new AdditionalInformationIndicatorFeature(settingBuilder.build());
    }

    /**
     * Called only from the version read's onNext, so the tool counts as identified after a
     * successful version read in this session.
     */
    private void markToolAsIdentified() {
        isToolIdentified = true;
    }

    /**
     * Starts FOTA at most once per session. onConnectionChanged clears the started flag on OPENED,
     * and only devices with a secure channel reach this call.
     */
    private void startOtaProcessIfNeeded(ToolDevice toolDevice) {
        if (toolDevice.shouldUpdateFirmware() && !mFotaControllerImpl.isSessionStarted()) {
            mFotaControllerImpl.initFotaProcess();
            mFotaControllerImpl.setSessionStarted(true);
        }
    }

    /**
     * On reconnect, first clears the session-only device flags, then clears the stored alerts of
     * the updated device. The order matters because clearToolStatus receives the device that
     * update returns.
     */
    private void resetToolDataAtReconnect() {
        toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::updateInfoIndicatorToOffWhenReconnecting)
                .doOnNext(this::clearToolStatus)
                .subscribe();
    }

    /**
     * Persists the reset copy and passes the stored result on to clearToolStatus.
     */
    private Observable<ToolDevice> updateInfoIndicatorToOffWhenReconnecting(ToolDevice toolDevice) {
        ToolDevice toolDeviceUpdated = updateToolDeviceInfoIndicatorToOff(toolDevice);
        return toolStorage.deviceRepository.update(toolDeviceUpdated);
    }

    /**
     * Resets the per-session state: indicator flags, MCU status and secure channel go to false.
     * The restriction level goes to -1, and the update status goes to 0 with an empty version,
     * which matches what clearTokensInDevice uses for the restriction level.
     */
    private ToolDevice updateToolDeviceInfoIndicatorToOff(ToolDevice toolDevice) {
        return ToolDevice.builder(toolDevice.toolType)
                .setFrom(toolDevice)
                .setIsInfoIndicatorOnForSession(false)
                .setInfoIndicatorEnabledForSession(false)
                .setMcuStatusOnForSession(false)
                .setSessionRestrictionLevel(-1)
                .setSecureChannelForSession(false)
                .setSoftwareUpdateStatus(SoftwareUpdateStatus.builder().setUpdateStatus(0).setSoftVersion("").build())
                .build();
    }

    /**
     * Works on the saved alerts for the tool and picks the clearing variant by tool type.
     */
    private void clearToolStatus(ToolDevice toolDevice) {
        ToolsAPI.requestToolSavedAlertsAsArray(toolDevice.toolUniqueId)
                .flatMap(alerts -> clearToolStatus(toolDevice, alerts))
                .subscribe();
    }

    /**
     * Tool types with log-data alerts also delete their log-event and hidden alerts. Other types
     * only run the plain filter.
     */
    private Observable<List<ToolAlert>> clearToolStatus(ToolDevice toolDevice, List<ToolAlert> alerts) {
        return toolDevice.toolType.supportAlertsWithLogData() ?
                clearAlertsForToolsWithIndicator(toolDevice, alerts) :
                clearAlertsForToolsWithoutIndicator(toolDevice, alerts);
    }

    /**
     * Removes each alert that is a log event or hidden from the list and queues it for deletion
     * with its delete flag set. The remaining alerts go through the log-data filter with an empty
     * expected list and are saved, and only then are the queued ones deleted.
     */
    private Observable<List<ToolAlert>> clearAlertsForToolsWithIndicator(ToolDevice toolDevice, List<ToolAlert> alerts) {
        List<ToolAlert> expectedAlerts = new ArrayList<>();
        List<ToolAlert> alertsToDelete = new ArrayList<>(alerts.size());
        Iterator<ToolAlert> alertsIterator = alerts.iterator();
        while (alertsIterator.hasNext()) {
            ToolAlert alert = alertsIterator.next();
            if (!alert.isAlertOfTypeLogEvent() && !alert.isHidden) {
                continue;
            }
            ToolAlert deleteAlert = ToolAlert.builder().setFrom(alert).setShouldDelete(true).build();
            alertsToDelete.add(deleteAlert);
            // Removing through the iterator keeps the loop valid while shrinking alerts, so the
            // filterer sees only the kept alerts.
            alertsIterator.remove();
        }
        List<ToolAlert> alertsFiltered = ToolsAlertsFilterer.filterAlertsWithLogData(toolDevice, expectedAlerts, alerts);
        return toolStorage.alertRepository.update(alertsFiltered)
                .flatMap(alertUpdated -> toolStorage.alertRepository.delete(alertsToDelete));
    }

    /**
     * With an empty expected list, the filterer receives stored alerts as if the tool reported
     * none.
     */
    private Observable<List<ToolAlert>> clearAlertsForToolsWithoutIndicator(ToolDevice toolDevice, List<ToolAlert> alerts) {
        List<ToolAlert> expectedAlerts = new ArrayList<>();
        List<ToolAlert> alertsFiltered = ToolsAlertsFilterer.filterAlerts(toolDevice, expectedAlerts, alerts);
        return toolStorage.alertRepository.update(alertsFiltered);
    }

    /**
     * Writes the device ID and then requests a larger MTU whether the write emitted or failed. If
     * the device is not connected the inner observable is empty, only onCompleted runs, and no MTU
     * request follows.
     */
    private void createObservableToSendDeviceId() {
        tempSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::createObservableToSendDeviceId)
                .subscribe(new Subscriber<EventLog>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableTempSubscription();
                        requestGreaterMtu();
                    }

                    @Override
                    public void onNext(EventLog eventLog) {
                        disableTempSubscription();
                        requestGreaterMtu();
                    }
                });
    }

    /**
     * Uses a non-deferred check, so Bluetooth and connection state are read when the stored device
     * arrives, not when the outer call is made.
     */
    private Observable<EventLog> createObservableToSendDeviceId(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<EventLog> endpoint = new SetDeviceIdEndpoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Writes the tool's real-time clock and drops the temporary subscription when the write ends
     * either way. Emitted devices are ignored.
     */
    private void createObservableToSendDeviceRtcTime() {
        tempSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::createObservableToSendDeviceRtcTime)
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        disableTempSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableTempSubscription();
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {

                    }
                });
    }

    /**
     * Same guard pattern as the device ID write: a disabled adapter errors through the shared
     * helper, and a missing connection completes without a write.
     */
    private Observable<ToolDevice> createObservableToSendDeviceRtcTime(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<ToolDevice> endpoint = new SetRtcTimeEndpoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Reads device IDs. When an event log has value 8 set in bitField and its status value, with 0
     * counted as 1, equals 2, it drops the read and writes the device ID instead. A read error
     * also falls through to that write.
     */
    private void enableDeviceIdNotifications() {
        tempSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::createObservableToReadDeviceId)
                .subscribe(new Subscriber<EventLog>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableTempSubscription();
                        createObservableToSendDeviceId();
                    }

                    @Override
                    public void onNext(EventLog eventLog) {
                        if ((eventLog.bitField & 8) == 8) {
                            int status = FragmentTransactions.statusValue(eventLog.cause);
                            // A status of 0 is treated as 1 before the comparison, so only a
                            // reported 2 triggers the write.
                            if ((status == 0 ? 1 : status) == 2) {
                                disableTempSubscription();
                                createObservableToSendDeviceId();
                            }
                        }
                    }
                });
    }

    /**
     * A missing connection yields an empty observable, so the subscriber above only sees
     * onCompleted and writes nothing.
     */
    private Observable<EventLog> createObservableToReadDeviceId(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<EventLog> endpoint = new GetDeviceIdEndpoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Unsubscribes whatever tempSubscription currently holds. The reference stays set, and
     * unsubscribing an already finished subscription has no further effect.
     */
    private void disableTempSubscription() {
        if (tempSubscription != null) {
            tempSubscription.unsubscribe();
        }
    }

    /**
     * Emits the stored info first, then the freshly read info when reading is allowed, or the
     * stored info again otherwise. If neither exists it emits a default holding only the IDs. Read
     * errors are swallowed. The motor-runtime update sits before startWith, so it runs only for
     * emissions from the read branch.
     */
    @Override
    public Observable<ToolInfo> requestInfo() {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readDeviceLogsIfAllowed)
                .onErrorResumeNext(Observable.empty())
                .doOnNext(this::updateToolDeviceWithMotorRuntimeInfoItem)
                .startWith(toolStorage.infoRepository.query(toolUniqueId))
                .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build());
    }

    /**
     * Reads logs only when the tool is identified and readable. The read result replaces the
     * stored connect-time and current items, and it is published for tool types with log-data
     * alerts.
     */
    private Observable<ToolInfo> readDeviceLogsIfAllowed(ToolDevice toolDevice) {
        if (isIdentified() && toolDevice.isAppAllowedToReadDataForDevice()) {
            return createObservableToReadDeviceLogs(toolDevice)
                    .flatMap(this::saveReadToolInfo)
                    .flatMap(toolInfo -> publishToolInfoIfSupported(toolDevice, toolInfo));
        }
        return toolStorage.infoRepository.query(toolUniqueId);
    }

    /**
     * With no stored info, the merge starts from a default holding only the IDs. The result
     * therefore always carries the tool's identifiers.
     */
    private Observable<ToolInfo> saveReadToolInfo(ToolInfo toolInfo) {
        return toolStorage.infoRepository.query(toolUniqueId)
                .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                .flatMap(storedInfo -> toolStorage.infoRepository.update(updateToolInfoData(toolInfo, storedInfo)));
    }

    /**
     * Publishing happens as a side step; the same info is passed downstream either way.
     */
    private Observable<ToolInfo> publishToolInfoIfSupported(ToolDevice toolDevice, ToolInfo toolInfo) {
        if (toolDevice.toolType.supportAlertsWithLogData()) {
            publishLatestToolInfo(toolInfo);
        }
        return Observable.just(toolInfo);
    }

    /**
     * Stores a rebuilt copy before emitting, so the status path can use latestToolInfo even though
     * the subject does not replay.
     */
    private void publishLatestToolInfo(ToolInfo toolInfo) {
        hasToolInfoDataAfterConnected.set(true);
        latestToolInfo = ToolInfo.builder().setFrom(toolInfo).build();
        toolInfoPublishSubject.onNext(toolInfo);
    }

    /**
     * Only TOTAL_MOTOR_RUNTIME items update the device. Failures are swallowed so they cannot
     * break the info stream that called this.
     */
    private void updateToolDeviceWithMotorRuntimeInfoItem(ToolInfo toolInfo) {
        Observable.from(toolInfo.infoItems)
                .filter(infoItem -> infoItem.getType() == InfoType.TOTAL_MOTOR_RUNTIME)
                .flatMap(this::updateToolDeviceWithMotorRuntime)
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }

    /**
     * Queries by deviceId when the unique ID is empty. The item value is cast to Long, so the
     * runtime item must carry a Long.
     */
    private Observable<ToolDevice> updateToolDeviceWithMotorRuntime(InfoItem<?> infoItem) {
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(toolDevice -> {
                    Device.Builder builder = ToolDevice.builder(toolDevice.toolType)
                            .setFrom(toolDevice)
                            .setMotorRuntime((Long) infoItem.getValue());
                    return toolStorage.deviceRepository.update((ToolDevice) builder.build());
                });
    }

    /**
     * Read-only view over the version-derived update statuses.
     */
    @Override
    public Observable<SoftwareUpdateStatus> observeSoftwareUpdateStatus() {
        return softwareUpdateStatusSubject.asObservable();
    }

    /**
     * Emits the stored device with the live connection state first, then the device read from the
     * tool after token handling and storage.
     */
    @Override
    public Observable<ToolDevice> requestDevice() {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readDeviceAndInitializeTasks);
    }

    /**
     * After the read, token validation and storage, initializeTasksForTool runs on the main thread
     * for each emitted device. The startWith copy does not trigger it.
     */
    private Observable<ToolDevice> readDeviceAndInitializeTasks(ToolDevice toolDevice) {
        return createObservableToReadDevice(toolDevice)
                .flatMap(this::validateTokenAndUpdateDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::initializeTasksForTool)
                .startWith(ToolDevice.builder(toolDevice.toolType)
                        .setFrom(toolDevice)
                        .setConnected(isConnected())
                        .build());
    }

    /**
     * An existing token is validated only when the restriction is not low, a token exists and the
     * tool is identified; in that case token fields are always stored. Otherwise the read device
     * is merged, and token fields are copied only if it is authorized to write.
     */
    private Observable<ToolDevice> validateTokenAndUpdateDevice(ToolDevice toolDevice) {
        if (!toolDevice.hasLowRestriction() && toolDevice.mAccessToken != 0 && isIdentified()) {
            return createObservableToValidateAccessToken(toolDevice)
                    .flatMap(validatedDevice -> toolStorage.deviceRepository.query(toolUniqueId)
                            .flatMap(storedDevice -> updateDeviceData(storedDevice, validatedDevice, true)));
        }
        return Observable.just(toolDevice)
                .flatMap(readDevice -> toolStorage.deviceRepository.query(readDevice.toolUniqueId)
                        .flatMap(storedDevice -> updateDeviceData(storedDevice, readDevice,
                                readDevice.isAppAuthorizedToWriteOnThisTool())));
    }

    /**
     * Deferred, so the Bluetooth and connection checks run at subscription time. The tool is read
     * only when its restriction is unknown and it is identified. A failed read clears its queued
     * tasks, logs, and falls back to the device passed in instead of failing.
     */
    @Override
    public Observable<ToolDevice> createObservableToReadDevice(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new DeviceNotConnectedException());
            }
            if (toolDevice.hasUnknownRestriction() && isIdentified()) {
                GattEndpoint<ToolDevice> endpoint = new GetDeviceDataStpEndpoint(toolDevice);
                gattGateService.pushTasks(endpoint.getTasks(), true);
                return endpoint.getDataObservable()
                        .doOnError(throwable -> {
                            gattGateService.clearTasks(endpoint.getTasks());
                            Timber.e(TAG_ERROR, throwable);
                        })
                        .onErrorReturn(throwable -> toolDevice);
            }
            return Observable.just(toolDevice);
        });
    }

    /**
     * Not deferred: the status tasks are queued as soon as this is called, before anyone
     * subscribes.
     */
    @Override
    public Observable<List<ToolAlert>> getToolStatus(ToolDevice toolDevice) {
        GattEndpoint<List<ToolAlert>> endpoint = new GetStatusDataStpEndpoint(toolDevice,
                toolStorage.deviceRepository, context);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Reads the full log data using the currently supported MTU. Unlike the device read, a failure
     * clears the queued tasks and is still passed on to the subscriber.
     */
    @Override
    public Observable<ToolInfo> createObservableToReadDeviceLogs(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new DeviceNotConnectedException());
            }
            GetDeviceLogDataStpEndpoint endpoint = new GetDeviceLogDataStpEndpoint(toolDevice,
                    gattGateService.getSupportedMtu(), gattGateService);
            gattGateService.pushTasks(endpoint.getTasks(), true);
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Each call adds a new subscription to the composite, created on first use. Every status list
     * is saved and only displayable alerts are published. Completion or error disables all alerts.
     */
    @Override
    public void enableStatusNotifications() {
        if (alertsNotificationSubscription == null) {
            alertsNotificationSubscription = new CompositeSubscription();
        }
        // Belongs to this subscription only, so the first emission after each enable takes the
        // connect-time branch below.
        AtomicBoolean isAfterConnect = new AtomicBoolean(true);
        alertsNotificationSubscription.add(toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readToolStatusAlerts)
                .flatMap(toolAlerts -> {
                    // Marks that status arrived before saving, so a later tool-info emission in
                    // listenForToolInfoUpdates can compute log events.
                    hasToolStatus.set(true);
                    return toolStorage.alertRepository.update(toolAlerts);
                })
                .map(toolAlerts -> {
                    // Displayability is checked on the saved alerts returned by the repository,
                    // not on the raw list read from the tool.
                    List<ToolAlert> displayableAlerts = new ArrayList<>(toolAlerts.size());
                    for (ToolAlert alert : toolAlerts) {
                        if (alert.shouldDisplayAlert()) {
                            displayableAlerts.add(alert);
                        }
                    }
                    return displayableAlerts;
                })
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
                    public void onNext(List<ToolAlert> toolAlerts) {
                        publishAlerts(toolAlerts);
                        // On the first emission, log events are computed from latestToolInfo only
                        // if info already arrived and was not yet used. Otherwise the info arrival
                        // path handles them later.
                        if (isAfterConnect.get()) {
                            if (hasToolInfoDataAfterConnected.get() && !computedLogEventsAfterConnect.get()) {
                                computeToolAlertsBasedOnToolInfoData(latestToolInfo);
                                computedLogEventsAfterConnect.set(true);
                            }
                        } else {
                            // Later status emissions recompute from stored info, because
                            // pairDeviceWithToolInfo queries the repository when given null.
                            computeToolAlertsBasedOnToolInfoData(null);
                        }
                        isAfterConnect.set(false);
                    }
                }));
    }

    /**
     * Reads status, marks the MCU status flag when alerts exist, adds log counters for tool types
     * that support them, then filters against the saved alerts.
     */
    private Observable<List<ToolAlert>> readToolStatusAlerts(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        return getToolStatus(toolDevice)
                .map(toolAlerts -> {
                    updateMcuStatusFlagForTool(toolAlerts);
                    return toolAlerts;
                })
                .flatMap(toolAlerts -> {
                    if (toolDevice.toolType.supportAlertsWithLogData()) {
                        return updateAlertsWithToolLogData(toolAlerts, toolDevice);
                    }
                    return Observable.just(toolAlerts);
                })
                .flatMap(toolAlerts -> filterAlertsForDevice(toolDevice, toolAlerts));
    }

    /**
     * Loads saved alerts for the same tool and delegates to the static filter, so the filter
     * itself needs no repository.
     */
    private Observable<List<ToolAlert>> filterAlertsForDevice(ToolDevice toolDevice, List<ToolAlert> toolAlerts) {
        return ToolsAPI.requestToolSavedAlertsAsArray(toolDevice.toolUniqueId)
                .flatMap(savedAlerts -> filterSavedAlerts(toolDevice, toolAlerts, savedAlerts));
    }

    /**
     * Static and package-visible so it can be called without a controller. The choice between the
     * two filterer methods follows the tool type's log-data support.
     */
    static Observable<List<ToolAlert>> filterSavedAlerts(ToolDevice toolDevice, List<ToolAlert> toolAlerts,
                                                                 List<ToolAlert> savedAlerts) {
        if (toolDevice.toolType.supportAlertsWithLogData()) {
            Timber.d("***AII Filter alerts");
            return Observable.just(ToolsAlertsFilterer.filterAlertsWithLogData(toolDevice, toolAlerts, savedAlerts));
        }
        return Observable.just(ToolsAlertsFilterer.filterAlerts(toolDevice, toolAlerts, savedAlerts));
    }

    /**
     * Gets log info for the alerts' related info types. If that yields nothing, or if counters are
     * still missing, it waits for the next published tool info and then applies the counters.
     */
    private Observable<List<ToolAlert>> updateAlertsWithToolLogData(List<ToolAlert> toolAlerts, ToolDevice toolDevice) {
        return getDeviceLogDataForSpecificAlerts(toolDevice, toolAlerts)
                .switchIfEmpty(toolInfoPublishSubject.asObservable().take(1))
                .flatMap(toolInfo -> waitForAllAlertCounters(toolAlerts, toolInfo))
                .flatMap(toolInfo -> applyCountersToAlerts(toolAlerts, toolInfo));
    }

    /**
     * When counters are missing, waits for exactly one more published info. The counters are not
     * checked again on that info.
     */
    private Observable<ToolInfo> waitForAllAlertCounters(List<ToolAlert> toolAlerts, ToolInfo toolInfo) {
        if (hasAllCountersForAlerts(toolInfo, toolAlerts)) {
            Timber.d("***AII All Counters Found");
            return Observable.just(toolInfo);
        }
        Timber.d("***AII NOT all Counters Found");
        return toolInfoPublishSubject.asObservable().take(1);
    }

    /**
     * Falls back to the unmodified alerts when none received a counter and there were no SOC
     * alerts. For example, two alerts whose counters read -1 come back as the original list.
     */
    private Observable<List<ToolAlert>> applyCountersToAlerts(List<ToolAlert> toolAlerts, ToolInfo toolInfo) {
        List<ToolAlert> alertsWithCounters = updateAlertsWithCounters(toolInfo, toolAlerts);
        Timber.d("***AII Alerts to Update");
        return Observable.just(!alertsWithCounters.isEmpty() ? alertsWithCounters : toolAlerts);
    }

    /**
     * Collects each related info type once. Three alerts where two share a type give two types to
     * read. With no related types, the stored info is used and nothing is queued.
     */
    private Observable<ToolInfo> getDeviceLogDataForSpecificAlerts(ToolDevice toolDevice, List<ToolAlert> toolAlerts) {
        List<InfoType> infoTypes = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            InfoType relatedLogInfoType = ToolAlertType.getRelatedLogInfoType(alert.type);
            if (relatedLogInfoType != null && !infoTypes.contains(relatedLogInfoType)) {
                infoTypes.add(relatedLogInfoType);
            }
        }
        if (infoTypes.isEmpty()) {
            return toolStorage.infoRepository.query(toolDevice.toolUniqueId);
        }
        Timber.d("***AII Read Info Types %s", infoTypes.toString());
        GattEndpoint<ToolInfo> endpoint = new GetDeviceLogDataStpEndpoint(toolDevice, infoTypes,
                gattGateService.getSupportedMtu(), gattGateService);
        gattGateService.pushTasks(endpoint.getTasks(), false);
        return endpoint.getDataObservable();
    }

    /**
     * SOC alerts are left out of the expected count. For alerts [SOC, A, B] where the info holds
     * only A's type, expected becomes 2 and found 1, so the result is false. A list of only SOC
     * alerts, or an empty list, counts as complete.
     */
    private boolean hasAllCountersForAlerts(ToolInfo toolInfo, List<ToolAlert> toolAlerts) {
        int expectedCounters = toolAlerts.size();
        int foundCounters = 0;
        boolean onlySocAlerts = true;
        for (ToolAlert alert : toolAlerts) {
            if (alert.isAlertOfTypeSoc()) {
                expectedCounters--;
                continue;
            }
            InfoType relatedLogInfoType = ToolAlertType.getRelatedLogInfoType(alert.type);
            for (InfoItem<?> infoItem : toolInfo.infoItems) {
                if (relatedLogInfoType == infoItem.getType()) {
                    foundCounters++;
                    break;
                }
            }
            onlySocAlerts = false;
        }
        return onlySocAlerts || foundCounters == expectedCounters;
    }

    /**
     * SOC alerts pass through unchanged. Other alerts are kept only when a counter was found, so
     * alerts without counters drop out of this list.
     */
    private List<ToolAlert> updateAlertsWithCounters(ToolInfo toolInfo, List<ToolAlert> toolAlerts) {
        List<ToolAlert> updatedAlerts = new ArrayList<>(toolAlerts.size());
        Timber.d("***AII ToolInfo %s", toolInfo.toString());
        for (ToolAlert alert : toolAlerts) {
            if (alert.isAlertOfTypeSoc()) {
                updatedAlerts.add(alert);
                continue;
            }
            ToolAlert alertWithCounter = addToolInfoCounterToAlert(alert, toolInfo);
            if (alertWithCounter != null) {
                updatedAlerts.add(alertWithCounter);
            }
        }
        return updatedAlerts;
    }

    /**
     * Only the first info item of the related type is examined. If its counter for this alert is
     * -1, the loop stops and null is returned rather than trying later items.
     */
    private ToolAlert addToolInfoCounterToAlert(ToolAlert alert, ToolInfo toolInfo) {
        InfoType relatedLogInfoType = ToolAlertType.getRelatedLogInfoType(alert.type);
        for (InfoItem infoItem : toolInfo.infoItems) {
            if (relatedLogInfoType != infoItem.getType()) {
                continue;
            }
            int logCounter = ToolAlertType.getLogCounterForAlert(infoItem, alert.type);
            if (logCounter != -1) {
                Timber.d("***AII alert %s with counter %d", alert.type.toString(), logCounter);
                ToolAlert.Builder builder = ToolAlert.builder();
                builder.setFrom(alert).setDataLogCounter(logCounter);
                return builder.build();
            }
            break;
        }
        return null;
    }

    /**
     * Only the first alert of the given type decides the result: true when it is both active and
     * hidden, false when that first match is not.
     */
    private boolean isAnyHiddenActiveAlert(List<ToolAlert> toolAlerts, ToolAlertType alertType) {
        for (ToolAlert alert : toolAlerts) {
            if (alert.type != alertType) {
                continue;
            }
            if (alert.isActive && alert.isHidden) {
                return true;
            }
            break;
        }
        return false;
    }


    /**
     * OPENED resets the session state and starts the identification chain with the device ID
     * write. FAILED and CLOSING record the last connection date and tear down the subscriptions.
     */
    @Override
    public void onConnectionChanged(ConnectionState newState, ConnectionState oldState) {
        if (newState == ConnectionState.OPENED) {
            // Lets startOtaProcessIfNeeded start FOTA again in the new session.
            mFotaControllerImpl.setSessionStarted(false);
            // These flags are first assigned here, so the status and info paths that read them
            // expect a session to have opened.
            hasToolStatus = new AtomicBoolean(false);
            hasToolInfoDataAfterConnected = new AtomicBoolean(false);
            computedLogEventsAfterConnect = new AtomicBoolean(false);
            initTasksPerSessionStarted = new AtomicBoolean(false);
            // The device ID write must come first, because its result triggers the MTU request,
            // version read and permission read that eventually start the session tasks.
            createObservableToSendDeviceId();
            resetToolDataAtReconnect();
            updateToolLogData();
            // Set after the chain is started. This is safe for the chain because
            // markToolAsIdentified only runs from the asynchronous version read.
            isToolIdentified = false;
            listenForToolInfoUpdates();
            // Starts the session with an info holding only the unique ID, so the status path never
            // sees the previous session's data.
            latestToolInfo = ToolInfo.builder().setToolUniqueId(toolUniqueId).build();
        } else if (newState == ConnectionState.FAILED || newState == ConnectionState.CLOSING) {
            // Date first, then teardown, so the record is written even though every subscription
            // is dropped afterwards.
            updateLastConnectionDate();
            disableAllSubscriptions();
        }
    }

    /**
     * Asks for an MTU of 258 and then waits for the negotiated value before identification
     * continues.
     */
    private void requestGreaterMtu() {
        gattGateService.requestMtu(258);
        registerForMtuNegotiation();
    }

    /**
     * Waits 500 ms after the first negotiated value. On success or error alike it announces the
     * tool as identified and reads versions, so identification never stalls on MTU negotiation.
     */
    private void registerForMtuNegotiation() {
        // falls back to the default MTU of 23 if none was negotiated
        gattGateService.observeNegotiatedMtu().take(1).lastOrDefault(23)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("MTU onError");
                        toolIsIdentifiedSubject.onNext(toolUniqueId);
                        readComoVersions();
                    }

                    @Override
                    public void onNext(Integer mtu) {
                        Timber.d("MTU onNext with value %d", mtu);
                        toolIsIdentifiedSubject.onNext(toolUniqueId);
                        readComoVersions();
                    }
                });
    }

    /**
     * Cancels every long-lived subscription: battery and reset notifications (their references
     * cleared), alerts, the temporary one, versions, restriction level, info refresh, FOTA and
     * feature notifications.
     */
    private void disableAllSubscriptions() {
        if (mDeviceBatterySocSubscription != null) {
            mDeviceBatterySocSubscription.unsubscribe();
            mDeviceBatterySocSubscription = null;
        }
        if (mDeviceResetSubscription != null) {
            mDeviceResetSubscription.unsubscribe();
            mDeviceResetSubscription = null;
        }
        disableAlerts();
        disableTempSubscription();
        disableVersionsSubscription();
        disableRestrictionLevelSubscription();
        cancelRefreshOfToolInfo();
        mFotaControllerImpl.stopFotaProcess();
        disableFeaturesNotifications();
    }

    /**
     * Reads info and then, on completion or error, reads the tracking items, which schedules the
     * delayed refresh. Emitted infos are ignored because requestInfo already stores them.
     */
    @Override
    public void startToReadToolInfo() {
        // Creates the Handler on the calling thread, which requestInfo requires to be the main
        // thread.
        mHandler = new Handler();
        toolInfoSubscription = requestInfo().subscribe(new Subscriber<ToolInfo>() {
            @Override
            public void onCompleted() {
                readInfoTypesForTracking();
            }

            @Override
            public void onError(Throwable e) {
                readInfoTypesForTracking();
            }

            @Override
            public void onNext(ToolInfo toolInfo) {
                // no-op
            }
        });
    }

    /**
     * The delayed refresh is scheduled whether the tracking read succeeds or fails, so periodic
     * refreshing continues after a failed read.
     */
    private void readInfoTypesForTracking() {
        toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readInfoTypesForTracking)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToolInfo>() {
                    @Override
                    public void onCompleted() {
                        refreshToolInfoDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshToolInfoDelayed();
                    }

                    @Override
                    public void onNext(ToolInfo toolInfo) {
                        // no-op
                    }
                });
    }

    /**
     * On each version result, permission-level notifications start and the tool is marked
     * identified. Tool types that need no authorization also start their session tasks right away;
     * others wait for the permission read.
     */
    private void readComoVersions() {
        deviceVersionsSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readComoAndUpdate)
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        disableVersionsSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableVersionsSubscription();
                        // retry reading the versions after a timeout
                        if (e instanceof TimeoutException) {
                            readComoVersions();
                        }
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        // Must run before markToolAsIdentified because the permission chain checks
                        // isIdentified only after its own asynchronous read.
                        enableToolPermissionNotifications();
                        markToolAsIdentified();
                        if (!toolDevice.toolType.needsAuthorization) {
                            initializeTasksForTool(toolDevice);
                        }
                    }
                });
    }

    /**
     * Reads the permission level, validates a stored token when one applies, stores level, token
     * and secure-channel state, then starts the session tasks and drops the subscription after the
     * first device.
     */
    private void enableToolPermissionNotifications() {
        mDeviceRestrictionLevelSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::createObservableToReadPermissionLevel)
                .flatMap(this::validateAccessTokenIfNeeded)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::updateDeviceWithPermissionLevel)
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the tool refuses the access level, the stored tokens are cleared
                        // and the restriction level is read again.
                        if (e instanceof AccessLevelNotGrantedException) {
                            clearTokensAndRestrictionLevel().subscribe();
                        }
                        disableRestrictionLevelSubscription();
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        disableRestrictionLevelSubscription();
                        initializeTasksForTool(toolDevice);
                    }
                });
    }

    /**
     * Asks the permission endpoint with argument 3, where readToolRestrictionLevel uses 0. A
     * missing connection completes without a read.
     */
    private Observable<ToolDevice> createObservableToReadPermissionLevel(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<ToolDevice> endpoint = new GetDevicePermissionLevelStpEndpoint(toolDevice, 3);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Uses the same three conditions as validateTokenAndUpdateDevice. Otherwise the device read
     * from the tool passes on unchanged.
     */
    private Observable<ToolDevice> validateAccessTokenIfNeeded(ToolDevice toolDevice) {
        if (!toolDevice.hasLowRestriction() && toolDevice.mAccessToken != 0 && isIdentified()) {
            return createObservableToValidateAccessToken(toolDevice);
        }
        return Observable.just(toolDevice);
    }

    /**
     * Starts from the stored device and copies only the permission results, so other stored fields
     * are not overwritten by the read copy.
     */
    private Observable<ToolDevice> updateDeviceWithPermissionLevel(ToolDevice toolDevice) {
        return toolStorage.deviceRepository.query(toolDevice.toolUniqueId)
                .flatMap(storedDevice -> {
                    ToolDevice updatedDevice = ToolDevice.builder(storedDevice.toolType)
                            .setFrom(storedDevice)
                            .setConnected(isConnected())
                            .setStatus(DeviceStatus.ACTIVE_SAVED)
                            .setSessionRestrictionLevel(toolDevice.mAppSessionRestrictionLevel)
                            .setAccessToken(toolDevice.mAccessToken)
                            .setTokenHashingKey(toolDevice.mTokenHashingKey)
                            .setSecureChannelForSession(toolDevice.isAppAuthorizedToWriteOnThisTool())
                            .build();
                    return toolStorage.deviceRepository.update(updatedDevice);
                });
    }

    /**
     * Leaves the reference in place; unsubscribing a finished subscription again has no further
     * effect.
     */
    private void disableVersionsSubscription() {
        if (deviceVersionsSubscription != null) {
            deviceVersionsSubscription.unsubscribe();
        }
    }

    private void disableRestrictionLevelSubscription() {
        if (mDeviceRestrictionLevelSubscription != null) {
            mDeviceRestrictionLevelSubscription.unsubscribe();
        }
    }

    /**
     * The version result is merged on the main thread with the device passed in, not one
     * re-queried from storage.
     */
    private Observable<ToolDevice> readComoAndUpdate(ToolDevice toolDevice) {
        return createObservableToReadToolVersions(toolDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(toolDeviceUpdated -> updateDeviceDataWithComoToolResult(toolDevice, toolDeviceUpdated));
    }

    /**
     * The connection state and RSSI come from the live service. Lock state, battery, versions,
     * update status and restriction level come from the read device. A locked tool gets local PIN
     * 0. Production date and serial number keep stored values unless they are unset (0 or empty).
     */
    @Override
    @SuppressLint("Range")
    public ToolDevice getUpdatedDevice(ToolDevice toolDevice, ToolDevice toolDeviceUpdated) {
        ToolDevice.ToolBuilder toolBuilder = ToolDevice.builder(toolDevice.toolType);
        toolBuilder
                .setFrom(toolDevice)
                .setRssi(RssiUtils.getRssiLevel(gattGateService.getRssiLevel()))
                .setConnected(isConnected())
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .setMotorLocked(toolDeviceUpdated.motorLocked)
                .setLocked(toolDeviceUpdated.locked)
                .setId(toolDeviceUpdated.id)
                .setLocalPin(toolDeviceUpdated.locked ? 0 : toolDevice.localPin)
                .setBatteryLevel(toolDeviceUpdated.batteryLevel)
                .setProductionDate(toolDevice.productionDate == 0L ? toolDeviceUpdated.productionDate :
                        toolDevice.productionDate)
                .setSerialNumber(TextUtils.isEmpty(toolDevice.serialNumber) ? toolDeviceUpdated.serialNumber :
                        toolDevice.serialNumber)
                .setUsedProtocolVersion(toolDeviceUpdated.usedProtocolVersion)
                .setSoftwareVersion(toolDeviceUpdated.softwareVersion)
                .setHardwareVersion(toolDeviceUpdated.hardwareVersion)
                .setBootloaderVersion(toolDeviceUpdated.bootloaderVersion)
                .setSoftwareUpdateStatus(toolDeviceUpdated.softUpdateStatus)
                .setSessionRestrictionLevel(toolDeviceUpdated.mAppSessionRestrictionLevel);
        return toolBuilder.build();
    }

    /**
     * A non-empty version is parsed by FOTA. An old firmware gets update status 4 and keeps the
     * copied version; otherwise the version is set with status 3. An empty version leaves the
     * copied status as read. The status is emitted before the device is stored.
     */
    private Observable<ToolDevice> updateDeviceDataWithComoToolResult(ToolDevice deviceStored,
                                                                      ToolDevice toolDeviceUpdated) {
        SoftwareUpdateStatus.Builder softBuilder = SoftwareUpdateStatus.builder();
        softBuilder.setFrom(toolDeviceUpdated.softUpdateStatus);
        // Setting the parsing version has to happen before isToolFirmwareOld, which compares
        // against the tool device just passed in.
        if (!TextUtils.isEmpty(toolDeviceUpdated.softwareVersion)) {
            mFotaControllerImpl.setParsingVersion(toolDeviceUpdated);
            if (mFotaControllerImpl.isToolFirmwareOld(toolDeviceUpdated)) {
                softBuilder.setUpdateStatus(4);
            } else {
                softBuilder.setSoftVersion(toolDeviceUpdated.softwareVersion)
                        .setUpdateStatus(3);
            }
        }
        SoftwareUpdateStatus softwareUpdateStatus = softBuilder.build();
        // Emitted on every version read, even when the status did not change.
        softwareUpdateStatusSubject.onNext(softwareUpdateStatus);
        Device.Builder builder = ToolDevice.builder(deviceStored.toolType)
                .setFrom(deviceStored)
                .setConnected(isConnected())
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .setSoftwareUpdateStatus(softwareUpdateStatus)
                .setSoftwareVersion(toolDeviceUpdated.softwareVersion)
                .setHardwareVersion(toolDeviceUpdated.hardwareVersion)
                .setBootloaderVersion(toolDeviceUpdated.bootloaderVersion);
        Timber.i("Software version %s", toolDeviceUpdated.softwareVersion);
        Timber.i("Bootloader version %s", toolDeviceUpdated.bootloaderVersion);
        Timber.i("Hardware version %s", toolDeviceUpdated.hardwareVersion);

        // Tracking compares against the stored device, so it must use deviceStored from before
        // this update.
        trackComoSoftwareVersion(deviceStored, toolDeviceUpdated);

        return toolStorage.deviceRepository.update((ToolDevice) builder.build());
    }

    /**
     * On a failed version read, this clears the whole task queue as well as its own tasks, so no
     * other queued GATT work remains after a version read failure.
     */
    private Observable<ToolDevice> createObservableToReadToolVersions(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            }
            if (!gattGateService.isConnected()) {
                return Observable.empty();
            }
            GattEndpoint<ToolDevice> endpoint = new GetToolVersionsStpEndpoint(toolDevice);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        gattGateService.clearTasksQueue();
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Stored fields win except for connection, status and identity UUID. RSSI is refreshed only
     * when shouldUpdateRssi allows it at the current time. Token fields are copied only when the
     * caller permits.
     */
    private Observable<ToolDevice> updateDeviceData(ToolDevice oldToolDevice, ToolDevice toolDeviceUpdated,
            boolean authorizedToValidateTokens) {
        long currentTime = FragmentTransactions.currentTimeMillis();
        ToolDevice.ToolBuilder toolBuilder = ToolDevice.builder(oldToolDevice.toolType);
        toolBuilder
                .setFrom(oldToolDevice)
                .setConnected(isConnected())
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .setIdentityUuid(toolDeviceUpdated.identityUuid);
        // The timestamp is taken once, so the check and the stored last-update time use the same
        // value.
        if (oldToolDevice.shouldUpdateRssi(currentTime)) {
            toolBuilder.setRssi(RssiUtils.getRssiLevel(gattGateService.getRssiLevel()))
                    .setLastRssiUpdate(currentTime);
        }
        if (authorizedToValidateTokens) {
            toolBuilder.setSessionRestrictionLevel(toolDeviceUpdated.mAppSessionRestrictionLevel)
                    .setSecureChannelForSession(toolDeviceUpdated.isAppAuthorizedToWriteOnThisTool())
                    .setAccessToken(toolDeviceUpdated.mAccessToken)
                    .setTokenHashingKey(toolDeviceUpdated.mTokenHashingKey);
        }

        return toolStorage.deviceRepository.update(toolBuilder.build());
    }

    /**
     * Reads the level from the tool and writes only that value into the device queried at the
     * start.
     */
    @Override
    public Observable<ToolDevice> readToolRestrictionLevel() {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(toolDevice -> createObservableToReadRestrictionLevel(toolDevice)
                        .flatMap(toolDevice1 -> readToolRestrictionLevel(toolDevice, toolDevice1)));
    }

    /**
     * Builds from the device queried before the read, so changes stored during the read are
     * overwritten by the older copy.
     */
    private Observable<ToolDevice> readToolRestrictionLevel(ToolDevice toolDevice, ToolDevice toolDeviceUpdated) {
        ToolDevice toolDeviceUpdate = ToolDevice.builder(toolDevice.toolType)
                .setFrom(toolDevice)
                .setSessionRestrictionLevel(toolDeviceUpdated.mAppSessionRestrictionLevel)
                .build();
        return toolStorage.deviceRepository.update(toolDeviceUpdate);
    }

    /**
     * Deferred like the other reads; a missing connection errors here instead of completing empty.
     */
    private Observable<ToolDevice> createObservableToReadRestrictionLevel(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new IllegalStateException("Cannot read tool restriction " +
                        "level the DeviceController is not connected"));
            }
            GattEndpoint<ToolDevice> endpoint = new GetDevicePermissionLevelStpEndpoint(toolDevice, 0);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Wipes the stored token, hashing key and session level, then reads the real level from the
     * tool, so stored authorization reflects what the tool reports afterwards.
     */
    @Override
    public Observable<ToolDevice> clearTokensAndRestrictionLevel() {
        return Observable.defer(() -> toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::clearTokensInDevice)
                .flatMap(toolDevice -> readToolRestrictionLevel()));
    }

    /**
     * -1 for the restriction and 0 for token and key are the same values that
     * validateTokenAndUpdateDevice and authorizeTool test for "no token".
     */
    private Observable<ToolDevice> clearTokensInDevice(ToolDevice toolDevice) {
        ToolDevice newToolDevice = ToolDevice.builder(toolDevice.toolType)
                .setFrom(toolDevice)
                .setSessionRestrictionLevel(-1)
                .setAccessToken(0)
                .setTokenHashingKey(0)
                .build();
        return toolStorage.deviceRepository.update(newToolDevice);
    }

    /**
     * Only tool types with an additional information indicator, and only while connected, get
     * log-event alerts. A null info means "use the stored info". The computed alerts are saved,
     * filtered for display and published; errors are only logged.
     */
    public void computeToolAlertsBasedOnToolInfoData(ToolInfo toolInfo) {
        toolStorage.deviceRepository.query(toolUniqueId)
                .filter(this::shouldParseAlertsBasedOnToolInfoForDevice)
                .flatMap(toolDevice -> pairDeviceWithToolInfo(toolInfo, toolDevice))
                .flatMap(infoPair -> ToolsAPI.requestToolSavedAlertsAsArray(infoPair.first.toolUniqueId)
                        .flatMap(toolAlerts -> parseAlertsBasedOnToolInfo(infoPair, toolAlerts)))
                .flatMap(toolStorage.alertRepository::update)
                .map(this::filterDisplayableAlerts)
                .subscribe(new Subscriber<List<ToolAlert>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error parsing %s", e.getMessage());
                    }

                    @Override
                    public void onNext(List<ToolAlert> toolAlerts) {
                        publishAlerts(toolAlerts);
                    }

                });
    }

    /**
     * A non-null info is paired directly. Otherwise the stored info is used, and if none is stored
     * the stream completes without a pair.
     */
    private Observable<Pair<ToolDevice, ToolInfo>> pairDeviceWithToolInfo(ToolInfo toolInfo, ToolDevice toolDevice) {
        return (toolInfo != null ? Observable.just(toolInfo) : toolStorage.infoRepository.query(toolDevice.toolUniqueId))
                .flatMap(info -> {
                    Timber.d("***AII return Pair ToolInfo %s", info);
                    return Observable.just(new Pair<>(toolDevice, info));
                });
    }

    /**
     * Reads the live connection each time a stored device passes the filter.
     */
    private boolean shouldParseAlertsBasedOnToolInfoForDevice(ToolDevice toolDevice) {
        return toolDevice.toolType.hasAdditionalInfoIndicator() && gattGateService.isConnected();
    }

    /**
     * Every publish of computed alerts also starts an attempt to switch the tool's indicator off,
     * before the displayable alerts are collected.
     */
    private List<ToolAlert> filterDisplayableAlerts(List<ToolAlert> toolAlerts) {
        setAdditionalInfoIndicatorToOff();
        List<ToolAlert> alertList = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (alert.shouldDisplayAlert()) {
                alertList.add(alert);
            }
        }
        Timber.d("***AII final log events %s", alertList.toString());
        return alertList;
    }

    /**
     * Deferred so sorting and counting happen on subscription. Info without log events yields an
     * empty list. If no log event is found, no alert is active, no MCU status was seen this
     * session and the indicator was on, a single generic alert with delta 1 is added before
     * filtering.
     */
    public Observable<List<ToolAlert>> parseAlertsBasedOnToolInfo(Pair<ToolDevice, ToolInfo> infoPair,
                                                                   List<ToolAlert> toolAlerts) {
        return Observable.defer(() -> {
            ToolInfo toolInfo = infoPair.second;
            ToolDevice toolDevice = infoPair.first;
            if (toolInfo.hasLogEvents()) {
                // Sorts the caller's list in place, so the saved-alerts list passed in is
                // reordered too.
                Collections.sort(toolAlerts);
                List<ToolAlert> logEvents = new ArrayList<>(getLogEventsBasedOnToolInfoStates(toolInfo, toolDevice,
                        toolAlerts));
                if (logEvents.isEmpty()) {
                    Timber.d("***AII log events empty");
                    if (!checkIfAnyAlertsAreActive(toolAlerts) && !toolDevice.isMcuStatusOnForSession()
                            && infoPair.first.isInfoIndicatorOnForSession()) {
                        Timber.d("***AII create generic alert");
                        logEvents.add(buildAlertObjectForLogType(ToolAlertType.GENERIC_TEMP_LOG_ALERT, toolDevice, 1));
                    }
                }
                List<ToolAlert> toolAlertsUpdated = ToolsAlertsFilterer.filterLogEvents(
                        toolDevice, logEvents, toolAlerts);
                return Observable.just(toolAlertsUpdated);
            } else {
                return Observable.just(new ArrayList<>());
            }
        });
    }

    /**
     * Queries storage only when at least one alert was read, so an empty status leaves the session
     * flag unchanged.
     */
    private void updateMcuStatusFlagForTool(List<ToolAlert> toolAlerts) {
        if (!toolAlerts.isEmpty()) {
            toolStorage.deviceRepository.query(toolUniqueId)
                    .flatMap(this::updateMcuStatusFlagForTool)
                    .subscribe();
        }
    }

    /**
     * The flag only ever turns on here; resetToolDataAtReconnect turns it off at the next
     * connection.
     */
    private Observable<ToolDevice> updateMcuStatusFlagForTool(ToolDevice toolDevice) {
        Device.Builder toolBuilder = ToolDevice.builder(toolDevice.toolType)
                .setFrom(toolDevice)
                .setMcuStatusOnForSession(true);
        return toolStorage.deviceRepository.update((ToolDevice) toolBuilder.build());
    }

    /**
     * Stops at the first active alert. An empty list counts as none active.
     */
    private boolean checkIfAnyAlertsAreActive(List<ToolAlert> toolAlerts) {
        boolean anyAlertActive = false;
        for (ToolAlert toolAlert : toolAlerts) {
            if (toolAlert.isActive) {
                anyAlertActive = true;
                break;
            }
        }
        return anyAlertActive;
    }

    /**
     * New alerts start active and new, with creation and modification times equal. The device name
     * falls back to the tool type's factory name when empty.
     */
    private ToolAlert buildAlertObjectForLogType(ToolAlertType alertType, ToolDevice toolDevice, int deltaLogCounter) {
        ToolAlert.Builder builder = ToolAlert.builder();
        long timestamp = FragmentTransactions.currentTimeMillis();
        // The ID joins the type ordinal and the timestamp as text: ordinal 3 at timestamp 1000
        // gives "31000".
        String alertId = String.valueOf(alertType.ordinal()) + timestamp;
        builder.setId(alertId)
                .setIsActive(true)
                .setIsNew(true)
                .setAlertType(alertType)
                .setTimeStamp(timestamp)
                .setLastModifiedTime(timestamp)
                .setDeltaLogCounter(deltaLogCounter)
                .setDeviceId(toolDevice.id)
                .setToolUniqueId(toolDevice.toolUniqueId)
                .setToolType(toolDevice.toolType)
                .setDeviceName(!TextUtils.isEmpty(toolDevice.name) ? toolDevice.name : toolDevice.toolType.factoryName);
        return builder.build();
    }

    /**
     * Compares each connect-time counter with the disconnect-time counter of the same info type
     * and related alert type. Each positive difference becomes a log-event alert of the mapped
     * type, carrying that difference as its delta.
     */
    private List<ToolAlert> getLogEventsBasedOnToolInfoStates(ToolInfo toolInfo, ToolDevice toolDevice,
                                                              List<ToolAlert> toolAlerts) {
        List<ToolAlert> logEvents = new ArrayList<>();
        for (InfoItem infoItem : toolInfo.infoItemsAtConnect) {
            InfoType infoType = infoItem.getType();
            List<ToolAlertType> relatedAlerts = InfoType.getRelatedAlertTypes(infoType);
            if (relatedAlerts.isEmpty()) {
                continue;
            }
            InfoItem secondItem = getInfoItemWithType(toolInfo.infoItemsAtDisconnect, infoType);
            for (ToolAlertType alertType : relatedAlerts) {
                int alertCounter = ToolAlertType.getLogCounterForAlert(infoItem, alertType);
                int secondAlertCounter = -1;
                if (secondItem != null) {
                    secondAlertCounter = ToolAlertType.getLogCounterForAlert(secondItem, alertType);
                }
                // Without a disconnect counter the delta stays 0, so the decrement below can only
                // make it negative and no alert is built.
                int delta = 0;
                if (secondAlertCounter != -1) {
                    delta = alertCounter - secondAlertCounter;
                }
                int existingAlertCounter = getCounterForAlertIfAny(toolAlerts, alertType);
                // A visible stored alert that already carries this counter counts as one event
                // already reported. With connect 7 and disconnect 5 the delta is 2; a stored alert
                // with counter 7 lowers it to 1, giving one alert with delta 1.
                if (existingAlertCounter != -1 && existingAlertCounter == alertCounter) {
                    delta--;
                }
                if (delta > 0) {
                    // Alert types with no log-event mapping are skipped even with a positive
                    // delta.
                    ToolAlertType alertTypeReal = ToolAlertType.getLogEventForAlertType(alertType);
                    if (alertTypeReal != null) {
                        ToolAlert alert = buildAlertObjectForLogType(alertTypeReal, toolDevice, delta);
                        logEvents.add(alert);
                    }
                }
            }
        }
        return logEvents;
    }

    /**
     * Hidden alerts are ignored. The first visible alert of the type supplies the counter, and -1
     * means none was found.
     */
    private int getCounterForAlertIfAny(List<ToolAlert> toolAlerts,
                                        ToolAlertType alertType) {
        int counter = -1;
        for (ToolAlert toolAlert : toolAlerts) {
            if (toolAlert.type != alertType || toolAlert.isHidden) {
                continue;
            }
            counter = toolAlert.dataLogCounter;
            break;
        }
        return counter;
    }

    /**
     * Returns the first item of the type, or null when the collection has none.
     */
    public InfoItem<?> getInfoItemWithType(Collection<InfoItem<?>> infoItems, InfoType type) {
        InfoItem<?> item = null;
        for (InfoItem<?> infoItem : infoItems) {
            if (infoItem.getType() == type) {
                item = infoItem;
                break;
            }
        }
        return item;
    }

    /**
     * Recreated on every OPENED so each session listens afresh to published infos.
     */
    private Subscription toolInfoUpdatesSubscription;

    /**
     * Cancels the previous session's listener before subscribing, so at most one listener exists.
     */
    private void listenForToolInfoUpdates() {
        if (toolInfoUpdatesSubscription != null) {
            toolInfoUpdatesSubscription.unsubscribe();
        }
        // Looks at no more than four published infos per session. Only infos with connect-time
        // items compute log events, and only after status has arrived.
        toolInfoUpdatesSubscription = toolInfoPublishSubject.asObservable().take(4)
                .filter(toolInfo -> !toolInfo.infoItemsAtConnect.isEmpty())
                .doOnNext(toolInfo -> {
                    if (hasToolStatus.get()) {
                        computeToolAlertsBasedOnToolInfoData(toolInfo);
                        computedLogEventsAfterConnect.set(true);
                    }
                })
                .subscribe();
    }

    /**
     * Falls back to deviceId when the unique ID is empty, like the motor-runtime update.
     */
    @Override
    public Observable<ToolModesLibrary> requestToolModesLibrary() {
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(this::requestToolModesLibrary);
    }

    /**
     * The tracking read needs the same conditions as the log read. Otherwise the stored info is
     * just re-emitted.
     */
    private Observable<ToolInfo> readInfoTypesForTracking(ToolDevice toolDevice) {
        if (isIdentified() && toolDevice.isAppAllowedToReadDataForDevice()) {
            return toolStorage.infoRepository.query(toolUniqueId)
                    .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                    .flatMap(toolInfo -> readTrackingItemsIfNeeded(toolDevice, toolInfo));
        }
        return toolStorage.infoRepository.query(toolUniqueId);
    }

    /**
     * Reads the tracking types only when the stored info reports that they still need reading
     * after connect; otherwise the stored info passes through.
     */
    private Observable<ToolInfo> readTrackingItemsIfNeeded(ToolDevice toolDevice, ToolInfo toolInfo) {
        List<InfoType> infoTypes = InfoType.getInfoTypesForTracking(toolDevice.toolType);
        if (toolInfo != null && toolInfo.shouldReadTrackingItemsAfterConnect(infoTypes)) {
            return createObservableToReadInfoTypesForTracking(toolDevice)
                    .flatMap(trackingInfo -> saveTrackingInfo(infoTypes, trackingInfo));
        }
        return Observable.just(toolInfo);
    }

    /**
     * A tool type with no tracking types skips storage and returns the read info as it is.
     */
    private Observable<ToolInfo> saveTrackingInfo(List<InfoType> infoTypes, ToolInfo trackingInfo) {
        if (infoTypes.isEmpty()) {
            return Observable.just(trackingInfo);
        }
        return toolStorage.infoRepository.query(toolUniqueId)
                .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                .flatMap(storedInfo -> toolStorage.infoRepository.update(updateToolInfoData(trackingInfo, storedInfo)));
    }

    /**
     * Unlike the full log read, this queues only the tool type's tracking types.
     */
    private Observable<ToolInfo> createObservableToReadInfoTypesForTracking(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new DeviceNotConnectedException());
            }
            List<InfoType> infoItems = InfoType.getInfoTypesForTracking(toolDevice.toolType);
            GetDeviceLogDataStpEndpoint endpoint = new GetDeviceLogDataStpEndpoint(toolDevice,
                    infoItems, gattGateService.getSupportedMtu(), gattGateService);
            gattGateService.pushTasks(endpoint.getTasks(), false);
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Emits one tracking event per tracked info item that is new or changed since disconnect.
     * Input-power items are folded into a single compound event. The event is sent only if at
     * least one of them is new or changed, and it takes the name of the last input-power item
     * seen.
     */
    private void trackToolInfoDataWithTealium(ToolDevice toolDevice, ToolInfo toolInfo) {
        List<InfoType> items = InfoType.getInfoTypesForTracking(toolDevice.toolType);
        items.addAll(toolDevice.toolType.getInfoTypes());
        List<InfoType> inputPowerTypes = getInfoTypesForInputPower();
        Map<String, Object> compoundEventData = TealiumHelper.getDefaultDataToTrackForLogs(toolDevice);
        List<TealiumEvent> events = new ArrayList<>(15);
        String inputPowerEvent = "";
        int inputPowerCounter = 0;
        if (toolInfo.infoItemsAtConnect != null) {
            for (InfoItem item : toolInfo.infoItemsAtConnect) {
                if (!(item instanceof TealiumBaseInfoItem)) {
                    continue;
                }
                boolean containsInputPower = inputPowerTypes.contains(item.getType());
                TealiumBaseInfoItem tealItem = (TealiumBaseInfoItem) item;
                // An item counts only if its type is tracked for this tool and no disconnect item
                // of the same type holds an equal value.
                boolean shouldCountInputPower = shouldTrackInfoItem(items, item, toolInfo.infoItemsAtDisconnect);
                if (containsInputPower) {
                    if (shouldCountInputPower) {
                        inputPowerCounter++;
                    }
                    // The name and data come from every input-power item, counted or not. The
                    // counter alone decides whether the compound event is sent.
                    inputPowerEvent = tealItem.getNameToTrack();
                    compoundEventData.putAll(tealItem.getDataToTrack());
                } else {
                    if (shouldCountInputPower) {
                        events.addAll(tealItem.getEventsToTrack(
                                TealiumHelper.getDefaultDataToTrackForLogs(toolDevice), toolInfo.infoItemsAtDisconnect));
                    }
                }
            }
        }
        // For example, two input-power items with one changed value give a counter of 1 and one
        // compound event with both items' data.
        if (inputPowerCounter > 0 && !TextUtils.isEmpty(inputPowerEvent)) {
            TealiumEvent event = new TealiumEvent(inputPowerEvent, compoundEventData);
            events.add(event);
        }
        trackInfoTypeEvents(events);
    }

    /**
     * The eight input-power types that are merged into one compound event.
     */
    private List<InfoType> getInfoTypesForInputPower() {
        return Arrays.asList(InfoType.INPUT_POWER_125,
                InfoType.INPUT_POWER_126,
                InfoType.INPUT_POWER_127,
                InfoType.INPUT_POWER_128,
                InfoType.INPUT_POWER_129,
                InfoType.INPUT_POWER_130,
                InfoType.INPUT_POWER_131,
                InfoType.INPUT_POWER_132);
    }

    /**
     * Reports only when the read version is non-empty and differs from the stored one, or nothing
     * is stored, so repeated reads of the same version are not tracked again.
     */
    private void trackComoSoftwareVersion(ToolDevice deviceStored, ToolDevice toolDeviceUpdated) {
        if (!TextUtils.isEmpty(toolDeviceUpdated.softwareVersion) &&
                (TextUtils.isEmpty(deviceStored.softwareVersion) || !deviceStored.softwareVersion.equals
                        (toolDeviceUpdated.softwareVersion))) {
            Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(deviceStored);
            // Pattern.quote keeps the dot literal instead of a regex wildcard. "1.2.3" gives parts
            // "1", "2" and "3".
            String[] softwareVersions = toolDeviceUpdated.softwareVersion.split(Pattern.quote("."));
            data.put("majorSoftwareVersion", softwareVersions[0]);
            data.put("minorSoftwareVersion", softwareVersions[1]);
            data.put("bugSoftwareVersion", softwareVersions[2]);
            data.put("bleModuleName", BleModuleUtil.getBleModuleName(context.getResources(),
                    deviceStored.bleModuleVariant));
            // Formats the variant as two uppercase hex digits: 10 becomes "0A".
            data.put("bleModuleVariant", String.format("%02X%s", deviceStored.bleModuleVariant, ""));
            TealiumHelper.trackEvent("toolbox_ComoSoftwareRead", data);
        }
    }

    /**
     * Sends each event through the tracking helper with its own name and data.
     */
    private void trackInfoTypeEvents(List<TealiumEvent> events) {
        if (!events.isEmpty()) {
            for (TealiumEvent event : events) {
                TealiumHelper.trackEvent(event.getName(), event.getData());
            }
        }
    }

    /**
     * Both conditions must hold: the type is tracked for this tool, and the item differs from
     * disconnect time.
     */
    private boolean shouldTrackInfoItem(List<InfoType> infoTypesForTracking, InfoItem<?> newItem,
                                        Set<InfoItem<?>> infoItemsAtDisconnect) {
        return infoTypesForTracking.contains(newItem.getType()) && isItemNewOrChanged(newItem, infoItemsAtDisconnect);
    }

    /**
     * A null or empty disconnect set makes every item new. An item is unchanged only when some
     * disconnect item has the same type and an equal value.
     */
    private boolean isItemNewOrChanged(InfoItem<?> newItem, Set<InfoItem<?>> infoItemsAtDisconnect) {
        if (infoItemsAtDisconnect != null && !infoItemsAtDisconnect.isEmpty()) {
            for (InfoItem<?> item : infoItemsAtDisconnect) {
                if (item.getType() == newItem.getType() && item.getValue().equals(newItem.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the subject itself, so callers get the last identified unique ID on subscription.
     */
    @Override
    public Observable<String> requestToolIsIdentified() {
        return toolIsIdentifiedSubject;
    }

    /**
     * Does nothing until the tool is identified. Reading tools start all five session tasks at
     * most once per session. FOTA is considered on every call for devices with a secure channel.
     */
    private void initializeTasksForTool(ToolDevice toolDevice) {
        if (isIdentified()) {
            // The flag is set before the tasks start, so a re-entrant call from one of them cannot
            // start them twice.
            if (toolDevice.isAppAllowedToReadDataForDevice() && !initTasksPerSessionStarted.get()) {
                initTasksPerSessionStarted.set(true);
                enableToolInfoNotifications();
                enableFeaturesNotifications();
                enableStatusNotifications();
                startToReadToolInfo();
                enableToolResetNotifications();
            }
            if (toolDevice.isSecureChannelForSession()) {
                startOtaProcessIfNeeded(toolDevice);
            }
        }
    }

    /**
     * The first notification is always saved. Later ones are saved only when one of the compared
     * fields changed.
     */
    private void enableToolInfoNotifications() {
        AtomicBoolean isFirstUpdate = new AtomicBoolean(true);
        mDeviceBatterySocSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::createObservableToReadToolInfo)
                .flatMap(toolInfoDevice -> updateDeviceWithToolInfo(isFirstUpdate, toolInfoDevice))
                .subscribe();
    }

    /**
     * A missing connection completes without subscribing, so no notifications are set up.
     */
    private Observable<ToolDevice> createObservableToReadToolInfo(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<ToolDevice> endpoint = new GetDeviceToolInfoEndpoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Compares each notification against the stored device fetched fresh from the repository.
     */
    private Observable<ToolDevice> updateDeviceWithToolInfo(AtomicBoolean isFirstUpdate, ToolDevice toolInfoDevice) {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .filter(storedDevice -> hasToolInfoChanged(isFirstUpdate, toolInfoDevice, storedDevice))
                .flatMap(storedDevice -> saveToolInfoInDevice(toolInfoDevice, isFirstUpdate, storedDevice));
    }

    /**
     * Compares battery level, active mode, speed level and parameter allowance. The first update
     * passes regardless of these.
     */
    private static Boolean hasToolInfoChanged(AtomicBoolean isFirstUpdate, ToolDevice toolInfoDevice,
                                              ToolDevice storedDevice) {
        return isFirstUpdate.get() || storedDevice.batteryLevel != toolInfoDevice.batteryLevel
                || storedDevice.activeModeOfOperation != toolInfoDevice.activeModeOfOperation
                || storedDevice.activeSpeedLevel != toolInfoDevice.activeSpeedLevel
                || storedDevice.getParamChangeAllowanceState() != toolInfoDevice.getParamChangeAllowanceState();
    }

    /**
     * Copies only the four notification fields onto the stored device. Clearing the first-update
     * flag here means a filtered-out notification never clears it.
     */
    private Observable<ToolDevice> saveToolInfoInDevice(ToolDevice toolInfoDevice, AtomicBoolean isFirstUpdate,
                                                        ToolDevice storedDevice) {
        ToolDevice updatedDevice = ToolDevice.builder(storedDevice.toolType)
                .setFrom(storedDevice)
                .setBatteryLevel(toolInfoDevice.batteryLevel)
                .setActiveModeOfOperation(toolInfoDevice.activeModeOfOperation)
                .setActiveSpeedLevel(toolInfoDevice.activeSpeedLevel)
                .setParamChangeAllowanceState(toolInfoDevice.getParamChangeAllowanceState())
                .build();
        isFirstUpdate.set(false);
        // Emitted before the repository write completes, so listeners see the values even if
        // storing fails.
        deviceDataSubject.onNext(updatedDevice);
        return toolStorage.deviceRepository.update(updatedDevice);
    }

    /**
     * Defaults depend on the tool type's category, so the stored device is queried first.
     */
    private Observable<Feature<?>> getDefaultFeatureForImpactControl() {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::getDefaultFeatureForImpactControl);
    }

    /**
     * Emits the stored features first, then the read or stored features merged and saved. On error
     * it falls back to the stored features. If nothing is ever emitted, it emits an empty feature
     * set holding only the IDs.
     */
    @Override
    public Observable<ToolFeatures> requestFeatures() {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::readFeaturesWithLocalData)
                .flatMap(this::mergeReadFeaturesWithStored)
                .flatMap(toolStorage.featureRepository::update)
                .onErrorResumeNext(toolStorage.featureRepository.query(toolUniqueId))
                .startWith(toolStorage.featureRepository.query(toolUniqueId))
                .defaultIfEmpty(getDefaultToolFeaturesIfEmpty());
    }

    /**
     * Reads from the tool only when identified and readable, otherwise uses stored features.
     * Impact-control tools then get local mode names and saved modes folded in.
     */
    private Observable<ToolFeatures> readFeaturesWithLocalData(ToolDevice toolDevice) {
        return (isIdentified() && toolDevice.isAppAllowedToReadDataForDevice()
                ? createObservableToReadDeviceFeatures(toolDevice)
                : toolStorage.featureRepository.query(toolUniqueId))
                .flatMap(features -> updateToolFeaturesWithLocalDataIfImpactControl(toolDevice, features));
    }

    /**
     * Read features are added on top of the stored ones, so stored features the read did not
     * return are kept.
     */
    private Observable<ToolFeatures> mergeReadFeaturesWithStored(ToolFeatures readFeatures) {
        return toolStorage.featureRepository.query(toolUniqueId)
                .defaultIfEmpty(getDefaultToolFeaturesIfEmpty())
                .map(storedFeatures -> addFeatures(readFeatures, storedFeatures));
    }

    /**
     * Starts from the stored set and adds each read feature through the builder, which decides how
     * a feature of an existing type is combined.
     */
    private static ToolFeatures addFeatures(ToolFeatures readFeatures, ToolFeatures storedFeatures) {
        ToolFeatures.Builder builder = ToolFeatures.builder();
        builder.setFrom(storedFeatures);
        for (Feature feature : readFeatures.features) {
            builder.addToolFeature(feature);
        }
        return builder.build();
    }

    /**
     * A null tool type skips the local merge instead of failing.
     */
    private Observable<ToolFeatures> updateToolFeaturesWithLocalDataIfImpactControl(ToolDevice toolDevice,
                                                                                   ToolFeatures features) {
        ToolType toolType = toolDevice.toolType;
        if (toolType != null && toolType.hasFeature(FeatureType.IMPACT_CONTROL)) {
            return createObservableToUpdateFeaturesWithLocalData(toolDevice, features);
        }
        return Observable.just(features);
    }

    /**
     * Pairs stored features with the category's modes library. If no library is stored, the
     * library is built from defaults and stored first.
     */
    private Observable<ToolFeatures> createObservableToUpdateFeaturesWithLocalData(ToolDevice toolDevice,
                                                                                  ToolFeatures features) {
        return toolStorage.featureRepository.query(toolUniqueId)
                .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                .zipWith(toolStorage.modesLibraryRepository.query(toolDevice.toolType.getCategory())
                                .switchIfEmpty(getFallbackModesLibraryIfEmpty(toolDevice.toolType.getCategory())),
                        ToolControllerGen2Impl::mapToolFeaturesWithLibrary)
                .flatMap(storedData -> updateFeaturesWithLocalData(features, storedData));
    }

    /**
     * Raw Pair so it can serve as the zip function; updateFeaturesWithLocalData casts the halves
     * back.
     */
    private static Pair mapToolFeaturesWithLibrary(ToolFeatures toolFeatures,
                                                           ToolModesLibrary toolModesLibrary) {
        return new Pair(toolFeatures, toolModesLibrary);
    }

    /**
     * Only the first impact-control feature is processed. Saved modes 6 and 7 are copied in, and
     * each tool mode starting with mode ID 4 that matches a library mode takes that mode's name.
     * If anything changed, the feature is replaced by a new one built from the updated map.
     */
    @SuppressWarnings("unchecked")
    Observable<ToolFeatures> updateFeaturesWithLocalData(ToolFeatures features, Pair storedData) {
        ToolFeatures storedFeatures = (ToolFeatures) storedData.first;
        ToolModesLibrary modesLibrary = (ToolModesLibrary) storedData.second;
        for (Feature feature : features.features) {
            if (feature.getType() != FeatureType.IMPACT_CONTROL) {
                continue;
            }
            ImpactControlFeature impactControlFeature = (ImpactControlFeature) feature;
            Map<String, ModeConfiguration> modes = impactControlFeature.getValue();
            // The library is consulted only if at least one tool mode's first setting has mode ID
            // 4.
            boolean hasModeWithId4 = false;
            for (Map.Entry<String, ModeConfiguration> entry : modes.entrySet()) {
                if (startsWithModeId(entry.getValue(), 4)) {
                    hasModeWithId4 = true;
                    break;
                }
            }
            // Runs before the name matching, so its result is known even when no library mode
            // matches.
            boolean modesChanged = saveModesStatusForImpactControl(modes, storedFeatures);
            if (hasModeWithId4) {
                // With an empty library no names change, and only the saved-mode copy decides
                // whether the feature is replaced.
                List<ModeConfiguration> libraryModes = modesLibrary.modes;
                if (!libraryModes.isEmpty()) {
                    for (Map.Entry<String, ModeConfiguration> entry : modes.entrySet()) {
                        if (!startsWithModeId(entry.getValue(), 4)) {
                            continue;
                        }
                        List<ImpactControlSetting> currentSettings = entry.getValue().getCurrentSettings();
                        for (ModeConfiguration configuration : libraryModes) {
                            // Only library modes whose first setting has mode ID 4 are compared.
                            if (configuration.getCurrentSettings().get(0).getModeId() != 4) {
                                continue;
                            }
                            // Settings pair up on mode ID, spindle motion and reaction type. A
                            // pair differs when the active flag differs, or when a parameter the
                            // library lists as editable differs. A setting with no partner leaves
                            // sameSettings true.
                            boolean sameSettings = true;
                            for (ImpactControlSetting setting : currentSettings) {
                                for (ImpactControlSetting librarySetting : configuration.getCurrentSettings()) {
                                    if (setting.getModeId() != librarySetting.getModeId()
                                            || setting.getSpindleMotion() != librarySetting.getSpindleMotion()
                                            || setting.getReactionType() != librarySetting.getReactionType()) {
                                        continue;
                                    }
                                    if (setting.isActiveOnTool() != librarySetting.isActiveOnTool()) {
                                        sameSettings = false;
                                    }
                                    if (librarySetting.getEditableParameters() != null
                                            && librarySetting.getEditableParameters().contains("sensitivity")
                                            && setting.getSensitivity() != librarySetting.getSensitivity()) {
                                        sameSettings = false;
                                    }
                                    if (librarySetting.getEditableParameters() != null
                                            && librarySetting.getEditableParameters().contains("duration")
                                            && setting.getDuration() != librarySetting.getDuration()) {
                                        sameSettings = false;
                                    }
                                    if (librarySetting.getEditableParameters() != null
                                            && librarySetting.getEditableParameters().contains("speedInReaction")
                                            && setting.getSpeedInReaction() != librarySetting.getSpeedInReaction()) {
                                        sameSettings = false;
                                    }
                                    if (librarySetting.getEditableParameters() != null
                                            && librarySetting.getEditableParameters().contains("speedBeforeReaction")
                                            && setting.getSpeedBeforeReaction()
                                            != librarySetting.getSpeedBeforeReaction()) {
                                        sameSettings = false;
                                    }
                                }
                            }
                            if (sameSettings) {
                                // the mode matches a library mode, so it takes the library mode's name
                                ModeConfiguration.Builder builder = ModeConfiguration.builder();
                                builder.setFrom(entry.getValue());
                                builder.setName(configuration.getName());
                                modes.put(entry.getKey(), builder.build());
                                modesChanged = true;
                                break;
                            }
                        }
                    }
                }
            }
            // The changed feature is removed and a new one built from the same map is added, so
            // the collection holds one impact-control feature.
            if (modesChanged) {
                features.features.remove(impactControlFeature);
                features.features.add(new ImpactControlFeature(modes));
                return Observable.just(features);
            }
            // Stops after the first impact-control feature, changed or not.
            break;
        }
        return Observable.just(features);
    }

    /**
     * False for a null configuration or a missing or empty settings list. Otherwise the first
     * setting's mode ID decides.
     */
    private static boolean startsWithModeId(ModeConfiguration configuration, int modeId) {
        return configuration != null && configuration.getCurrentSettings() != null
                && !configuration.getCurrentSettings().isEmpty()
                && configuration.getCurrentSettings().get(0).getModeId() == modeId;
    }

    /**
     * Copies saved mode entries for keys 6 and 7 into the tool's mode map. It returns true if
     * either was copied.
     */
    @SuppressWarnings("unchecked")
    private boolean saveModesStatusForImpactControl(Map<String, ModeConfiguration> modes, ToolFeatures storedFeatures) {
        boolean savedMode6;
        boolean savedMode7;
        // When stored features exist but have no impact-control feature, both flags stay false.
        if (!storedFeatures.features.isEmpty()) {
            savedMode6 = false;
            savedMode7 = false;
            for (Feature feature : storedFeatures.features) {
                if (feature.getType() == FeatureType.IMPACT_CONTROL) {
                    Map<String, ModeConfiguration> storedModes =
                            ((ImpactControlFeature) feature).getValue();
                    savedMode6 = addModeConfig(storedModes, modes, String.valueOf(6));
                    savedMode7 = addModeConfig(storedModes, modes, String.valueOf(7));
                }
            }
        } else {
            // With nothing stored, the tool's own modes 6 and 7 are the source, so each is copied
            // under its saved key.
            savedMode6 = addModeConfig(modes, modes, String.valueOf(6));
            savedMode7 = addModeConfig(modes, modes, String.valueOf(7));
        }
        return savedMode6 || savedMode7;
    }

    /**
     * Prefers the stored saved-key entry, else the tool's entry for the plain key. It writes to
     * the saved key only when the configuration has at least two current settings.
     */
    private boolean addModeConfig(Map<String, ModeConfiguration> storedModes, Map<String, ModeConfiguration> modes,
                                  String modeKey) {
        String savedModeKey = FloodlightUtils.joinStrings(modeKey, "_SAVED_ON_TOOL");
        ModeConfiguration configuration;
        if (storedModes.containsKey(savedModeKey)) {
            configuration = storedModes.get(savedModeKey);
        } else {
            configuration = modes.get(modeKey);
        }
        // A configuration with fewer than two settings is not written, and the call returns false.
        if (configuration != null && configuration.getCurrentSettings() != null
                && configuration.getCurrentSettings().size() >= 2) {
            modes.put(savedModeKey, configuration);
            return true;
        }
        return false;
    }

    /**
     * Empty feature set carrying only the tool's IDs, used whenever storage has none.
     */
    private ToolFeatures getDefaultToolFeaturesIfEmpty() {
        return ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build();
    }

    /**
     * Keeps the stored info's other fields, including disconnect-time items. Both connect-time and
     * current items become the freshly read items.
     */
    private ToolInfo updateToolInfoData(ToolInfo readInfo, ToolInfo storedInfo) {
        ToolInfo.Builder infoBuilder = ToolInfo.builder();
        infoBuilder.setFrom(storedInfo);
        infoBuilder.setInfoItemsAtConnect(readInfo.infoItems);
        infoBuilder.setCurrentInfoItems(readInfo.infoItems);
        return infoBuilder.build();
    }

    /**
     * False when no features are stored or no indicator feature exists.
     */
    public Observable<Boolean> isAdditionalInfoIndicatorEnabledForTool(ToolDevice toolDevice) {
        return toolStorage.featureRepository.query(toolDevice.toolUniqueId)
                .flatMap(ToolControllerGen2Impl::isAdditionalInfoIndicatorEnabledInFeatures)
                .defaultIfEmpty(Boolean.FALSE);
    }

    /**
     * True when no features are stored or no indicator feature exists, so the turn-off attempt
     * proceeds in those cases.
     */
    public Observable<Boolean> isAdditionalInfoIndicatorOnForTool(ToolDevice toolDevice) {
        return toolStorage.featureRepository.query(toolDevice.toolUniqueId)
                .flatMap(ToolControllerGen2Impl::isAdditionalInfoIndicatorOnInFeatures)
                .defaultIfEmpty(Boolean.TRUE);
    }

    /**
     * Returns the enabled flag of the first indicator feature found.
     */
    private static Observable<Boolean> isAdditionalInfoIndicatorEnabledInFeatures(ToolFeatures toolFeatures) {
        for (Feature feature : toolFeatures.features) {
            if (feature.getType() == FeatureType.ADDITIONAL_INFORMATION_INDICATOR) {
                return Observable.just(
                        ((AdditionalInformationIndicatorFeature) feature).getValue().isIndicatorEnabled());
            }
        }
        return Observable.just(false);
    }

    /**
     * The indicator counts as on only when it is both enabled and on.
     */
    private static Observable<Boolean> isAdditionalInfoIndicatorOnInFeatures(ToolFeatures toolFeatures) {
        for (Feature feature : toolFeatures.features) {
            if (feature.getType() == FeatureType.ADDITIONAL_INFORMATION_INDICATOR) {
                AdditionalInformationIndicatorSetting value = ((AdditionalInformationIndicatorFeature) feature).getValue();
                return Observable.just(value.isIndicatorEnabled() && value.isIndicatorOn());
            }
        }
        return Observable.just(true);
    }

    /**
     * Loads the category defaults from the assets and stores them as a new library. It is called
     * eagerly as the switchIfEmpty argument, so the defaults load even when a stored library
     * exists.
     */
    private Observable<ToolModesLibrary> getFallbackModesLibraryIfEmpty(String category) {
        DefaultsProvider defaultsProvider = new DefaultsProvider(category);
        defaultsProvider.loadToolParameters(assetManager);
        ToolModesLibrary.Builder builder = ToolModesLibrary.builder();
        builder.setDeviceCategory(category)
                .addModeConfigurations(defaultsProvider.getDefaultPredefinedModes());
        ToolModesLibrary library = builder.build();
        return toolStorage.modesLibraryRepository.create(library);
    }



    /**
     * Must be called on the main thread. The feature is applied to the currently stored device.
     */
    @Override
    public Observable<ToolFeatures> applyFeature(Feature feature) {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(toolDevice -> applyFeatureToDevice(feature, toolDevice));
    }

    /**
     * Factory reset and impact control have dedicated writers. Any other feature is written and
     * then merged into the stored features.
     */
    public Observable<ToolFeatures> applyFeatureToDevice(Feature feature, ToolDevice toolDevice) {
        if (feature instanceof FactoryResetFeature) {
            return createObservableToWriteResetToFactory(toolDevice, (FactoryResetFeature) feature);
        }
        if (feature instanceof ImpactControlFeature) {
            return createObservableToWriteImpactControl(toolDevice, (ImpactControlFeature) feature);
        }
        return createObservableToWriteDeviceFeature(toolDevice, feature)
                .flatMap(toolFeatures -> saveAppliedFeature(feature, toolFeatures));
    }

    /**
     * When no features are stored, the query does not emit and nothing is saved.
     */
    Observable<ToolFeatures> saveAppliedFeature(Feature feature, ToolFeatures writtenFeatures) {
        return toolStorage.featureRepository.query(toolUniqueId)
                .flatMap(storedFeatures -> updateStoredFeatures(feature, writtenFeatures, storedFeatures));
    }

    /**
     * Writes the applied feature into the stored set, except for favorite kickback control. A
     * speed-level count change also stores the RPM-per-level features returned by the write.
     */
    @SuppressWarnings("unchecked")
    private Observable<ToolFeatures> updateStoredFeatures(Feature feature, ToolFeatures writtenFeatures,
                                                          ToolFeatures storedFeatures) {
        // Removing before adding makes an existing equal entry get replaced rather than kept.
        if (feature.getType() != FeatureType.FAVORITE_KICKBACK_CONTROL) {
            storedFeatures.features.remove(feature);
            storedFeatures.features.add(feature);
        }
        // RPM-per-level features are taken from the write result, not from the applied feature.
        if (feature.getType() == FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS) {
            for (Feature writtenFeature : writtenFeatures.features) {
                if (writtenFeature.getType() == FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL) {
                    storedFeatures.features.remove(writtenFeature);
                    storedFeatures.features.add(writtenFeature);
                }
            }
        }
        return toolStorage.featureRepository.update(storedFeatures);
    }

    /**
     * Deferred, so the checks and the task queueing happen at subscription time. A missing
     * connection errors instead of completing.
     */
    @Override
    public Observable<ToolFeatures> createObservableToWriteDeviceFeature(ToolDevice toolDevice,
                                                                        Feature<?> feature) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new IllegalStateException("Cannot write tool feature the " +
                        "DeviceController is not connected"));
            }
            GattEndpoint<ToolFeatures> endpoint = new SetFeatureDataStpEndpoint(toolDevice, feature);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable();
        });
    }

    /**
     * After a factory reset write, saved modes 6 and 7 are dropped and features are requested
     * again. Each features emission from that request also clears tokens and re-reads the
     * restriction level.
     */
    private Observable<ToolFeatures> createObservableToWriteResetToFactory(ToolDevice toolDevice,
                                                                           FactoryResetFeature feature) {
        return createObservableToWriteDeviceFeature(toolDevice, feature)
                .flatMap(this::clearCachedDataForResetToFactory)
                .doOnError(throwable -> Timber.e(TAG_ERROR, throwable.getMessage()))
                .flatMap(toolFeatures -> requestFeatures())
                .doOnNext(o -> clearTokensAndRestrictionLevel().subscribe());
    }

    /**
     * Passes 6 and 7, whose saved entries "6_SAVED_ON_TOOL" and "7_SAVED_ON_TOOL" are removed
     * before the features are stored.
     */
    private Observable<ToolFeatures> clearCachedDataForResetToFactory(ToolFeatures toolFeatures) {
        ToolFeatures toolFeaturesUpdated = clearCachedDataForImpactControl(toolFeatures, 6, 7);
        return toolStorage.featureRepository.update(toolFeaturesUpdated);
    }

    /**
     * Updates only local storage, not the tool. With nothing stored, it starts from an empty
     * feature set holding the IDs.
     */
    @SuppressWarnings("unchecked")
    public Observable<ToolFeatures> createObservableToUpdateToolImpactControlFeature(ImpactControlFeature feature) {
        return Observable.defer(() -> toolStorage.featureRepository.query(toolUniqueId)
                .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                .flatMap(toolFeatures -> {
                    ToolFeatures updatedFeatures = updateFeaturesWithNewImpactControlConfig(toolFeatures,
                            feature.getValue());
                    return toolStorage.featureRepository.update(updatedFeatures);
                }));
    }

    /**
     * Each incoming mode is stored under its key. Unless it is a custom mode still being created,
     * it is also stored under the saved-on-tool key, so key "6" also fills the joined saved key
     * for 6.
     */
    @SuppressWarnings("unchecked")
    private ToolFeatures updateFeaturesWithNewImpactControlConfig(ToolFeatures features, Map<String,
            ModeConfiguration> toolModes) {
        ToolFeatures.Builder builder = ToolFeatures.builder();
        builder.setFrom(features);
        ImpactControlFeature controlFeature = (ImpactControlFeature) builder.getToolFeature(FeatureType.IMPACT_CONTROL);
        Map<String, ModeConfiguration> modesEdited = (controlFeature != null) ?
                controlFeature.getValue() : new HashMap<>();
        for (Map.Entry<String, ModeConfiguration> entry : toolModes.entrySet()) {
            String modeId = entry.getKey();
            modesEdited.put(modeId, entry.getValue());
            // Custom modes still being created are not recorded as saved on the tool until they
            // are finished.
            if (!entry.getValue().isCustomModeBeingCreated()) {
                modesEdited.put(FloodlightUtils.joinStrings(modeId, "_SAVED_ON_TOOL"), entry.getValue());
            }
        }
        controlFeature = new ImpactControlFeature(modesEdited);
        builder.addToolFeature(controlFeature);
        return builder.build();
    }

    /**
     * Checks Bluetooth and the connection when called, not on subscription. The stored features
     * are fetched first so a timed-out write can clear their saved entries. A successful write
     * stores the configuration and updates the modes library.
     */
    private Observable<ToolFeatures> createObservableToWriteImpactControl(ToolDevice toolDevice,
                                                                         ImpactControlFeature feature) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        } else if (!gattGateService.isConnected()) {
            return Observable.error(new IllegalStateException("Cannot write tool feature the " +
                    "DeviceController is not connected"));
        }
        // The stored features feed only the timeout cleanup; the value passed downstream comes
        // from saveImpactControlConfig.
        return toolStorage.featureRepository.query(toolUniqueId)
                .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
                .flatMap(toolFeatures -> createObservableToWriteDeviceFeature(toolDevice, feature)
                        .doOnError(throwable -> clearImpactControlCacheOnTimeout(feature, toolFeatures, throwable)))
                .flatMap(toolFeatures -> saveImpactControlConfig(feature))
                .doOnNext(toolFeatures -> saveModesCreatedOnTool(toolDevice, feature));
    }

    /**
     * On timeout, clears the saved entry of each non-custom mode in the written feature.
     * deletedFeatures holds the result of the latest clear, and it is stored once after the loop.
     */
    @SuppressWarnings("unchecked")
    private void clearImpactControlCacheOnTimeout(ImpactControlFeature feature, ToolFeatures toolFeatures,
                                                  Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            ToolFeatures deletedFeatures = null;
            Map<String, ModeConfiguration> modes = feature.getValue();
            for (Map.Entry<String, ModeConfiguration> entry : modes.entrySet()) {
                if (entry.getValue().isCustomModeBeingCreated()) {
                    continue;
                }
                deletedFeatures = clearCachedDataForImpactControl(toolFeatures, entry.getKey());
            }
            // Nothing is stored when every mode was custom or the throwable was not a timeout.
            if (deletedFeatures != null) {
                toolStorage.featureRepository.update(deletedFeatures).subscribe();
            }
        }
    }

    /**
     * Re-queries storage after the write, so concurrent local changes are merged before the new
     * configuration is applied.
     */
    @SuppressWarnings("unchecked")
    private Observable<ToolFeatures> saveImpactControlConfig(ImpactControlFeature feature) {
        return toolStorage.featureRepository.query(toolUniqueId)
                .flatMap(storedFeatures -> {
                    ToolFeatures toolFeaturesUpdated = updateFeaturesWithNewImpactControlConfig(storedFeatures,
                            feature.getValue());
                    return toolStorage.featureRepository.update(toolFeaturesUpdated);
                });
    }

    /**
     * Removes saved entries for at most the first two given modes. For example, (features, 6, 7)
     * removes "6_SAVED_ON_TOOL" and "7_SAVED_ON_TOOL". Without an impact-control feature, the
     * features are rebuilt unchanged.
     */
    @SuppressWarnings("unchecked")
    private ToolFeatures clearCachedDataForImpactControl(ToolFeatures toolFeatures, Object... removeModes) {
        ToolFeatures.Builder toolFeaturesBuilder = ToolFeatures.builder();
        toolFeaturesBuilder.setFrom(toolFeatures);
        ImpactControlFeature impactControlFeature =
                (ImpactControlFeature) toolFeaturesBuilder.getToolFeature(FeatureType.IMPACT_CONTROL);
        if (impactControlFeature != null) {
            Map<String, ModeConfiguration> value = impactControlFeature.getValue();
            // Concatenation with the suffix means the argument's toString forms the key, so
            // Integer 6 and String "6" remove the same entry.
            if (removeModes.length > 0) {
                value.remove(removeModes[0] + "_SAVED_ON_TOOL");
            }
            if (removeModes.length > 1) {
                value.remove(removeModes[1] + "_SAVED_ON_TOOL");
            }
            impactControlFeature = new ImpactControlFeature(value);
            toolFeaturesBuilder.addToolFeature(impactControlFeature);
        }
        return toolFeaturesBuilder.build();
    }

    /**
     * Runs after a successful impact-control write to copy edited settings into the modes library.
     */
    private void saveModesCreatedOnTool(ToolDevice toolDevice, ImpactControlFeature feature) {
        createObservableToSaveModeIntoLibrary(toolDevice, feature);
    }

    /**
     * Errors are only logged, so a failed library update does not affect the write result already
     * emitted.
     */
    private void createObservableToSaveModeIntoLibrary(ToolDevice toolDevice, ImpactControlFeature feature) {
        toolStorage.modesLibraryRepository.query(toolDevice.toolType.getCategory())
                .flatMap(toolModesLibrary -> saveModeIntoLibrary(feature, toolModesLibrary))
                .doOnError(throwable -> Timber.e(TAG_ERROR, throwable.getMessage()))
                .subscribe();
    }

    /**
     * For each finished mode, finds the library mode with the same name and replaces its matching
     * settings with the edited ones, while keeping the library's editable-parameter lists. Modes
     * without a name match leave the library unchanged.
     */
    @SuppressWarnings("unchecked")
    private Observable<ToolModesLibrary> saveModeIntoLibrary(ImpactControlFeature feature, ToolModesLibrary toolModesLibrary) {
        Map<String, ModeConfiguration> modes = feature.getValue();
        List<ModeConfiguration> savedModes = toolModesLibrary.modes;
        for (Map.Entry<String, ModeConfiguration> entry : modes.entrySet()) {
            ModeConfiguration modeConfiguration = entry.getValue();
            if (modeConfiguration.isCustomModeBeingCreated()) {
                continue;
            }
            for (int i = 0; i < savedModes.size(); i++) {
                // Names are compared with equals on the library entry, so a library mode with a
                // null name would throw here.
                if (savedModes.get(i).getName().equals(modeConfiguration.getName())) {
                    ModeConfiguration.Builder builder = ModeConfiguration.builder();
                    builder.setFrom(savedModes.get(i));
                    List<ImpactControlSetting> savedSettings = builder.getCurrentSettings();
                    List<ImpactControlSetting> modifiedSettings = modeConfiguration.getCurrentSettings();
                    for (int k = 0; k < savedSettings.size(); k++) {
                        for (int j = 0; j < modifiedSettings.size(); j++) {
                            // A setting matches on mode ID, reaction type and spindle motion, and
                            // only the first matching edited setting is used.
                            if (savedSettings.get(k).getModeId() == modifiedSettings.get(j).getModeId() &&
                                    savedSettings.get(k).getReactionType() == modifiedSettings.get(j).getReactionType() &&
                                    savedSettings.get(k).getSpindleMotion() == modifiedSettings.get(j).getSpindleMotion()) {
                                ImpactControlSetting.ImpactControlBuilder impactControlBuilder =
                                        ImpactControlSetting.builder();
                                impactControlBuilder.setFrom(modifiedSettings.get(j));
                                // The edited setting carries the values, but which parameters stay
                                // editable still comes from the library.
                                impactControlBuilder.setEditableParameters(savedSettings.get(k).getEditableParameters());
                                savedSettings.set(k, impactControlBuilder.build());
                                break;
                            }
                        }
                    }
                    savedModes.set(i, builder.build());
                    break;
                }
            }
        }
        return toolStorage.modesLibraryRepository.update(toolModesLibrary);
    }

    /**
     * Falls back to the defaults-based library built from the assets when the category has none
     * stored.
     */
    private Observable<ToolModesLibrary> requestToolModesLibrary(ToolDevice device) {
        return toolStorage.modesLibraryRepository.query(device.toolType.getCategory())
                .switchIfEmpty(getFallbackModesLibraryIfEmpty(device.toolType.getCategory()));
    }

    /**
     * Emits stored features first, then the read and saved ones, falling back to stored features
     * on error. From each set it picks the requested type. The builder's default empty set leads
     * to the default impact-control feature.
     */
    @Override
    public Observable<Feature> requestFeature(FeatureType featureType, Object... args) {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(toolUniqueId)
               .flatMap(toolDevice -> requestDeviceFeature(toolDevice, featureType, args))
               .flatMap(toolStorage.featureRepository::update)
               .onErrorResumeNext(toolStorage.featureRepository.query(toolUniqueId))
               .startWith(toolStorage.featureRepository.query(toolUniqueId))
               .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build())
               .flatMap(toolFeatures -> getFeatureType(featureType, toolFeatures));
    }

    /**
     * Reads from the tool only when identified and readable; the read receives the stored features
     * to build on. Otherwise the stored features are used as they are.
     */
    private Observable<ToolFeatures> requestDeviceFeature(ToolDevice toolDevice, FeatureType feature,
                                                         Object[] arguments) {
        if (isIdentified() && toolDevice.isAppAllowedToReadDataForDevice()) {
            return toolStorage.featureRepository.query(toolUniqueId)
                    .flatMap(features -> createObservableToReadDeviceFeature(toolDevice, features, feature, arguments))
                    .flatMap(features -> updateToolFeaturesWithLocalDataIfImpactControl(toolDevice, features));
        } else {
            return toolStorage.featureRepository.query(toolUniqueId);
        }
    }

    /**
     * Deferred; the stored features, the feature type and the extra arguments go to the
     * impact-mode read endpoint.
     */
    public Observable<ToolFeatures> createObservableToReadDeviceFeature(ToolDevice toolDevice,
                                                                        ToolFeatures newFeatures,
                                                                        FeatureType feature,
                                                                        Object... args) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new IllegalStateException("Cannot read tool feature the " +
                        "DeviceController is not connected"));
            }
            GattEndpoint<ToolFeatures> endpoint = new GetImpactModeFeatureDataStpEndpoint(toolDevice, newFeatures, feature, args);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable();
        });
    }

    /**
     * Only an enabled indicator changes the device. Enabled marks the session flag, and on also
     * marks the on-flags and publishes the device before storing. A disabled or missing indicator
     * returns the device unchanged.
     */
    Observable<ToolDevice> updateDeviceWithFeatureData(ToolFeatures toolFeatures, ToolDevice toolDevice) {
        for (Feature feature : toolFeatures.features) {
            if (feature.getType() == FeatureType.ADDITIONAL_INFORMATION_INDICATOR) {
                AdditionalInformationIndicatorSetting value = ((AdditionalInformationIndicatorFeature) feature)
                        .getValue();
                if (value.isIndicatorEnabled()) {
                    ToolDevice.ToolBuilder builder = ToolDevice.builder(toolDevice.toolType);
                    builder.setFrom(toolDevice).setInfoIndicatorEnabledForSession(true);
                    if (value.isIndicatorOn()) {
                        builder.setIsInfoIndicatorOnForSession(true).setInfoIndicatorOnSet(true).build();
                        deviceDataSubject.onNext(builder.build());
                    }
                    return toolStorage.deviceRepository.update(builder.build());
                }
            }
        }
        return Observable.just(toolDevice);
    }

    /**
     * A matching feature is emitted. A non-empty set without it emits nothing. An empty set emits
     * the default impact-control feature, whatever type was asked for.
     */
    @SuppressWarnings("unchecked")
    private Observable<Feature> getFeatureType(FeatureType feature, ToolFeatures toolFeatures) {
        for (Feature toolFeature : toolFeatures.features) {
            if (toolFeature.getType() == feature) {
                return Observable.just(toolFeature);
            }
        }
        if (!toolFeatures.features.isEmpty()) {
            return Observable.empty();
        } else {
            return (Observable) getDefaultFeatureForImpactControl();
        }
    }

    /**
     * Loads the category's position defaults from the assets on each call.
     */
    private Observable<Feature<?>> getDefaultFeatureForImpactControl(ToolDevice toolDevice) {
        DefaultsProvider defaultsProvider = new DefaultsProvider(toolDevice.toolType.getCategory());
        defaultsProvider.loadToolParameters(assetManager);
        return Observable.just(new ImpactControlFeature(defaultsProvider.getDefaultsForPositions()));
    }

    /**
     * Deferred read of all features. The endpoint also receives the GATT service itself.
     */
    @Override
    public Observable<ToolFeatures> createObservableToReadDeviceFeatures(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.error(new IllegalStateException("Cannot read tool features the " +
                        "DeviceController is not connected"));
            }
            GattEndpoint<ToolFeatures> endpoint = new GetFeaturesDataStpEndpoint(toolDevice, gattGateService);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable();
        });
    }

    /**
     * args[0] must be an Integer mode ID: 6 removes "6_SAVED_ON_TOOL" from the impact-control
     * modes. Features without impact control are returned without a write.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Observable<ToolFeatures> clearFeatureCachedData(FeatureType feature, Object... args) {
        return Observable.defer(() -> toolStorage.featureRepository.query(toolUniqueId)
                .flatMap(toolFeatures -> {
                    ImpactControlFeature impactControlFeature = null;
                    for (Feature storedFeature : toolFeatures.features) {
                        if (storedFeature.getType() == FeatureType.IMPACT_CONTROL) {
                            ImpactControlFeature controlFeatureLocal = (ImpactControlFeature) storedFeature;
                            Map<String, ModeConfiguration> modes = controlFeatureLocal.getValue();
                            modes.remove(((Integer) args[0]).intValue() + "_SAVED_ON_TOOL");
                            impactControlFeature = new ImpactControlFeature(modes);
                        }
                    }
                    if (impactControlFeature != null) {
                        ToolFeatures.Builder builder = ToolFeatures.builder();
                        builder.setFrom(toolFeatures).addToolFeature(impactControlFeature);
                        return toolStorage.featureRepository.update(builder.build());
                    }
                    return Observable.just(toolFeatures);
                }));
    }

    /**
     * Must be called on the main thread. The raw Observable lets a ToolDevice stream be returned
     * as Observable<Device>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Observable<Device> authorizeAppToAdjustSettings() {
        ThreadUtils.ensureMainThread();
        Observable observable = toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::authorizeTool)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::updateDeviceWithAuthorization);
        return observable;
    }

    /**
     * Adds a fresh token when the restriction is low or no token is stored; otherwise validates
     * the stored one.
     */
    private Observable<ToolDevice> authorizeTool(ToolDevice toolDevice) {
        if (toolDevice.hasLowRestriction() || toolDevice.mAccessToken == 0) {
            return createObservableToAddAccessToken(toolDevice);
        }
        return createObservableToValidateAccessToken(toolDevice);
    }

    /**
     * Copies the token, key, restriction level and secure-channel state onto the stored device,
     * then starts session tasks. This is where FOTA can start after authorization.
     */
    private Observable<ToolDevice> updateDeviceWithAuthorization(ToolDevice authorizedDevice) {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(storedDevice -> {
                    Device.Builder builder = ToolDevice.builder(storedDevice.toolType)
                            .setFrom(storedDevice)
                            .setAccessToken(authorizedDevice.mAccessToken)
                            .setTokenHashingKey(authorizedDevice.mTokenHashingKey)
                            .setSessionRestrictionLevel(authorizedDevice.mAppSessionRestrictionLevel)
                            .setSecureChannelForSession(authorizedDevice.isAppAuthorizedToWriteOnThisTool());
                    return toolStorage.deviceRepository.update((ToolDevice) builder.build());
                })
                .doOnNext(this::initializeTasksForTool);
    }

    /**
     * A new random token is set on a copy before the write, so the stored device gains it only
     * through the later update.
     */
    private Observable<ToolDevice> createObservableToAddAccessToken(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.empty();
            }
            ToolDevice deviceWithToken = ToolDevice.builder(toolDevice.toolType)
                    .setFrom(toolDevice)
                    .setAccessToken(ToolsAPI.generateRandomToken())
                    .build();
            // Tracked on each subscription once Bluetooth and the connection are confirmed, before
            // the write result is known.
            TealiumHelper.trackEvent("authorize", TealiumHelper.getDefaultDataToTrack(toolDevice));
            AddOrValidateAccessTokenEndpoint endpoint = new AddOrValidateAccessTokenEndpoint(deviceWithToken, true);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Validates the stored token without changing it. A failed validation clears its queued tasks
     * and passes the error on.
     */
    private Observable<ToolDevice> createObservableToValidateAccessToken(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.empty();
            }
            AddOrValidateAccessTokenEndpoint endpoint = new AddOrValidateAccessTokenEndpoint(toolDevice, false);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable()
                    .doOnError(throwable -> {
                        gattGateService.clearTasks(endpoint.getTasks());
                        Timber.e(TAG_ERROR, throwable);
                    });
        });
    }

    /**
     * Delegates entirely to the owned FOTA controller.
     */
    @Override
    public Observable<ToolDevice> installFirmware() {
        return mFotaControllerImpl.installFirmware();
    }

    /**
     * Exposes the owned FOTA controller, the same instance whose session flag this class manages.
     */
    public FotaController getFotaController() {
        return mFotaControllerImpl;
    }

    /**
     * For tools with a reset feature, each reset notification drops saved modes 6 and 7 and clears
     * tokens and restriction level. Errors are only logged.
     */
    private void enableToolResetNotifications() {
        mDeviceResetSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .filter(ToolControllerGen2Impl::hasResetFeatures)
                .flatMap(this::createObservableToEnableResetToFactoryNotifications)
                .flatMap(this::clearCachedDataForResetToFactory)
                .doOnError(throwable -> Timber.e(TAG_ERROR, throwable.getMessage()))
                .doOnNext(this::clearTokensAndRestrictionLevel)
                .subscribe();
    }

    /**
     * Adapter that ignores the features so it can serve as a doOnNext action.
     */
    private void clearTokensAndRestrictionLevel(ToolFeatures toolFeatures) {
        clearTokensAndRestrictionLevel().subscribe();
    }

    /**
     * True only if the tool type's feature types include RESET.
     */
    private static Boolean hasResetFeatures(ToolDevice toolDevice) {
        return !toolDevice.toolType.getFeatureTypes().isEmpty() && toolDevice.toolType.getFeatureTypes().contains(
                FeatureType.RESET);
    }

    /**
     * Uses the endpoint without a command type, unlike the feature notifications.
     */
    private Observable<ToolFeatures> createObservableToEnableResetToFactoryNotifications(ToolDevice toolDevice) {
        return Observable.defer(() -> {
            if (!gattGateService.isBluetoothEnabled()) {
                return FloodlightUtils.bluetoothDisabledObservable();
            } else if (!gattGateService.isConnected()) {
                return Observable.empty();
            }
            GattEndpoint<ToolFeatures> endpoint = new GetDeviceFeatureUpdatesStpEndPoint(toolDevice);
            gattGateService.pushTasks(endpoint.getTasks());
            return endpoint.getDataObservable();
        });
    }

    /**
     * For tools with a notification command type, each notification is merged into stored features
     * and saved. The device is then updated for indicator-capable tools, and the indicator is
     * switched off when on for the session. An error stops the notifications.
     */
    @Override
    public void enableFeaturesNotifications() {
        featuresNotificationsSubscription = toolStorage.deviceRepository.query(toolUniqueId)
                .filter(ToolControllerGen2Impl::hasCommandTypeForNotifications)
                .flatMap(this::createObservableToEnableFeaturesNotifications)
                .flatMap(this::mergeNotificationFeaturesWithStored)
                .flatMap(toolStorage.featureRepository::update)
                .flatMap(this::updateStoredDeviceWithFeatureData)
                .map(toolDevice -> {
                    // Reads the device returned by the update, so an indicator the notification
                    // just turned on is switched off at once.
                    if (toolDevice.isInfoIndicatorOnForSession()) {
                        setAdditionalInfoIndicatorToOff();
                    }
                    return toolDevice;
                })
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        disableFeaturesNotifications();
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        //do nothing
                    }
                });
    }

    /**
     * Tools without a notification command type get no feature notifications.
     */
    private static Boolean hasCommandTypeForNotifications(ToolDevice toolDevice) {
        return toolDevice.toolType.getCommandTypeForNotifications() != null;
    }

    /**
     * Gates the device update so only tool types with an indicator store indicator flags.
     */
    private static Boolean hasAdditionalInfoIndicatorSupport(ToolDevice toolDevice) {
        return toolDevice.toolType.hasAdditionalInfoIndicator();
    }

    /**
     * With nothing stored, the notification features themselves are the base they are added onto.
     */
    private Observable<ToolFeatures> mergeNotificationFeaturesWithStored(ToolFeatures notificationFeatures) {
        return toolStorage.featureRepository.query(toolUniqueId)
                .defaultIfEmpty(notificationFeatures)
                .flatMap(storedFeatures -> addNotificationFeatures(notificationFeatures, storedFeatures));
    }

    /**
     * Each notification feature is logged and added onto the stored set through the builder.
     */
    private static Observable<ToolFeatures> addNotificationFeatures(ToolFeatures notificationFeatures,
                                                                    ToolFeatures storedFeatures) {
        ToolFeatures.Builder builder = ToolFeatures.builder();
        builder.setFrom(storedFeatures);
        for (Feature feature : notificationFeatures.features) {
            Timber.d("***Notification feature %s", feature.toString());
            builder.addToolFeature(feature);
        }
        return Observable.just(builder.build());
    }

    /**
     * Tools without indicator support pass nothing downstream, so the off-switch step above never
     * runs for them.
     */
    private Observable<ToolDevice> updateStoredDeviceWithFeatureData(ToolFeatures toolFeatures) {
        return toolStorage.deviceRepository.query(toolUniqueId)
                .filter(ToolControllerGen2Impl::hasAdditionalInfoIndicatorSupport)
                .flatMap(toolDevice -> updateDeviceWithFeatureData(toolFeatures, toolDevice));
    }

    /**
     * Passes the tool type's notification command type to the endpoint. A missing connection
     * completes with no subscription.
     */
    private Observable<ToolFeatures> createObservableToEnableFeaturesNotifications(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        } else if (!gattGateService.isConnected()) {
            return Observable.empty();
        }
        GattEndpoint<ToolFeatures> endpoint = new GetDeviceFeatureUpdatesStpEndPoint(toolDevice,
                toolDevice.toolType.getCommandTypeForNotifications());
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Returns the subject directly; subscribers receive only changes reported after they
     * subscribe.
     */
    @Override
    public Observable<DeviceBondingState> requestToolBondingStateChanges() {
        return toolBondStateSubject;
    }

    /**
     * Name and address come from the Android BluetoothDevice. The bond states are passed on as the
     * raw values the service reported.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onBondStateChanged(BluetoothDevice device, int previousBondState, int newState) {
        DeviceBondingState.Builder bondingStateBuilder = DeviceBondingState.builder();
        bondingStateBuilder.setName(device.getName())
                .setMacAddress(device.getAddress())
                .setBondState(newState)
                .setPreviousBondState(previousBondState);
        DeviceBondingState bondingState = bondingStateBuilder.build();
        toolBondStateSubject.onNext(bondingState);
    }

    /**
     * Runs at each OPENED on the stored info. Tools with items first report changes between the
     * previous connect and disconnect to tracking. Then the current items become the disconnect
     * baseline, the connect-time items are cleared, and only untracked types stay current.
     */
    public void updateToolLogData() {
        toolStorage.deviceRepository.query(toolUniqueId)
                .flatMap(this::updateToolLogData,
                        (toolDevice, toolInfo) -> new Pair(toolDevice, toolInfo))
                .filter(ToolControllerGen2Impl::hasToolInfoItems)
                .map(data -> {
                    ToolDevice toolDevice = (ToolDevice) data.first;
                    ToolInfo toolInfo = (ToolInfo) data.second;
                    // Tracking must run before the rotation below, because it compares
                    // connect-time items with the disconnect items this step replaces.
                    trackToolInfoDataWithTealium(toolDevice, toolInfo);
                    return data;
                })
                .flatMap(data -> {
                    ToolInfo toolInfo = (ToolInfo) data.second;
                    ToolInfo.Builder builder = ToolInfo.builder();
                    // The current items become the disconnect baseline that
                    // getLogEventsBasedOnToolInfoStates and isItemNewOrChanged compare against
                    // next time.
                    builder.setFrom(toolInfo).
                            setInfoItemsAtDisconnect(toolInfo.infoItems).
                            clearInfoItemsAtConnect();
                    ToolDevice device = (ToolDevice) data.first;
                    List<InfoType> infoTypesForTracking = InfoType.getInfoTypesForTracking(device.toolType);
                    // Tracked types are dropped from the current items, so
                    // readTrackingItemsIfNeeded can decide to read them again in the new session.
                    Set<InfoItem<?>> infoItems = new HashSet<>(toolInfo.infoItems.size());
                    for (InfoItem<?> infoItem : toolInfo.infoItems) {
                        if (!infoTypesForTracking.contains(infoItem.getType())) {
                            infoItems.add(infoItem);
                        }
                    }
                    builder.setCurrentInfoItems(infoItems);
                    return toolStorage.infoRepository.update(builder.build());
                })
                .subscribe();
    }

    /**
     * Stored infos without current items are skipped, so they are neither tracked nor rotated.
     */
    private static Boolean hasToolInfoItems(Pair data) {
        return !((ToolInfo) data.second).infoItems.isEmpty();
    }

    /**
     * Only looks up stored info; nothing is read from the tool.
     */
    private Observable<ToolInfo> updateToolLogData(ToolDevice toolDevice) {
        return toolStorage.infoRepository.query(toolDevice.toolUniqueId);
    }

    /**
     * Single-use subscriber for one indicator turn-off attempt. It releases itself from the
     * controller when the attempt finishes.
     */
    public class AiiSubscriber extends Subscriber<ToolFeatures> {

        private AiiSubscriber() {
        }

        @Override
        public void onCompleted() {
            cancelAiiSubscription();
        }

        @Override
        public void onError(Throwable e) {
            cancelAiiSubscription();
            // Only a timeout starts a new attempt. Other errors, such as NotAuthorizedException,
            // end the retries.
            if (e instanceof TimeoutException) {
                setAdditionalInfoIndicatorToOff();
            }
        }

        @Override
        public void onNext(ToolFeatures toolFeatures) {
            // no-op
        }
    }
}
