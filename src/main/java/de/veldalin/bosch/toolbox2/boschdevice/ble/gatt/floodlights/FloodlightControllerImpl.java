/*
 * Drives one light over a GATT connection, keyed by macId: the public methods build RxJava chains
 * that read the stored device from the repository, push endpoint tasks to the gatt service and
 * write the resulting device back to the repository. A one-entry LRU cache keyed by macId holds
 * the latest device, so requestDevice can answer without a read while the cached status is
 * ACTIVE_SAVED. Connection changes arrive through onConnectionChanged, which updates the stored
 * device and starts or stops a subscription that turns reported features into repository updates
 * pushed to notificationSubject. Most entry points call ThreadUtils.ensureMainThread first.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import app.adapters.FragmentTransactions;

import android.content.Context;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint.AddOrValidateAccessTokenEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint.GetDeviceDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint.GetDeviceUpdatesDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint.SetFeatureDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ActionPerformedTooFastException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LruCache;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Floodlight controller backed by a GATT connection.
 *
 * It opens and closes the connection to the light, reads the device data,
 * writes features to the light and keeps the repository and an in-memory
 * cache of the device in sync with what the light reports.
 */
public class FloodlightControllerImpl implements FloodlightController, GattGateService.ConnectionCallback {

    private static final long BUFFER_TIME = 1000;

    /**
     * Clearing the field as well as unsubscribing lets the null check in enableNotifications start
     * a fresh subscription later. It is called when the stream ends or fails, and from
     * handleConnectionNotifications on CLOSING, FAILED or a device with status OTHER.
     */
    private void disableNotifications() {
        ThreadUtils.ensureMainThread();
        if (notificationSubscription != null) {
            notificationSubscription.unsubscribe();
            notificationSubscription = null;
        }
    }


    /**
     * Only macId is ever used as a key, so this holds at most the latest device of this light.
     * connect clears it on every call.
     */
    private final LruCache<String, FloodlightDevice> deviceLruCache = new LruCache<>(1, 1000, false);
    /**
     * Fed by the update subscription and by onConnectionChanged. Being a PublishSubject, it gives
     * requestNotifications subscribers only the devices emitted after they subscribe.
     */
    private final PublishSubject<FloodlightDevice> notificationSubject = PublishSubject.create();

    private final GattGateService gattGateService;
    private final String macId;
    private final FloodlightRepository deviceRepository;
    private final Context context;
    /**
     * Null whenever no update stream is running. Only enableNotifications assigns a live
     * subscription.
     */
    private Subscription notificationSubscription;


    public FloodlightControllerImpl(String macId, GattGateService gattGateService,
                                    FloodlightRepository repository, Context context) {
        this.gattGateService = gattGateService;
        this.deviceRepository = repository;
        // Registering here routes every connection state change of the service to
        // onConnectionChanged.
        this.gattGateService.setConnectionCallback(this);
        this.macId = macId;
        this.context = context;
    }

    /**
     * defer delays the endpoint creation and the task push until subscription, so building a chain
     * sends nothing to the light.
     */
    private Observable<FloodlightDevice> createObservableToAddAccessToken(FloodlightDevice device) {
        return Observable.defer(() -> addAccessToken(device));
    }

    private Observable<FloodlightDevice> createObservableToReadDevice(FloodlightDevice device) {
        return Observable.defer(() -> readDeviceData(device));
    }

    private Observable<FloodlightDevice> createObservableToValidateAccessToken(FloodlightDevice device) {
        return Observable.defer(() -> validateAccessToken(device));
    }

    /**
     * The null guard keeps repeated OPENED events from stacking streams. Each Feature from
     * enableDeviceUpdates re-queries the repository and is applied with fromSettingFeature and
     * currentReadOperation both false, so a -1 marker never throws here.
     */
    private void enableNotifications() {
        if (notificationSubscription == null) {
            notificationSubscription = deviceRepository.query(macId)
                    .flatMap(this::enableDeviceUpdates)
                    .flatMap(this::refreshDeviceFromFeature)
                    .subscribe(new Subscriber<FloodlightDevice>() {

                        @Override
                        public void onCompleted() {
                            // Clears the field so that the next OPENED state can start a new
                            // stream, for example after enableDeviceUpdates returned empty while
                            // disconnected.
                            disableNotifications();
                        }


                        @Override
                        public void onError(Throwable e) {
                            // The error is swallowed: it is neither logged nor forwarded to
                            // notificationSubject. Only the subscription is released.
                            disableNotifications();
                        }


                        // Cached before being pushed to subscribers, so a requestDevice from
                        // inside onNext sees this device.
                        @Override
                        public void onNext(FloodlightDevice foundDevice) {
                            FloodlightDevice device = foundDevice;
                            deviceLruCache.put(macId, device);
                            notificationSubject.onNext(foundDevice);
                        }
                    });
        }
    }

