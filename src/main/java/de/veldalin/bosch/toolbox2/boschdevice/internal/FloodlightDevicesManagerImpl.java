/*
 * Keeps saved floodlight records and groups in repositories, enriches each record with live data
 * from BLE scans or from a connected controller, and hands out one controller per device. Reads
 * flow from the repository through resolveCachedDevice, which merges in the newest scan result or
 * controller state and saves the outcome back. Three pieces of state are shared: deviceLruCache,
 * which scanDevice fills and the resolving methods read; deviceControllers, keyed by toolUniqueId
 * when that is non-empty and by id otherwise; and globalConnectionStateSubject, which every
 * controller's connection stream feeds. initAfterInjection must run before any scan or resolve,
 * because the cache is null until then.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.DeviceController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.UuidAdvertisementParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightManufacturerData;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.FloodlightScope;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepository;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolScanInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LruCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@FloodlightScope
public class FloodlightDevicesManagerImpl implements FloodlightDevicesManager {

    private static final int MAX_BUFFER_SIZE = 50;
    @Inject
    Context context;
    @Inject
    BluetoothAdapter bluetoothAdapter;
    @Inject
    DeviceScanner deviceScanner;
    @Inject
    FloodlightRepository deviceRepository;
    @Inject
    FloodlightConfiguration configuration;
    @Inject
    FloodlightGroupRepository groupRepository;
    @Inject
    HostGattGate hostGattGate;

    /**
     * Scan results keyed by device.id, which createDevice sets to the advertiser's BLE address.
     * scanDevice writes to it and resolveCachedDevice reads from it.
     */
    private LruCache<String, FloodlightDevice> deviceLruCache;
    /**
     * Each controller is paired with the subscription that forwards its connection states.
     * getFloodlightController adds entries; releaseDeviceResources removes them, and so does the
     * id-mismatch path. The map is a plain HashMap, so the controller-creating path in
     * getDeviceController switches to the main thread before it touches the map.
     */
    private final Map<String, Pair<FloodlightController, Subscription>> deviceControllers =
            new HashMap<>(5);
    /**
     * A PublishSubject does not replay, so a subscriber to requestFloodlightConnections only sees
     * states emitted after it subscribes.
     */
    private final PublishSubject<Pair<FloodlightDevice, ConnectionState>>
            globalConnectionStateSubject = PublishSubject.create();

    @Inject
    public FloodlightDevicesManagerImpl() {
    }

    @Inject
    public void initAfterInjection() {
        deviceLruCache = new LruCache<>(MAX_BUFFER_SIZE, 1500L, false);
    }

    @Override
    public Observable<FloodlightDevice> readDevice(String macId) {
        return deviceRepository.query(macId);
    }

    @Override
    public Observable<FloodlightDevice> readDevices() {
        // concatMap keeps the stored order, and an empty list completes without emitting.
        return deviceRepository.readAll().concatMap(devices -> readListObservable(devices));
    }

    @Override
    public Observable<FloodlightDevice> requestDevice(String macId) {
        // The stored record goes through resolveCachedDevice, so it may be emitted twice: first as
        // stored, then as the scan outcome.
        return deviceRepository.query(macId).flatMap(mapWithCachedDevices());
    }

    @Override
    public Observable<FloodlightDevice> requestDevices() {
        // The Bluetooth check runs when the method is called, not when the returned Observable is
        // subscribed.
        if (!bluetoothAdapter.isEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        // Records with status OTHER are dropped before resolving, so only saved devices trigger
        // scans or controller requests.
        return deviceRepository.readAll().concatMap(devices -> requestListObservable(devices))
                .filter(FloodlightDevicesManagerImpl::isKnownStatus).flatMap(mapWithCachedDevices());
    }

    @Override
    public Observable<List<FloodlightDevice>> requestDevices(FloodlightGroup floodlightGroup,
                                                             boolean filterInactiveProfiles) {
        if (!bluetoothAdapter.isEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        // Devices are kept if their id is in the group and, when filterInactiveProfiles is set,
        // their status is not INACTIVE_SAVED. toList waits until every inner resolve completes,
        // including scans bounded by scanPeriod. A device that resolves through startWith adds
        // both its stored record and its scan outcome to the list. flatMap may interleave devices,
        // so the list order can differ from the stored order.
        return readDevices()
                .filter(device -> floodlightGroup.devices.contains(device.id) && (!filterInactiveProfiles || device.status != DeviceStatus.INACTIVE_SAVED))
                .flatMap(mapWithCachedDevices()).toList();
    }

    @Override
    public Observable<FloodlightDevice> requestUnknownDevices() {
        // Each list from readAll starts its own scan window.
        return deviceRepository.readAll().flatMap(this::scanDevicesForUnknown);
    }

    @Override
    public Observable<FloodlightDevice> addDevice(FloodlightDevice device) {
        return deviceRepository.create(device);
    }

    @Override
    public Observable<FloodlightDevice> updateDevice(FloodlightDevice device) {
        // This throws synchronously at call time rather than as an Observable error. OTHER is the
        // status createDevice gives every fresh scan result.
        if (device.status == DeviceStatus.OTHER) {
            throw new IllegalArgumentException("The device has a wrong status");
        }
        return deviceRepository.update(device);
    }

    @Override
    public Observable<FloodlightDevice> deleteDevice(FloodlightDevice device) {
        // First the device is removed from each group that lists it. ignoreElements discards those
        // group emissions, so only the repository delete emits. concatWith subscribes to the
        // delete after all group updates complete, so a failed group update stops the delete. Each
        // device the delete emits then has its image and controller released.
        return groupRepository.readAll()
                .flatMap(Observable::from)
                .filter(group -> containsDevice(device, group))
                .flatMap(group -> deleteDeviceFromGroup(device.id, group.getId())
                        .map(updatedGroup -> keepDevice(device, updatedGroup)))
                .ignoreElements()
                .concatWith(deviceRepository.delete(device))
                .doOnNext(this::releaseDeviceResources);
    }

    @Override
    public Observable<FloodlightGroup> createGroup(FloodlightGroup group) {
        return groupRepository.create(group);
    }

    @Override
    public Observable<FloodlightGroup> deleteGroup(FloodlightGroup group) {
        return groupRepository.delete(group);
    }

    @Override
    public Observable<FloodlightGroup> updateGroup(FloodlightGroup group) {
        return groupRepository.update(group);
    }

    @Override
    public Observable<FloodlightGroup> requestGroup(String groupId) {
        return groupRepository.query(groupId);
    }

    @Override
    public Observable<List<FloodlightGroup>> requestGroups() {
        return groupRepository.readAll();
    }

    @Override
    public Observable<FloodlightController> getDeviceController(String macId) {
        // The lookup uses the key exactly as passed; fetchDeviceController passes toolUniqueId
        // when present and id otherwise.
        Pair<FloodlightController, Subscription> controller = deviceControllers.get(macId);
        if (controller == null) {
            // With no controller yet, the device is resolved and the controller is created on the
            // main thread. A resolve that emits twice reuses the bundle created by the first
            // emission.
            return requestDevice(macId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(this::getDeviceControllerFor);
        } else
            return Observable.just(controller.first);
    }

    @Override
    public void copyFilesFromCache() {
        // Fire and forget: the subscription is not kept, errors are only logged, and each device
        // with an image is handled independently.
        readDevices()
                .filter(FloodlightDevicesManagerImpl::hasImageUrl)
                .flatMap(this::copyFileToExternal)
                .subscribe(new Subscriber<FloodlightDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error copying floodlight files from cache %s", e.getMessage());
                    }

                    @Override
                    public void onNext(FloodlightDevice floodlightDevice) {

                    }
                });
    }

    @Override
    public Observable<ConnectionState> disconnectFromAllConnectedDevices() {
        // Each connected record is first saved as disconnected and INACTIVE_SAVED, then its
        // controller is looked up and disconnected. The stream emits no ConnectionState, because
        // disconnectIfConnected always returns empty; it only completes or errors.
        return readDevices()
                .filter(FloodlightDevice::isConnected)
                .flatMap(this::markDeviceDisconnected)
                .flatMap(this::fetchDeviceController)
                .flatMap(FloodlightDevicesManagerImpl::disconnectIfConnected);
    }

    @Override
    public Observable<Pair<FloodlightDevice, ConnectionState>> requestFloodlightConnections() {
        return globalConnectionStateSubject.asObservable();
    }

    @Override
    public Observable<FloodlightGroup> addDeviceToGroup(String deviceId, String groupId) {
        // single() turns a query that emits nothing or more than one group into an error.
        return groupRepository.query(groupId)
                .flatMap(floodlightGroup -> addIdToGroup(deviceId, floodlightGroup))
                .single();
    }

    @Override
    public Observable<FloodlightGroup> deleteDeviceFromGroup(String macId, String groupId) {
        return groupRepository.query(groupId)
                .flatMap(floodlightGroup -> removeIdFromGroup(macId, floodlightGroup))
                .single();
    }

    private Pair<FloodlightController, Subscription> getFloodlightController(
            FloodlightDevice device) {
        // toolUniqueId takes precedence as the key, but the controller itself is always built
        // around device.id.
        String macId = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        Pair<FloodlightController, Subscription> controllerBundle = deviceControllers.get(macId);
        //Remove mac1 controller if macId changes from mac1 to mac2.Both mac ids should be the same
        if (controllerBundle != null && !controllerBundle.first.getMacId().equals(device.id)) {
            // connect(false, false) followed by unsubscribe is the same teardown
            // releaseDeviceResources uses, so the old controller stops feeding the global subject
            // before it is dropped.
            controllerBundle.first.connect(false, false);
            controllerBundle.second.unsubscribe();
            deviceControllers.remove(macId);
            controllerBundle = null;
        }
        if (controllerBundle == null) {
            // The gatt service is requested with device.id for both arguments and is given the
            // shared scanner before the controller wraps it.
            GattGateService gattGateService = hostGattGate.optGattGateService(device.id, device.id);
            gattGateService.setDeviceScanner(deviceScanner);
            DeviceController deviceController = new FloodlightControllerImpl(device.id, gattGateService, deviceRepository, context);
            // Each state change re-reads the record and publishes a (record, state) pair. An error
            // is logged and ends this device's forwarding until the controller is recreated.
            final Subscription subscription =
                    deviceController.observeConnection()
                            .flatMap(state -> emitConnectionState(device, state))
                            .subscribe(globalConnectionStateSubject::onNext,
                                    error -> Timber.e("Connection state error %s", error.getMessage()));
            controllerBundle = new Pair<>((FloodlightController) deviceController, subscription);
            // The same key rule as the lookup above, so the next call finds this bundle.
            deviceControllers.put(!TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id, controllerBundle);
        }
        return controllerBundle;
    }

    private Func1<FloodlightDevice, Observable<FloodlightDevice>> mapWithCachedDevices() {
        // The reference is returned as a Func1 so the public read paths can pass it straight to
        // flatMap.
        return this::resolveCachedDevice;
    }

    private Observable<FloodlightDevice> saveDevice(FloodlightDevice device) {
        return deviceRepository.update(device);
    }

    private FloodlightController getDeviceControllerFor(FloodlightDevice floodlightDevice) {
        Pair<FloodlightController, Subscription> controller = getFloodlightController(
                floodlightDevice);
        return controller.first;
    }

    private Observable<FloodlightDevice> copyFileToExternal(FloodlightDevice device) {
        // The external directory is created on every call, even when nothing is copied.
        String externalDirectory = AndroidUtils.getMyToolsExternalDirectory(context);
        AndroidUtils.createDirectory(new File(externalDirectory));
        // Only images whose path contains the cache directory's name are moved. For example,
        // ".../cache/lamp.png" becomes "<external>/lamp.png". Any other path emits the device
        // unchanged.
        if (device.imageUrl.contains(context.getCacheDir().getName())) {
            File sourceImageFile = new File(device.imageUrl);
            File destinationImageFile = new File(externalDirectory, sourceImageFile.getName());
            try {
                AndroidUtils.copyFile(sourceImageFile, destinationImageFile);
                // The record is rebuilt with the new path and saved; the source file is deleted
                // only after a successful copy.
                FloodlightDevice floodlightDevice = FloodlightDevice.builder().setFrom(device)
                        .setImageUrl(destinationImageFile.getPath()).build();
                AndroidUtils.deleteFile(sourceImageFile);
                return deviceRepository.update(floodlightDevice);
            } catch (IOException e) {
                // On IOException the source stays in place and the original device is emitted, so
                // the whole batch continues.
                Timber.e("Error copying file %s", e.getMessage());
            }
        }
        return Observable.just(device);
    }

    private Observable<FloodlightGroup> addIdToGroup(String deviceId, FloodlightGroup floodlightGroup) {
        // Copying into a HashSet leaves the group's own collection untouched and collapses
        // duplicates. Adding an id that is already present still issues an update.
        HashSet<String> deviceIds = new HashSet<>(floodlightGroup.getDevices());
        deviceIds.add(deviceId);
        return groupRepository.update(FloodlightGroup.Builder.createWith(floodlightGroup).setDevices(deviceIds).build());
    }

    private Observable<FloodlightGroup> removeIdFromGroup(String deviceId, FloodlightGroup floodlightGroup) {
        HashSet<String> deviceIds = new HashSet<>(floodlightGroup.getDevices());
        // Removing an absent id changes nothing but still writes the group.
        deviceIds.remove(deviceId);
        return groupRepository.update(FloodlightGroup.Builder.createWith(floodlightGroup).setDevices(deviceIds).build());
    }

    private Observable<Pair<FloodlightDevice, ConnectionState>> emitConnectionState(FloodlightDevice device, ConnectionState state) {
        // The record is re-queried at each state change, so the pair carries the current stored
        // data rather than the device captured when the controller was built.
        return deviceRepository.query(!TextUtils.isEmpty(device.toolUniqueId)? device.toolUniqueId : device.id)
                .map(result -> pairStateDevice(state, result));
    }

    private Observable<FloodlightDevice> markDeviceDisconnected(FloodlightDevice device) {
        // The record is saved as not connected and INACTIVE_SAVED before its controller is
        // touched, so readers see it as inactive even if the disconnect itself fails.
        FloodlightDevice disconnectedDevice = FloodlightDevice.builder().setFrom(device).setConnected(false)
                .setStatus(DeviceStatus.INACTIVE_SAVED).build();
        return deviceRepository.update(disconnectedDevice);
    }

    private Observable<FloodlightController> fetchDeviceController(FloodlightDevice device) {
        String macId = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        return getDeviceController(macId);
    }

    private void releaseDeviceResources(FloodlightDevice device) {
        // Only the file name is used, and it is looked up in the external tools directory. A null
        // path is skipped; an empty one is not.
        if (device.imageUrl != null) {
            AndroidUtils.deleteFileInMyToolsExternalDirectory(context, new File(device.imageUrl).getName());
        }
        String macId = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        Pair<FloodlightController, Subscription> controllerBundle = deviceControllers.get(macId);
        // With no bundle there is no controller or subscription to tear down.
        if (controllerBundle != null) {
            controllerBundle.first.connect(false, false);
            controllerBundle.second.unsubscribe();
            deviceControllers.remove(!TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id);
        }
    }

    private FloodlightDevice resolveDevice(FloodlightDevice cachedDevice,
                                           FloodlightDevice scannedDevice) {
        // The scan fell back to the default value: no matching device was found
        if (cachedDevice == scannedDevice) {
            // The identity check works because firstOrDefault returns the very default object it
            // was given. OTHER stays OTHER; any other status becomes INACTIVE_SAVED. For example,
            // an ACTIVE_SAVED device not seen within scanPeriod is saved as INACTIVE_SAVED.
            DeviceStatus state = cachedDevice.status == DeviceStatus.OTHER ?
                    cachedDevice.status : DeviceStatus.INACTIVE_SAVED;
            return FloodlightDevice.builder().setFrom(cachedDevice).setStatus(state).build();
        }
        return mergeDeviceData(cachedDevice, scannedDevice);
    }

    private Observable<FloodlightDevice> resolveCachedDevice(FloodlightDevice cachedDevice) {
        FloodlightDevice scannedDevice = deviceLruCache.get(cachedDevice.id);
        Pair<FloodlightController, Subscription> controllerBundle =
                deviceControllers.get(!TextUtils.isEmpty(cachedDevice.toolUniqueId) ? cachedDevice.toolUniqueId : cachedDevice.id);
        // There are three cases. With no controller and a cached scan, the device is merged at
        // once without a new scan. With a connected controller, the controller supplies the data,
        // and an error falls back to a scan. Otherwise (nothing cached, or a controller that is
        // not connected) the stored record is emitted first and the scan outcome follows.
        if (controllerBundle == null) {
            if (scannedDevice != null) {
                return Observable.just(mergeDeviceData(cachedDevice, scannedDevice));
            }
        } else if (controllerBundle.first.isConnected()) {
            return controllerBundle.first
                    .requestDevice()
                    .flatMap(scDevice -> buildConnectedDevice(cachedDevice, scDevice))
                    .onErrorResumeNext(scanDeviceUntil(cachedDevice));
        }
        return scanDeviceUntil(cachedDevice)
                .startWith(cachedDevice);
    }

    @SuppressLint("Range")
    private FloodlightDevice mergeDeviceData(final FloodlightDevice oldDevice,
                                             final FloodlightDevice newDevice) {
        // The same object on both sides yields a plain copy.
        if (oldDevice == newDevice) {
            return FloodlightDevice.builder().setFrom(newDevice).setToolType(newDevice.toolType)
                    .build();
        }
        Pair<FloodlightController, Subscription> controllerBundle =
                deviceControllers.get(!TextUtils.isEmpty(oldDevice.toolUniqueId) ? oldDevice.toolUniqueId : oldDevice.id);
        // A disabled timer from the scan does not overwrite a stored one. For example, if stored
        // is active and scanned is DISABLED_TIMER_CONTROL, the stored timer is kept.
        TimeControl timer = newDevice.getTimeControl().equals(TimeControl.DISABLED_TIMER_CONTROL)
                ? oldDevice.getTimeControl() : newDevice.getTimeControl();
        boolean isConnectable = newDevice.shouldConnectWithDevice();
        // The connected flag comes from the live controller, not from the scan. INACTIVE_SAVED is
        // promoted to ACTIVE_SAVED because the device was just seen; other statuses, including
        // OTHER, are kept.
        FloodlightDevice.Builder builder = FloodlightDevice.builder().setFrom(oldDevice)
                .setConnected(controllerBundle != null && controllerBundle.first.isConnected())
                .setStatus(oldDevice.status == DeviceStatus.INACTIVE_SAVED ? DeviceStatus.ACTIVE_SAVED : oldDevice.status)
                .setRemotePin(newDevice.remotePin)
                .setCoinLow(newDevice.coinLow)
                .setLightMode(newDevice.lightMode)
                .setTimeControl(timer)
                .setLocked(newDevice.locked)
                .setToolScanInfo(newDevice.toolScanInfo)
                .setBleVariant(newDevice.bleModuleVariant)
                .setToolUniqueIdentifier(newDevice.toolUniqueId)
                .setLastSeenDate(newDevice.lastSeenDate);
        long currentTimeMillis = FragmentTransactions.currentTimeMillis();
        // RSSI and its timestamp are replaced only when the stored device's shouldUpdateRssi
        // accepts the current time; otherwise the older reading survives.
        if (oldDevice.shouldUpdateRssi(currentTimeMillis)) {
            builder.setRssi(newDevice.rssi).setLastRssiUpdate(currentTimeMillis);
        }
        // The battery level is taken only when the scanned device says a connection should be
        // made.
        if (isConnectable) {
            builder.setBatteryLevel(newDevice.batteryLevel);
        }
        // A null tool type from the scan keeps the stored one.
        if (newDevice.toolType != null) {
            builder.setToolType(newDevice.toolType);
        }
        return builder.build();
    }

    private Observable<FloodlightDevice> scanDeviceUntil(FloodlightDevice device) {
        // Emits the first scanned device equal to the stored one, or the stored device itself when
        // the window closes without a match. Every outcome, including no match, is resolved and
        // saved.
        return scanDevicesUntil()
                .firstOrDefault(device, device::equals)
                .map(scannedDevice -> resolveDevice(device, scannedDevice))
                .flatMap(this::saveDevice);
    }

    private Observable<FloodlightDevice> scanDevicesUntil() {
        // take with a time span ends the scan after configuration.scanPeriod milliseconds on the
        // main thread scheduler. Each accepted result is also written to the cache as a side
        // effect of the map.
        return deviceScanner.scan()
                .observeOn(AndroidSchedulers.mainThread())
                .take(configuration.scanPeriod, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())
                .filter(FloodlightDevicesManagerImpl::isFloodlightScanResult)
                .map(this::scanDevice);
    }

    private Observable<FloodlightDevice> scanDevicesForUnknown(List<FloodlightDevice> knownDevices) {
        // With no saved devices every scan result passes. The filter would give the same output,
        // because createDevice always sets status OTHER.
        if (knownDevices.isEmpty()) {
            return scanDevicesUntil();
        }
        return scanDevicesUntil()
                .filter(knownDevice -> isUnknownDeviceInList(knownDevices, knownDevice));
    }

    private static boolean isKnownStatus(FloodlightDevice device) {
        return device.status != DeviceStatus.OTHER;
    }

    static boolean isUnknownDeviceInList(List<FloodlightDevice> list,
                                                 FloodlightDevice floodlightDevice) {
        // The first equal saved entry decides: a saved entry whose status is not OTHER makes the
        // scanned device known. With no equal entry, the scanned device's own status decides.
        for (FloodlightDevice dev :
                list) {
            if (dev.equals(floodlightDevice)) {
                return dev.status == DeviceStatus.OTHER;
            }
        }
        return floodlightDevice.status == DeviceStatus.OTHER;
    }

    private static boolean isFloodlightScanResult(ScanResult result) {
        byte[] scanRecord = result.getScanRecord().getBytes();
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(scanRecord);
        // Buffalo advertisements pass only if the eighth record byte, masked to 0..255, is
        // accepted by isBuffaloModule. Every other UUID, including null, passes.
        if (FloodlightDeviceProfile.SERVICE_ADVERTISING_BUFFALO.uuid.equals(uuid)) {
            int bleVariant = scanRecord[7] & 0xff;
            return BleModuleUtil.isBuffaloModule(bleVariant);
        }
        return true;
    }

    private FloodlightDevice scanDevice(ScanResult result) {
        FloodlightDevice device = createDevice(result);
        // Caching here is what lets resolveCachedDevice later merge without a scan.
        deviceLruCache.put(device.id, device);
        return device;
    }

    public static boolean containsDevice(FloodlightDevice floodlightDevice,
                                          FloodlightGroup group) {
        // Membership is checked by device.id only, not by toolUniqueId.
        return group.getDevices().contains(floodlightDevice.id);
    }

    public static Observable<FloodlightDevice> buildConnectedDevice(FloodlightDevice connectedDevice,
                                                                     FloodlightDevice floodlightDevice) {
        // The result is the controller-reported device; only its status comes from the stored
        // record, with INACTIVE_SAVED promoted to ACTIVE_SAVED.
        return Observable.just(
                FloodlightDevice.builder()
                        .setFrom(floodlightDevice)
                        .setConnected(true)
                        .setStatus(connectedDevice.status == DeviceStatus.INACTIVE_SAVED ?
                                DeviceStatus.ACTIVE_SAVED : connectedDevice.status)
                        .build()
        );
    }

    private static Observable<ConnectionState> disconnectIfConnected(FloodlightController floodlightController) {
        // Only the disconnect call depends on the connection; the empty return is unconditional.
        if (floodlightController.isConnected()) {
            floodlightController.disconnectAtBluetoothTurnOff();
        }
        return Observable.empty();
    }

    private static Observable<FloodlightDevice> readListObservable(List<FloodlightDevice> devices) {
        // Both list helpers give the same result as Observable.from, which is also empty for an
        // empty list.
        return devices.isEmpty() ? Observable.empty() : Observable.from(devices);
    }

    private static Observable<FloodlightDevice> requestListObservable(List<FloodlightDevice> devices) {
        return devices.isEmpty() ? Observable.empty() : Observable.from(devices);
    }

    private static Boolean hasImageUrl(FloodlightDevice device) {
        return !TextUtils.isEmpty(device.imageUrl);
    }

    /**
     * The group is ignored; this only maps group updates to the device type so ignoreElements can
     * discard them.
     */
    public static FloodlightDevice keepDevice(FloodlightDevice device,
                                               FloodlightGroup group) {
        return device;
    }

    private static FloodlightDevice createDevice(ScanResult result) {
        byte[] scanBytes = result.getScanRecord().getBytes();
        String macAddress = result.getDevice().getAddress();
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(scanBytes);
        // When the scan response has no UUID, the UUID is taken from the manufacturer data
        // instead.
        if (uuid == null) {
            uuid = FloodlightManufacturerData.getDeviceUUID(scanBytes);
        }
        boolean isBuffaloAdvertising = FloodlightDeviceProfile.SERVICE_ADVERTISING_BUFFALO.uuid.equals(uuid);
        int variant = 0;
        String floodlightNumber = "";
        // Variant and number are read only for Buffalo advertising; otherwise they stay 0 and "",
        // and the tool type is derived from the UUID alone.
        if (isBuffaloAdvertising) {
            variant = FloodlightManufacturerData.readBLEVariant(scanBytes);
            floodlightNumber = FloodlightManufacturerData.readNumber(scanBytes);
        }
        ToolType type = FloodlightManufacturerData.getFloodlightTypeBasedOnUuid(uuid, floodlightNumber);
        // Non-Buffalo advertisers always count as connectible.
        boolean connectible = !isBuffaloAdvertising || FloodlightManufacturerData.readDeviceConnectible(result);
        ToolScanInfo toolScanInfo =
                ToolScanInfo.builder().setComoConnectible(connectible).build();
        long currentTimeInMillis = FragmentTransactions.currentTimeMillis();
        // Status OTHER marks the result as unknown until resolveDevice or mergeDeviceData combines
        // it with a saved record.
        FloodlightDevice.Builder deviceBuilder = FloodlightDevice.builder()
                .setId(macAddress)
                .setBleVariant(variant)
                .setRssi(RssiUtils.getRssiLevel(result.getRssi()))
                .setCoinLow(FloodlightManufacturerData.readCoinCellLow(scanBytes, variant))
                .setToolUniqueIdentifier(FloodlightManufacturerData.readToolMacAddress(scanBytes, variant))
                .setToolScanInfo(toolScanInfo)
                .setLastSeenDate(currentTimeInMillis)
                .setLastRssiUpdate(currentTimeInMillis)
                .setStatus(DeviceStatus.OTHER);
        if (type != null) {
            deviceBuilder.setToolType(type);
        }
        if (!TextUtils.isEmpty(floodlightNumber)) {
            deviceBuilder.setBareNumber(floodlightNumber);
        }
        // The lock state and a session restriction level of 0 are set only when the variant is
        // accepted as a Buffalo module.
        if (BleModuleUtil.isBuffaloModule(variant)) {
            deviceBuilder.setLocked(FloodlightManufacturerData.readLocked(scanBytes, variant))
                    .setSessionRestrictionLevel(0);
        }
        return deviceBuilder.build();
    }

    static Pair<FloodlightDevice, ConnectionState> pairStateDevice(ConnectionState connectionState, FloodlightDevice device) {
        // Device first and state second, matching the element type of
        // globalConnectionStateSubject.
        return new Pair<FloodlightDevice, ConnectionState>(device, connectionState);
    }
}