    /**
     * pair.first is a result marker and pair.second the pin. On a read a -1 marker throws
     * IncorrectPinException, carrying the device as built so far. A read also stores the pin as
     * the local pin, and every path stores it as the remote pin.
     */
    private void updateValueFromFeature(FloodlightDevice.Builder builder, LockFeature lockFeature, boolean currentReadOperation) {
        Pair<Integer, Integer> pair = lockFeature.getValue();
        if (currentReadOperation) {
            if (pair.first == -1) {
                throw new IncorrectPinException(builder.build());
            }
            builder.setLocalPin(pair.second);
        }
        builder.setRemotePin(pair.second);
    }

    /**
     * The -1 marker only throws on a read. Otherwise pair.second becomes the light mode, whatever
     * its value.
     */
    private void updateValueFromFeature(FloodlightDevice.Builder builder, StatusFeature statusFeature, boolean currentReadOperation) {
        Pair<Integer, Integer> pair = statusFeature.getValue();
        if (currentReadOperation && pair.first == -1) {
            throw new IncorrectPinException(builder.build());
        }
        builder.setLightMode(pair.second);
    }

    /**
     * Any value other than a -1 marker on a read wipes the restriction level, access token,
     * hashing key and both pins to 0.
     */
    private void updateValueFromFeature(FloodlightDevice.Builder builder, ResetFeature resetFeature, boolean currentReadOperation) {
        Integer value = resetFeature.getValue();
        if (currentReadOperation && value == -1) {
            throw new IncorrectPinException(builder.build());
        }
        builder.setSessionRestrictionLevel(0).setAccessToken(0)
                .setTokenHashingKey(0).setLocalPin(0).setRemotePin(0);
    }

    /**
     * value holds a marker at index 0, then delay hours, delay minutes, duration hours, duration
     * minutes and a delay action index. Any non-zero time counts as a running timer.
     */
    private void updateValueFromFeature(FloodlightDevice.Builder builder, FloodlightDevice device,
                                        TimerFeature tF, boolean currentReadOperation) {
        Integer[] value = tF.getValue();
        if (currentReadOperation && value[0] == -1) {
            throw new IncorrectPinException(builder.build());
        }
        int delayHours = value[1], delayMinutes = value[2],
                durationHours = value[3], durationMinutes = value[4], delayAction = value[5];
        boolean hasTimer = delayHours != 0 || delayMinutes != 0 || durationHours != 0 || durationMinutes != 0;

        int timeOn, timeOff;
        // A stored interval above 0 is kept as is, so repeated timer updates do not shift the
        // window. Otherwise the start comes from the clock: at 10:30 it starts at 10*60+30 = 630
        // minutes, before the delay is applied through TimeHandler.
        if (device.timeControl.intervalTimeOn <= 0) {
            // Minutes of the day, wrapping at 1440
            Calendar currentTime = Calendar.getInstance();
            timeOn = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + (currentTime.get(Calendar.MINUTE));
            timeOn = TimeHandler.getTimeFromValue(delayHours * 60 + delayMinutes, timeOn,
                    1440);
            timeOff = TimeHandler.getTimeFromValue(durationHours * 60 + durationMinutes, timeOn,
                    1440);
        } else {
            timeOn = device.timeControl.intervalTimeOn;
            timeOff = device.timeControl.intervalTimeOff;
        }

        // delayAction indexes Delay.TimerAction.values(), so it must lie within that enum's range
        // or the lookup throws.
        Delay delay = (delayHours == 0 && delayMinutes == 0)
                ? Delay.DISABLED_DELAY : new Delay(delayHours, delayMinutes,
                Delay.TimerAction.values()[delayAction]);

        // Without a timer both interval fields become 0, which makes the next timer update
        // recompute them from the clock.
        builder.setTimeControl(new TimeControl.Builder()
                .setDelay(delay)
                .setDuration((durationHours == 0 && durationMinutes == 0) ?
                        Duration.DISABLED_DURATION : new Duration(durationHours, durationMinutes))
                .setStarted(hasTimer)
                .setIntervalTimeOn(hasTimer ? timeOn : 0)
                .setIntervalTimeOff(hasTimer ? timeOff : 0)
                .build());
    }

    /**
     * Returns a function for the freshly queried stored device. It copies the device, sets
     * connected from isConnected (which calls ensureMainThread), promotes every status except
     * OTHER to ACTIVE_SAVED, folds the feature in, and then saves it. A device whose stored status
     * is OTHER is emitted without saving.
     */
    private Func1<FloodlightDevice, Observable<FloodlightDevice>> updateDeviceFromFeature(
            final Feature feature, final boolean fromSettingFeature, final boolean currentReadOperation) {
        return device -> {
            DeviceStatus status = device.status;
            FloodlightDevice.Builder builder = FloodlightDevice.builder()
                    .setFrom(device).setConnected(isConnected())
                    .setStatus(device.status != DeviceStatus.OTHER ? DeviceStatus.ACTIVE_SAVED : device.status);

            if (feature instanceof LockFeature) {
                updateValueFromFeature(builder, (LockFeature) feature, currentReadOperation);
            } else if (feature instanceof StatusFeature) {
                StatusFeature statusFeature = (StatusFeature) feature;
                Pair<Integer, Integer> pair = statusFeature.getValue();
                // These counters feed the too-fast check in applyFeatureToDevice. An off mode
                // written by the app stamps the off date and sets offCountResponses to 1. Later
                // off reports only count it down to 0, and any non-zero mode resets it to 0 with
                // the other stamp variant.
                if (pair.second == 0) {
                    if (fromSettingFeature) {
                        builder.stampLastOffDate(false);
                        builder.setOffCountResponses(1);
                    } else if (device.offCountResponses > 0) {
                        builder.setOffCountResponses(device.offCountResponses - 1);
                    }
                } else {
                    builder.stampLastOffDate(true);
                    builder.setOffCountResponses(0);
                }
                updateValueFromFeature(builder, statusFeature, currentReadOperation);
            } else if (feature instanceof TimerFeature) {
                updateValueFromFeature(builder, device, (TimerFeature) feature, currentReadOperation);
            } else if (feature instanceof ResetFeature) {
                updateValueFromFeature(builder, (ResetFeature) feature, currentReadOperation);
            }

            // status is the stored device's status captured before the builder promoted it, so
            // OTHER devices stay out of the repository.
            return status == DeviceStatus.OTHER
                    ? Observable.just(builder.build())
                    : deviceRepository.update(builder.build());
        };
    }

    private Observable<FloodlightDevice> cacheAppliedDevice(FloodlightDevice device) {
        deviceLruCache.put(macId, device);
        return Observable.just(device);
    }

    /**
     * A new random token is added when the restriction is low or no token is stored (0). Otherwise
     * the stored token is validated.
     */
    private Observable<FloodlightDevice> authorizeSettings(FloodlightDevice device) {
        return device.hasLowRestriction() || device.mAccessToken == 0
                ? createObservableToAddAccessToken(device)
                : createObservableToValidateAccessToken(device);
    }

    /**
     * Caches before saving, so the cache holds the device even if the repository update fails.
     */
    private Observable<FloodlightDevice> persistAuthorizedDevice(FloodlightDevice filteredDevice) {
        deviceLruCache.put(macId, filteredDevice);
        return deviceRepository.update(filteredDevice);
    }

    /**
     * Unlike a ResetFeature, this keeps both pins and clears only the restriction level, token and
     * hashing key.
     */
    private Observable<FloodlightDevice> clearTokensOf(FloodlightDevice device) {
        FloodlightDevice managedDevice = FloodlightDevice.builder().setFrom(device)
                .setSessionRestrictionLevel(0).setAccessToken(0).setTokenHashingKey(0).build();
        return deviceRepository.update(managedDevice);
    }

    private Observable<Device> clearTokensObservable() {
        return deviceRepository.query(macId)
                .flatMap(this::clearTokensOf);
    }

    /**
     * When Bluetooth is on but the light is disconnected, the empty result makes the downstream
     * flatMaps emit nothing, so the chain completes silently. The random token goes only into a
     * copy sent to the endpoint; the flag true selects adding over validating.
     */
    Observable<FloodlightDevice> addAccessToken(FloodlightDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        FloodlightDevice tokenDevice = FloodlightDevice.builder().setFrom(device)
                .setAccessToken(ToolsAPI.generateRandomToken()).build();

        TealiumHelper.trackEvent("authorize", TealiumHelper.getDefaultDataToTrack(device));
        GattEndpoint<FloodlightDevice> endpoint = new AddOrValidateAccessTokenEndpoint(tokenDevice, true);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Unlike the token methods, a missing connection here is an error
     * (DeviceNotConnectedException), so requestDevice callers get onError and not silent
     * completion.
     */
    Observable<FloodlightDevice> readDeviceData(FloodlightDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.error(new DeviceNotConnectedException());
        }

        GattEndpoint<FloodlightDevice> endpoint = new GetDeviceDataEndpoint(device);
        gattGateService.pushTasks(endpoint.getTasks(), true);
        return endpoint.getDataObservable();
    }

    /**
     * The token validation runs in its own subscription, so the caller's chain neither waits for
     * it nor sees its errors.
     */
    private void cacheAndValidateDevice(FloodlightDevice device) {
        deviceLruCache.put(macId, device);
        validateAuthorizationTokenIfExisting(device);
    }

    private void cacheDevice(FloodlightDevice device) {
        deviceLruCache.put(macId, device);
    }

    /**
     * Same guards as addAccessToken, but the device's existing token is sent with the flag false.
     */
    Observable<FloodlightDevice> validateAccessToken(FloodlightDevice device) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        GattEndpoint<FloodlightDevice> endpoint = new AddOrValidateAccessTokenEndpoint(device, false);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Compares only against the remote pin stored on the given device. A mismatch throws directly,
     * which unlockPin turns into onError through defer. A match is saved as the local pin and then
     * cached.
     */
    Observable<FloodlightDevice> unlockWithPin(FloodlightDevice device, int pin) {

        if (device.remotePin != pin) {
            throw new IncorrectPinException(device);
        }


        // Pin ok
        device = FloodlightDevice.builder().setFrom(device).setLocalPin(pin).build();
        return deviceRepository.update(device)
                .doOnNext(this::cacheDevice);
    }

    /**
     * An empty result completes the update stream at once, which clears notificationSubscription
     * through onCompleted.
     */
    private Observable<Feature> enableDeviceUpdates(FloodlightDevice device) {

        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        GattEndpoint<Feature> endpoint = new GetDeviceUpdatesDataEndpoint(device);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    /**
     * Re-querying for each feature makes every update build on the latest stored state and not on
     * the device from when the stream started.
     */
    private Observable<FloodlightDevice> refreshDeviceFromFeature(final Feature feature) {
        return deviceRepository.query(macId).flatMap(updateDeviceFromFeature(feature, false, false));
    }

    /**
     * Returns the Feature as the endpoint reports it back. applyFeature folds that result into the
     * stored device.
     */
    Observable<Feature> applyFeatureToDevice(Feature feature,
                                                     FloodlightDevice device) {

        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.error(new IllegalStateException(
                    "Cannot write tool details the DeviceController is not connected"));
        }
        // Reject switching the light on again while it is still reporting a recent turn-off
        if (feature instanceof StatusFeature
                && !BleModuleUtil.isBuffaloModule(device.bleModuleVariant)) {
            // Example: lightMode 0, lastOffDate 500 ms ago and offCountResponses 1 make modes 1, 3
            // and 4 fail with ActionPerformedTooFastException. After 2000 ms, or once off reports
            // count offCountResponses down to 0, the write goes through. isBuffaloModule variants
            // skip the check.
            boolean isTurningOn = ((StatusFeature) feature).getValue().second == 1;
            boolean isSuddenLightModeLightOff = ((StatusFeature) feature).getValue().second == 4;
            boolean isIdentify = ((StatusFeature) feature).getValue().second == 3;
            long now = FragmentTransactions.getCurrentLocalTime();
            boolean suddenDeviceShutdownDetected = device.lightMode == 0 &&
                    now - device.lastOffDate < 2000L &&
                    device.offCountResponses > 0;
            if ((isTurningOn || isSuddenLightModeLightOff || isIdentify) && suddenDeviceShutdownDetected) {
                return Observable.error(new ActionPerformedTooFastException());
            }
        }

        GattEndpoint<Feature> endpoint = new SetFeatureDataEndpoint(device, feature);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    private Observable<FloodlightDevice> applyConnectionChange(ConnectionState state, FloodlightDevice device) {

        // On CLOSED only the delay and duration are carried over, so the started flag and
        // intervals fall back to the builder's defaults.
        TimeControl timeControl = (state == ConnectionState.CLOSED) ?
                new TimeControl.Builder().setDelay(device.timeControl.delay)
                        .setDuration(device.timeControl.duration).build()
                : device.timeControl;

        // connected is true only for OPENED. An INACTIVE_SAVED device becomes ACTIVE_SAVED on
        // OPENED, and every other status is kept.
        Device.Builder builder = FloodlightDevice.builder().setFrom(device).setTimeControl(timeControl)
                .setStatus((state == ConnectionState.OPENED && device.status == DeviceStatus.INACTIVE_SAVED) ?
                        DeviceStatus.ACTIVE_SAVED : device.status)
                .setConnected(state == ConnectionState.OPENED);

        // The cast is needed because the builder is held as Device.Builder. Each newly opened
        // connection starts at restriction level 0.
        if (state == ConnectionState.OPENED) {
            ((FloodlightDevice.Builder) builder).setSessionRestrictionLevel(0);
        }

        if (state == ConnectionState.CLOSED || state == ConnectionState.CLOSING
                || state == ConnectionState.FAILED) {
            builder.stampLastSeenDate();
        }

        // As with feature updates, a device with status OTHER is emitted without being saved.
        device = (FloodlightDevice) builder.build();
        return (device.status == DeviceStatus.OTHER) ? Observable.just(device)
                : deviceRepository.update(device);
    }

    /**
     * CLOSED and the remaining states leave the stream as it is. Only OPENED starts it, and only
     * for devices whose status is not OTHER.
     */
    private void handleConnectionNotifications(ConnectionState state, FloodlightDevice device) {
        if (device.status == DeviceStatus.OTHER || state == ConnectionState.CLOSING
                || state == ConnectionState.FAILED) {
            disableNotifications();
        } else if (state == ConnectionState.OPENED) {
            enableNotifications();
        }
    }

    /**
     * Non-OTHER devices are saved even when shouldUpdateRssi is false, so a read always ends with
     * a repository update.
     */
    private Observable<FloodlightDevice> updateRssi(FloodlightDevice device) {
        if (device.status == DeviceStatus.OTHER) {
            return Observable.just(device);
        }

        long currentTime = FragmentTransactions.getCurrentLocalTime();
        Device.Builder builder = FloodlightDevice.builder().setFrom(device);
        if (device.shouldUpdateRssi(currentTime)) {
            builder.setRssi(RssiUtils.getRssiLevel(gattGateService.getRssiLevel()))
                    .setLastRssiUpdate(currentTime);
        }
        return deviceRepository.update((FloodlightDevice) builder.build());
    }

    private Observable<FloodlightDevice> readDevice(FloodlightDevice device) {
        return createObservableToReadDevice(device).flatMap(this::updateRssi);
    }

    private static void logRequestError(Throwable e) {
        Timber.e("Error %s", String.valueOf(e));
    }

    /**
     * Only isBuffaloModule variants holding a non-zero token without low restriction are
     * revalidated, and the validated device is saved. All others pass through unchanged.
     */
    private Observable<FloodlightDevice> validateStoredToken(FloodlightDevice device) {
        if (BleModuleUtil.isBuffaloModule(device.bleModuleVariant) && device.mAccessToken != 0
                && !device.hasLowRestriction()) {
            return createObservableToValidateAccessToken(device).flatMap(deviceRepository::update);
        }
        return Observable.just(device);
    }

    /**
     * The subscription is not kept, so nothing cancels it. Errors are only logged, and a validated
     * device replaces the cache entry.
     */
    private void validateAuthorizationTokenIfExisting(FloodlightDevice foundDevice) {
        deviceRepository.query(foundDevice.id)
                .flatMap(this::validateStoredToken)
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                        /* do nothing */
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error authorizing light %s", e.getMessage());
                    }

                    @Override
                    public void onNext(FloodlightDevice device) {
                        deviceLruCache.put(macId, device);
                    }
                });
    }

    private Observable<FloodlightDevice> updateFromFeatureChange(Feature feature, Feature updateCurrent) {
        // A reported LockFeature or StatusFeature replaces the requested one. For other types the
        // requested feature, for example a timer, is folded in. currentReadOperation is true, so a
        // -1 marker fails applyFeature with IncorrectPinException.
        if (updateCurrent instanceof LockFeature || updateCurrent instanceof StatusFeature) {
            feature = updateCurrent;
        }
        return deviceRepository.query(macId).flatMap(updateDeviceFromFeature(feature, true, true));
    }

    @Override
    public Observable<FloodlightDevice> applyFeature(FloodlightDevice device, Feature feature) {

        ThreadUtils.ensureMainThread();
        // Order matters: write to the light, fold the reply into the stored device and save it,
        // then cache the saved device.
        return Observable.defer(() -> applyFeatureToDevice(feature, device))
                .flatMap(updated -> updateFromFeatureChange(feature, updated))
                .flatMap(this::cacheAppliedDevice);
    }

    @Override
    public Observable<Device> authorizeAppToAdjustSettings() {
        ThreadUtils.ensureMainThread();
        // The authorized device is cached and saved. When disconnected, the token step emits
        // nothing, so the chain completes without a device.
        return deviceRepository.query(macId).flatMap(this::authorizeSettings)
                .flatMap(this::persistAuthorizedDevice);
    }

    @Override
    public Observable<Device> clearTokensAndRestrictionLevel() {
        // defer makes the repository query happen at subscription and not when this method is
        // called.
        return Observable.defer(this::clearTokensObservable);
    }

    @Override
    public void connect(boolean enableConnection, boolean autoConnect) {
        ThreadUtils.ensureMainThread();
        // Without the Bluetooth connect permission, an open request does nothing and reports no
        // error.
        if (enableConnection) {
            if (AndroidUtils.hasBluetoothConnectPermission(context)) {
                gattGateService.openConnection(autoConnect);
            }
        } else {
            gattGateService.closeConnection();
        }
        // Runs for both open and close, so the next requestDevice reads from the light.
        deviceLruCache.clear();
    }

    @Override
    public void disconnectAtBluetoothTurnOff() {
        gattGateService.disconnectAtBluetoothTurnOff();
    }

    @Override
    public String getMacId() {
        return this.macId;
    }

    @Override
    public boolean isConnected() {
        ThreadUtils.ensureMainThread();
        return gattGateService.isConnected();
    }

    @Override
    public boolean isIdentified() {
        return true;
    }

    @Override
    public Observable<ConnectionState> observeConnection() {
        return this.gattGateService.getConnectionState();
    }

    @Override
    public void onConnectionChanged(ConnectionState state, ConnectionState lastState) {
        // Stream start or stop is decided before notificationSubject receives the updated device.
        deviceRepository.query(macId).flatMap(device -> applyConnectionChange(state, device))
                .doOnNext(device -> handleConnectionNotifications(state, device))
                .subscribe(this.notificationSubject::onNext);
    }

    @Override
    public Observable<FloodlightDevice> requestDevice() {
        ThreadUtils.ensureMainThread();
        FloodlightDevice cachedDevice = deviceLruCache.get(macId);
        // The cache is used only for ACTIVE_SAVED devices. Otherwise the device is read over GATT,
        // its RSSI saved, then cached, and a token validation is started.
        if (cachedDevice != null && cachedDevice.status == DeviceStatus.ACTIVE_SAVED) {
            return Observable.just(cachedDevice);
        }
        return deviceRepository.query(macId)
                .flatMap(this::readDevice)
                .doOnError(FloodlightControllerImpl::logRequestError)
                .doOnNext(this::cacheAndValidateDevice);
    }

    @Override
    public Observable<FloodlightDevice> requestNotifications() {
        ThreadUtils.ensureMainThread();
        // asObservable hides the subject, so callers can only listen and cannot push devices.
        return notificationSubject.asObservable();
    }

    @Override
    public Observable<FloodlightDevice> unlockPin(FloodlightDevice device, int pin) {
        // defer turns the IncorrectPinException thrown by unlockWithPin into an onError for the
        // subscriber.
        return Observable.defer(() -> unlockWithPin(device, pin));
    }
}
