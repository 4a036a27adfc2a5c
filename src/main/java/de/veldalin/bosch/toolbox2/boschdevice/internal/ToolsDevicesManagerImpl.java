/*
 * Keeps track of Bluetooth LE power and measuring tools. It turns scan advertisements into
 * ToolDevice models, merges them with devices saved in the ToolsStorageHolder repositories, and
 * owns one ToolController for each device. Controllers are created lazily by getToolController and
 * held in deviceControllers. Their alert, data, connection, FOTA and identification streams are
 * forwarded into shared subjects that callers subscribe to. Discovery of a saved device looks
 * first in an LRU cache filled by scanning, then asks a connected controller, and otherwise scans
 * for a bounded period before updating storage. Bond changes come from a system broadcast or from
 * Gen2 controllers, and they update the saved devices and their auto-connect flags.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import app.adapters.FragmentTransactions;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.UuidAdvertisementParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.MeasuringToolProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo2Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsManufacturerData;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.ToolsScope;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolScanInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LruCache;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

@ToolsScope
public class ToolsDevicesManagerImpl implements ToolsDevicesManager {

    /**
     * Live controllers, each paired with the subscription that forwards its streams. The key is
     * the tool unique id, or the MAC address id when the unique id is empty, and every lookup in
     * this class uses that same rule. Entries are added only in getToolController and removed when
     * a device is deleted or when its key now belongs to a different MAC address.
     */
    private final Map<String, Pair<ToolController, Subscription>> deviceControllers =
            new HashMap<>(5);

    /**
     * Capacity given to deviceLruCache, which bounds how many scanned devices stay cached at once.
     */
    private static final int MAX_BUFFER_SIZE = 50;

    @Inject
    BluetoothAdapter bluetoothAdapter;
    @Inject
    ToolsConfiguration configuration;
    @Inject
    Context context;
    @Inject
    DeviceScanner deviceScanner;
    @Inject
    ToolsStorageHolder toolsStorageHolder;
    @Inject
    AssetManager assetManager;
    @Inject
    HostGattGate hostGattGate;

    /**
     * One subscriber shared by the bonding-state streams of all Gen2 controllers. It routes each
     * change into handleNewDeviceBondState, the same path the system broadcast takes. It is
     * created in initAfterInjection, so controllers built before that call would subscribe with a
     * null reference.
     */
    private DeviceBondingStateSubscriber devicesBondStateSubscriber;

    /**
     * Devices built from recent scan results, keyed like deviceControllers, so a device can be
     * found by unique id or by MAC address. discoverDeviceInternal answers from this cache before
     * it starts a new scan.
     */
    private LruCache<String, ToolDevice> deviceLruCache;

    /**
     * Observable used for subscription to receive tool alerts from all connected devices.
     */
    private final PublishSubject<List<ToolAlert>> globalAlertsSubject =
            PublishSubject.create();

    /**
     * Observable used for subscription to receive tool updates from all connected devices.
     */
    private final PublishSubject<ToolDevice> globalToolDataUpdatesSubject =
            PublishSubject.create();

    /**
     * Observable used for subscription to receive tool FOTA updates from all connected devices.
     */
    private final PublishSubject<Pair<FotaPacketMetaData, ToolDevice>> globalFotaUpdatesSubject =
            PublishSubject.create();

    /**
     * Observable used for subscription to receive tool connection state from all connected devices.
     */
    private final PublishSubject<Pair<ToolDevice, ConnectionState>> globalConnectionStateSubject =
            PublishSubject.create();

    /**
     * Emits bonding states that the user has to act on: a lost bond, or a cancelled bond on the
     * second attempt in a row. applyBondStateToDevice adds the tool unique id to each state before
     * it is emitted.
     */
    private final PublishSubject<DeviceBondingState> bondingStatesSubject =
            PublishSubject.create();

    /**
     * Observable used for subscription to get the identifier of an identified tool.
     */
    private final BehaviorSubject<String> globalToolsIdentifiedSubject = BehaviorSubject.create();

    /**
     * The injected fields are still null here. Any setup that needs them is done in
     * initAfterInjection.
     */
    @Inject
    public ToolsDevicesManagerImpl() { }

    @Inject
    public void initAfterInjection() {
        deviceLruCache = new LruCache<>(MAX_BUFFER_SIZE, 1500L, false);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From here on, every bond change reported by the system for any Bluetooth device reaches
        // bondStateReceiver, which filters the events itself.
        context.registerReceiver(bondStateReceiver, filter);
        devicesBondStateSubscriber = new DeviceBondingStateSubscriber();
    }

    /**
     * Builds a ToolDevice from one advertisement. When the manufacturer data yields a BLE module
     * variant, the tool type comes from the advertised bare or ELO number, and non-measuring tools
     * also get scan flags, battery, serial number and lock state. Measuring tools without a
     * variant get their type from the advertised device name. Otherwise the device carries only
     * its MAC id, unique identifier, RSSI level and variant -1, and its tool type stays null.
     */
    @SuppressLint("MissingPermission")
    private static ToolDevice createDevice(ScanResult scanResult) {
        byte[] scanRecord = scanResult.getScanRecord().getBytes();

        BluetoothDevice bluetoothDevice = scanResult.getDevice();

        // A value of -1 means no known module variant was found, and the branch below uses this to
        // choose between the manufacturer-data route and the name route.
        int bleModuleVariant = ToolsManufacturerData.readBLEVariant(scanRecord);
        boolean mtDevice = isMTDevice(scanResult);

        ToolsManufacturerData toolsManufacturerData = null;
        ToolType toolType = null;
        String bareNumber = null;
        String eloNumber = null;
        boolean isEloOnly = false;
        String toolTypeName;
        String advertisedString;

        // Battery level used when the scan info says the advertised level is not valid for this
        // variant. mergeDeviceData treats -1 as unknown and then takes the other device's value.
        int batteryLevel = -1;

        if (bleModuleVariant != -1) {
            toolsManufacturerData = ToolsManufacturerData.getToolDataParser(bleModuleVariant);
            isEloOnly = toolsManufacturerData.readDeviceIfEloNumberIsOnly(scanRecord);

            advertisedString = toolsManufacturerData.readNumber(scanRecord, bleModuleVariant);

            if (!TextUtils.isEmpty(advertisedString)) {
                // When the advertised number is exactly this literal, the fixed number below is
                // used instead. The ELO-only flag is cleared, so the value is looked up as a bare
                // number.
                if (advertisedString.equals("xxxxxxxxxx")) {
                    advertisedString = "3601JG3450";
                    isEloOnly = false;
                }
            }

            String correctBareNumber = null;
            // The bare-number lookup is tried unless the advertisement is ELO-only, and STP tools
            // always try it. For example, an ELO-only tool that is not STP goes straight to the
            // ELO lookup, while an ELO-only STP tool tries the bare number first.
            if (!isEloOnly || BleModuleUtil.isStpTool(bleModuleVariant)) {
                toolType = ToolType.getTypeByBareNumber(advertisedString);
                correctBareNumber = ToolType.getCorrectBareToolNumber(advertisedString);
            }

            // Falls back to an ELO lookup when the tool is ELO-only and not STP, or when the bare
            // lookup found no type. Because of the else branch, eloNumber and bareNumber are never
            // both set.
            if ((isEloOnly && !BleModuleUtil.isStpTool(bleModuleVariant)) || toolType == null) {
                toolType = ToolType.getTypeByEloNumber(advertisedString);
                eloNumber = ToolType.getCorrectEloNumber(advertisedString);
            } else {
                bareNumber = correctBareNumber;
            }
        } else if (mtDevice && !TextUtils.isEmpty(scanResult.getScanRecord().getDeviceName())) {
            // The name is lowercased with Locale.ROOT and all whitespace is removed, so "Ab C"
            // becomes "abc". isMTDevice normalises names the same way, so both lookups see the
            // same key.
            toolTypeName = scanResult.getScanRecord().getDeviceName()
                    .toLowerCase(Locale.ROOT)
                    .replaceAll("\\s+", "");

            toolType = MeasuringToolProfile.getToolTypeFromName(toolTypeName);
        }

        ToolDevice.ToolBuilder toolBuilder = ToolDevice.builder(toolType);
        // The id is always the MAC address. The unique identifier comes from the manufacturer data
        // when a parser exists and is otherwise the MAC address too. The raw RSSI is converted to
        // a level here.
        toolBuilder.setId(bluetoothDevice.getAddress())
                .setToolUniqueIdentifier(
                        getToolUniqueIdentifier(toolsManufacturerData, bluetoothDevice, scanRecord))
                .setRssi(RssiUtils.getRssiLevel(scanResult.getRssi()));
        toolBuilder.setBleVariant(bleModuleVariant);

        if (toolsManufacturerData != null) {
            // Measuring tools skip the scan info, battery, serial and lock fields even when a
            // variant was read, but they can still receive a bare number below.
            if (!mtDevice) {
                boolean connectedToMobile;
                boolean wakeUpAllowed;
                boolean comoConnectible;
                boolean awake;
                boolean eloOnly;

                connectedToMobile = toolsManufacturerData.readConnectedToMobileFlag(scanRecord);
                wakeUpAllowed = toolsManufacturerData.readWakeUpAllowed(scanRecord);
                comoConnectible = toolsManufacturerData.readDeviceConnectible(scanResult);
                awake = toolsManufacturerData.readEloAwake(scanRecord);
                eloOnly = isEloOnly;

                ToolScanInfo scanInfo = ToolScanInfo.builder()
                        .setConnectedToMobileClient(connectedToMobile)
                        .setComoConnectible(comoConnectible)
                        .setWakeUpAllowed(wakeUpAllowed)
                        .setEloAwake(awake)
                        .setELOPartNumber(eloOnly)
                        .setPowerSourceType(
                                toolsManufacturerData.readToolPowerSource(scanRecord))
                        .build();
                boolean isStpTool = BleModuleUtil.isStpTool(bleModuleVariant);
                // The last-seen time and the last-RSSI-update time get the same instant.
                // updateScannedDevice later compares lastSeenDate with the current time to decide
                // whether the tool is active.
                long now = FragmentTransactions.currentTimeMillis();

                // The battery level is read only when the scan info says it is valid for this
                // variant, otherwise it is -1. The coin-low flag is true only when it is both
                // valid and set. The status always starts as OTHER and is settled later when
                // merging with storage.
                toolBuilder.setBatteryLevel(scanInfo.isBatteryLevelValid(bleModuleVariant)
                                ? toolsManufacturerData.readBatteryLevel(scanRecord) :
                                batteryLevel).setCoinLow(
                                scanInfo.isCoinCellValueValid(bleModuleVariant)
                                        && toolsManufacturerData.readCoinCellLow(scanRecord)).setSerialNumber(
                                toolsManufacturerData.readSerialNumber(scanRecord))
                                .setLocked(toolsManufacturerData.readLocked(scanRecord))
                                .setStatus(DeviceStatus.OTHER)
                                .setToolScanInfo(scanInfo)
                                .setLastSeenDate(now).setLastRssiUpdate(now);

                // Only STP tools record the production date and the current system bond state.
                if (isStpTool) {
                    toolBuilder.setProductionDate(
                            toolsManufacturerData.readProductionDate(scanRecord));
                    toolBuilder.setBondState(bluetoothDevice.getBondState());
                    if (toolType != null) {
                        Timber.d("***ble -adv tool %s", toolType.factoryName);
                    }
                }

                if (!TextUtils.isEmpty(eloNumber)) {
                    toolBuilder.setEloNumber(eloNumber);
                }
            }
            // This sits outside the non-measuring block, so a bare number found through
            // manufacturer data is set for every device that has a parser.
            if (!TextUtils.isEmpty(bareNumber)) {
                toolBuilder.setBareNumber(bareNumber);
            }

        }

        if (toolType != null) {
            toolBuilder.setToolType(toolType);
        }

        return toolBuilder.build();
    }

    /**
     * Devices without manufacturer data use their MAC address as the unique identifier, so the
     * cache and controller keys still have a value.
     */
    private static String getToolUniqueIdentifier(ToolsManufacturerData toolsManufacturerData,
            BluetoothDevice device, byte[] scanRecord) {
        return toolsManufacturerData != null ? toolsManufacturerData
                .readToolUniqueIdentifier(scanRecord) : device.getAddress();
    }

    /**
     * Builds a copy of the library without the given mode and stores it. The mode's icon is
     * deleted by file name from the external tools directory. That deletion happens when this
     * method is called, before the returned update is subscribed.
     */
    private Observable<ToolModesLibrary> removeCustomModeFromLibrary(
            ModeConfiguration modeConfiguration, ToolModesLibrary modesLibrary) {
        ToolModesLibrary.Builder builder = ToolModesLibrary.builder();

        builder.setFrom(modesLibrary).removeModeConfiguration(modeConfiguration);

        if (!TextUtils.isEmpty(modeConfiguration.getIconPath())) {
            AndroidUtils.deleteFileInMyToolsExternalDirectory(context,
                    new File(modeConfiguration.getIconPath()).getName());
        }

        return toolsStorageHolder.modesLibraryRepository.update(builder.build());
    }

    /**
     * Picks the lookup key with the same rule as deviceControllers: unique id first, MAC id when
     * the unique id is empty.
     */
    private Observable<ToolController> fetchControllerFor(ToolDevice toolDevice) {
        return getDeviceController(
                TextUtils.isEmpty(toolDevice.toolUniqueId) ? toolDevice.id : toolDevice.toolUniqueId);
    }

    /**
     * Finds the live state of one saved device through one of three routes. A cached scan result
     * is merged and returned at once. A connected controller is asked for the device. Otherwise
     * the stored device is emitted first, then a scan runs, followed by a possible auto-connect.
     * The result can therefore emit more than once.
     */
    private Observable<ToolDevice> discoverDeviceInternal(ToolDevice storedDevice) {
        Observable<ToolDevice> observable;
        ToolDevice cachedDevice = null;
        // The cache is searched by unique id first and then by MAC id, because cacheScannedDevice
        // stores entries under the unique id when one is present.
        if (!TextUtils.isEmpty(storedDevice.toolUniqueId)) {
            cachedDevice = deviceLruCache.get(storedDevice.toolUniqueId);
        }
        if (cachedDevice == null) {
            cachedDevice = deviceLruCache.get(storedDevice.id);
        }

        // Runs before the branch, so every device that goes through discovery has a registered
        // controller afterwards, even when the cache answers.
        Pair<ToolController, Subscription> toolController = getToolController(storedDevice);

        if (cachedDevice != null) {
            // The stored record fills the first parameter of mergeDeviceData, so it is the base.
            // The cached scan then overrides lock, battery, scan info, RSSI, bond state and the
            // other fields that mergeDeviceData takes from its second argument.
            observable = Observable.just(mergeDeviceData(storedDevice, cachedDevice));
        } else if (toolController.first.isConnected()) {
            observable = toolController.first.requestDevice()
                    .flatMap(this::scanIfSecureChannelNeeded)
                    .onErrorResumeNext(scanDeviceUntil(storedDevice, false));
        } else {
            // startWith puts the stored device ahead of the scan result, so subscribers get a
            // value before the scan period ends.
            observable = scanDeviceUntil(storedDevice, false)
                    .flatMap(scannedDevice -> autoConnectIfEligible(toolController, scannedDevice))
                    .startWith(storedDevice);
        }
        return observable;
    }

    /**
     * Starts a connection as a side effect and always emits the device unchanged. All three
     * conditions must hold: autoConnect is set, the status is ACTIVE_SAVED, and
     * shouldConnectWithDevice(false) is true.
     */
    public static Observable<ToolDevice> autoConnectIfEligible(Pair<ToolController, Subscription> toolController,
                                                               ToolDevice scannedDevice) {
        if (scannedDevice.autoConnect && scannedDevice.status == DeviceStatus.ACTIVE_SAVED
                && scannedDevice.shouldConnectWithDevice(false)) {
            toolController.first.connect(true, false);
        }
        return Observable.just(scannedDevice);
    }

    /**
     * For a connected device that needs a fresh secure session, this scans again with reConnect
     * true, so updateScannedDevice merges and stores the new advertisement data.
     */
    private Observable<ToolDevice> scanIfSecureChannelNeeded(ToolDevice toolDevice) {
        if (shouldScanForConnectedDevice(toolDevice)) {
            return scanDeviceUntil(toolDevice, true);
        }
        return Observable.just(toolDevice);
    }

    /**
     * True only for STP tools whose COMO uses a secure channel that has not yet been set up for
     * this session.
     */
    private boolean shouldScanForConnectedDevice(ToolDevice toolDevice) {
        return BleModuleUtil.isStpTool(toolDevice.bleModuleVariant) && toolDevice.isComoWithSecureChannel()
                && !toolDevice.isSecureChannelForSession();
    }

    private ToolController getControllerOf(ToolDevice toolDevice) {
        return getToolController(toolDevice).first;
    }

    private Func1<ToolDevice, Observable<ToolDevice>> discoverDevices() {
        return this::discoverDeviceInternal;
    }

    /**
     * Moves a device image out of the app cache directory into the external tools directory and
     * stores the new path. Only paths containing the cache directory name are moved. If the copy
     * fails, the error is logged and the device is emitted unchanged without a storage update.
     */
    private Observable<ToolDevice> copyDeviceImageFile(ToolDevice toolDevice) {
        String exFile = AndroidUtils.getMyToolsExternalDirectory(context);
        AndroidUtils.createDirectory(new File(exFile));
        if (toolDevice.imageUrl.contains(context.getCacheDir().getName())) {
            File sourceFile = new File(toolDevice.imageUrl);
            File destinationFile = new File(exFile, sourceFile.getName());
            try {
                AndroidUtils.copyFile(sourceFile, destinationFile);
                // The new record is built before the source file is deleted, so the source is
                // removed only after a successful copy.
                ToolDevice device = ToolDevice.builder(toolDevice.toolType)
                        .setFrom(toolDevice)
                        .setImageUrl(destinationFile.getPath())
                        .build();
                AndroidUtils.deleteFile(sourceFile);
                return toolsStorageHolder.deviceRepository.update(device);
            } catch (IOException e) {
                Timber.e("Error copying file %s", e.getMessage());
            }
        }
        return Observable.just(toolDevice);
    }

    /**
     * Moves cached mode icons to the external tools directory and replaces the entries in
     * modesLibrary.modes in place. Storage is updated when at least one icon path pointed into the
     * cache, even if its copy then failed. Otherwise the library is emitted unchanged.
     */
    private Observable<ToolModesLibrary> copyModeIconFiles(ToolModesLibrary modesLibrary) {
        boolean sourceFileExists = false;
        for (int i = 0; i < modesLibrary.modes.size(); i++) {
            ModeConfiguration modeConfiguration = modesLibrary.modes.get(i);
            String exFile = AndroidUtils.getMyToolsExternalDirectory(context);
            AndroidUtils.createDirectory(new File(exFile));
            if (!TextUtils.isEmpty(modeConfiguration.getIconPath()) && modeConfiguration.getIconPath()
                    .contains(context.getCacheDir().getName())) {
                File sourceFile = new File(modeConfiguration.getIconPath());
                File destinationFile = new File(exFile, sourceFile.getName());
                sourceFileExists = true;
                try {
                    AndroidUtils.copyFile(sourceFile, destinationFile);
                    ModeConfiguration configuration =
                            ModeConfiguration.builder().setFrom(modeConfiguration)
                                    .setIconPath(destinationFile.getPath()).build();
                    modesLibrary.modes.set(i, configuration);
                    AndroidUtils.deleteFile(sourceFile);
                } catch (IOException e) {
                    Timber.e("Error copying file %s", e.getMessage());
                }
            }
        }
        return sourceFileExists ? toolsStorageHolder.modesLibraryRepository.update(modesLibrary) :
                Observable.just(modesLibrary);
    }

    /**
     * Starts two independent subscriptions and returns at once. Errors are only logged, and the
     * emitted values are ignored.
     */
    @Override
    public void copyFilesFromCache() {
        readDevices().filter(toolDevice -> !TextUtils.isEmpty(toolDevice.imageUrl))
                .flatMap(this::copyDeviceImageFile)
                .subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("Error copying tools files from cache %s", e.getMessage());
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                    }
                });

        readModesLibraries().flatMap(this::copyModeIconFiles).subscribe(new Subscriber<ToolModesLibrary>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("Error copying mode configuration files from cache %s", e.getMessage());
            }

            @Override
            public void onNext(ToolModesLibrary toolsModesLibrary) {
            }
        });
    }

    @Override
    public Observable<ToolAlert> updateAlert(ToolAlert toolAlert) {
        return toolsStorageHolder.alertRepository.update(toolAlert);
    }

    /**
     * For each saved connected device, it first stores the device as disconnected and
     * INACTIVE_SAVED, then gets its controller and asks it to disconnect. disconnectIfConnected
     * returns an empty observable, so this stream never emits a ConnectionState and only completes
     * or fails.
     */
    @Override
    public Observable<ConnectionState> disconnectFromAllConnectedDevices() {
        return readDevices().filter(ToolDevice::isConnected)
                .flatMap(this::markDeviceDisconnected)
                .flatMap(this::fetchControllerFor)
                .flatMap(ToolsDevicesManagerImpl::disconnectIfConnected);
    }

    /**
     * Method for initial tool discovery. It will only discover the devices for which we have the
     * data on persistent storage.
     *
     * @return Observable that emits {@link ToolDevice}.
     */
    @Override
    public Observable<ToolDevice> requestDevices() {
        // flatMap lets the discoveries of different devices interleave. One saved device can emit
        // several times, for example once from startWith and again after the scan.
        return toolsStorageHolder.deviceRepository.readAll()
                .flatMap(Observable::from)
                .flatMap(discoverDevices());
    }

    @Override
    public Observable<ToolDevice> readDevice(String deviceId) {
        return toolsStorageHolder.deviceRepository.query(deviceId);
    }

    @Override
    public Observable<ToolDevice> readDevices() {
        // concatMap keeps the order in which the repository lists the devices.
        return toolsStorageHolder.deviceRepository.readAll()
                .concatMap(Observable::from);
    }

    @Override
    public Observable<ToolDevice> requestDevice(String toolId) {
        // The toolId is passed to the repository query as given, whether the caller supplies a
        // unique id or a MAC id.
        return toolsStorageHolder.deviceRepository.query(toolId).flatMap(discoverDevices());
    }

    @Override
    public Observable<ToolDevice> addDevice(ToolDevice toolDevice) {
        return toolsStorageHolder.deviceRepository.create(toolDevice);
    }

    @Override
    public Observable<ToolDevice> updateDevice(ToolDevice toolDevice) {
        return toolsStorageHolder.deviceRepository.update(toolDevice);
    }

    @Override
    public Observable<ToolDevice> deleteDevice(ToolDevice toolDevice) {
        // defer moves the image deletion and controller teardown to subscription time, so nothing
        // happens if the result is never subscribed.
        return Observable.defer(() -> performDeviceDeletion(toolDevice));
    }

    private Observable<ToolDevice> markDeviceDisconnected(ToolDevice toolDevice) {
        // Builds a copy with connected set to false and status INACTIVE_SAVED, then stores it. The
        // stored copy is what continues down the chain.
        return updateDevice(
                ToolDevice.builder(toolDevice.toolType).setFrom(toolDevice).setConnected(false)
                        .setStatus(DeviceStatus.INACTIVE_SAVED).build());
    }

    @Override
    public Observable<ToolDevice> requestUnknownDevices() {
        // The saved list is read once and used to filter out known devices from the whole scan.
        return toolsStorageHolder.deviceRepository.readAll()
                .flatMap(toolDevices -> scanUnknownDevices(toolDevices));
    }

    @Override
    public Observable<ToolController> getDeviceController(String toolId) {
        // A registered controller is returned directly. Otherwise the device is loaded and
        // discovered, and each emitted device is switched to the main thread before
        // getControllerOf, which may create and register a controller. Discovery can emit more
        // than once, so this path can also emit the controller more than once.
        Pair<ToolController, Subscription> deviceController = deviceControllers.get(toolId);
        if (deviceController == null) {
            return requestDevice(toolId).observeOn(AndroidSchedulers.mainThread())
                    .map(toolDevice -> getControllerOf(toolDevice));
        }
        return Observable.just(deviceController.first);
    }

    @Override
    public Observable<List<ToolAlert>> removeToolAlerts(List<ToolAlert> toolAlertList) {
        return removeToolAlertList(toolAlertList);
    }

    @Override
    public Observable<DeviceBondingState> requestDeviceBondingStates() {
        return bondingStatesSubject.asObservable();
    }

    @Override
    public Observable<Boolean> isCustomModeNameAlreadyExisting(String orderNo, String modeName) {
        // Only modes whose first current setting has mode id 4 take part in the comparison. When
        // no library exists for the order number or nothing matches, the result is false.
        return toolsStorageHolder.modesLibraryRepository.query(orderNo)
                .flatMapIterable(modesLibrary -> modesLibrary.modes)
                .filter(modeConfiguration -> modeConfiguration.getCurrentSettings() != null
                        && modeConfiguration.getCurrentSettings().get(0)
                        .getModeId() == 4).toList()
                .flatMap(modes -> findModeNameMatch(modeName, modes))
                .defaultIfEmpty(Boolean.FALSE);
    }

    @Override
    public Observable<Boolean> isToolEligibleForFirmwareUpdate(String toolUniqueId) {
        // zipWith pairs the first device emitted with the first list of blocking alerts. The
        // result is true only when the tool is connected, has enough charge for an update, and has
        // no active blocking alerts.
        return toolsStorageHolder.deviceRepository.query(toolUniqueId)
                .zipWith(requestActiveToolAlerts(toolUniqueId),
                        (toolDevice, toolAlerts) -> new Pair<>(toolDevice, toolAlerts)).map(
                        ToolsDevicesManagerImpl::isEligibleForFirmwareUpdate);
    }

    @Override
    public Observable<ToolModesLibrary> saveModeConfiguration(String orderNumber,
            ModeConfiguration modeConfiguration) {
        return toolsStorageHolder.modesLibraryRepository.query(orderNumber)
                .flatMap(library -> addModeToLibrary(modeConfiguration, library));
    }

    @Override
    public Observable<ToolModesLibrary> deleteCustomMode(String orderNo,
            ModeConfiguration modeConfiguration) {
        return toolsStorageHolder.modesLibraryRepository.query(orderNo)
                .flatMap(modesLibrary -> removeCustomModeFromLibrary(modeConfiguration,
                        modesLibrary));
    }

    @Override
    public Observable<ModeConfiguration> requestModeConfig(String orderNumber, String modeName) {
        // The name must match exactly, without the trimming that findModeNameMatch applies.
        return toolsStorageHolder.modesLibraryRepository.query(orderNumber)
                .flatMapIterable(modesLibrary -> modesLibrary.modes)
                .filter(modeConfiguration -> modeConfiguration.getName().equals(modeName));
    }

    public Observable<ToolModesLibrary> readModesLibraries() {
        return toolsStorageHolder.modesLibraryRepository.readAll()
                .concatMap(Observable::from);
    }

    @Override
    public Observable<List<ToolAlert>> markAllAlertsAsRead(String toolUniqueId) {
        return Observable.defer(() -> markAlertsRead(toolUniqueId));
    }

    @Override
    public Observable<List<ToolAlert>> requestToolAlerts(String toolUniqueId) {
        // Takes the stored alerts and then every live alert list, both already limited to
        // displayable alerts, and keeps only those of this tool.
        return  requestToolAlerts()
                .map(toolAlerts -> filterAlertsByToolId(toolUniqueId, toolAlerts));
    }

    private Observable<ToolDevice> scanUnknownDevices(List<ToolDevice> deviceList) {
        // contains relies on ToolDevice.equals. Scanned devices with no known tool type are
        // dropped as well.
        return scanDevicesUntil().filter(
                toolDevice -> toolDevice.toolType != null && !deviceList.contains(toolDevice));
    }

    /**
     * Tears down the device's controller before deleting its data. The controller is asked to stop
     * connecting, its forwarded streams are unsubscribed, and its map entry is removed. Storage is
     * then cleared in this order: device, features, info and alerts, with the device passed along
     * at each step.
     */
    Observable<ToolDevice> performDeviceDeletion(ToolDevice toolDevice) {
        if (toolDevice.imageUrl != null) {
            AndroidUtils.deleteFileInMyToolsExternalDirectory(context,
                    new File(toolDevice.imageUrl).getName());
        }
        Pair<ToolController, Subscription> deviceControllerPair =
                deviceControllers.get(TextUtils.isEmpty(toolDevice.toolUniqueId) ? toolDevice.id : toolDevice.toolUniqueId);
        if (deviceControllerPair != null) {
            deviceControllerPair.first.connect(false, false);
            deviceControllerPair.second.unsubscribe();
            deviceControllers.remove(
                    TextUtils.isEmpty(toolDevice.toolUniqueId) ? toolDevice.id : toolDevice.toolUniqueId);
        }
        // Each step falls back to the device with defaultIfEmpty when nothing is stored, so a
        // device without features or info still reaches the alert cleanup.
        return toolsStorageHolder.deviceRepository.delete(toolDevice)
                .flatMap(this::queryFeaturesForDelete)
                .flatMap(this::queryToolInfoForDelete)
                .flatMap(this::loadSavedAlerts)
                .flatMap(this::loadSavedAlerts);
    }

    @Override
    public Observable<List<ToolAlert>> requestToolSavedAlertsAsArray(String toolUniqueId) {
        // An alert is matched by its tool unique id when it has one, otherwise by its device id,
        // which is the MAC address. With no alerts at all, an empty list is emitted.
        return toolsStorageHolder.alertRepository.readAll().flatMap(Observable::from)
                .filter(toolAlert -> !TextUtils.isEmpty(toolAlert.toolUniqueId)
                        ? toolUniqueId.equals(toolAlert.toolUniqueId)
                        : toolUniqueId.equals(toolAlert.deviceId)).toList()
                .defaultIfEmpty(new ArrayList<>());
    }

    /**
     * Applies one bond change to every saved device with that MAC address, then disconnects the
     * connected controller when the bond was cancelled or lost. Errors in this chain are ignored,
     * and the subscription is not kept.
     */
    private void handleNewDeviceBondState(DeviceBondingState bondingState) {
        toolsStorageHolder.deviceRepository.readAll()
                .flatMapIterable(toolDevices -> toolDevices)
                .filter(toolDevice -> matchesBondingState(bondingState, toolDevice))
                .flatMap(toolDevice -> applyBondStateToDevice(bondingState, toolDevice))
                .flatMap(toolDevice -> getDeviceController(toolDevice.toolUniqueId))
                .subscribe(new Subscriber<ToolController>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(ToolController toolController) {
                        if (toolController.isConnected()) {
                            if (bondingState.isBondCancelled() || bondingState.isBondLost()) {
                                toolController.connect(false, false);
                            }
                        }
                    }
                });
    }

    public static Boolean matchesBondingState(DeviceBondingState bondingState, ToolDevice toolDevice) {
        // Matches on the MAC address only, because broadcasts carry no tool unique id.
        return toolDevice.id.equals(bondingState.getMacAddress());
    }

    /**
     * Stores the new bond state and keeps a count of cancelled attempts. From 0, a first
     * cancellation stores 1. A second cancellation reaches 2, which is not below 2, so the count
     * is reset to 0, auto-connect is turned off, and the state is emitted on bondingStatesSubject.
     * A successful bond resets the count. A lost bond resets it, turns off auto-connect and emits
     * the state.
     */
    private Observable<ToolDevice> applyBondStateToDevice(DeviceBondingState bondingState,
            ToolDevice toolDevice) {
        Timber.i("BOND_CHANGED for %s, previousBondState %d, bondState %d", bondingState.getName(),
                bondingState.getPreviousBondState(), toolDevice.getBondState());
        DeviceBondingState.Builder builderWithUniqueId = DeviceBondingState.builder();
        builderWithUniqueId.setFrom(bondingState).setToolUniqueId(toolDevice.toolUniqueId);

        ToolDevice.ToolBuilder toolDeviceBuilder = ToolDevice.builder(toolDevice.toolType);
        toolDeviceBuilder.setFrom(toolDevice).setBondState(bondingState.getBondState());
        if (bondingState.isBondCancelled()) {
            int bondingAttempts = toolDevice.getBondingAttempts() + 1;
            Timber.i("BOND_CHANGED bondingAttempts %d", bondingAttempts);
            if (bondingAttempts < 2) {
                toolDeviceBuilder.setBondingAttempts(bondingAttempts);
            } else {
                toolDeviceBuilder.setBondingAttempts(0);
                toolDeviceBuilder.setAutoConnect(false);
                bondingStatesSubject.onNext(builderWithUniqueId.build());
            }
        } else if (bondingState.isBonded()) {
            toolDeviceBuilder.setBondingAttempts(0);
        } else if (bondingState.isBondLost()) {
            toolDeviceBuilder.setBondingAttempts(0).setAutoConnect(false);
            bondingStatesSubject.onNext(builderWithUniqueId.build());
        }
        return toolsStorageHolder.deviceRepository.update(toolDeviceBuilder.build());
    }

    /**
     * Handles system bond-change broadcasts and turns them into DeviceBondingState values for
     * handleNewDeviceBondState.
     */
    @SuppressLint("MissingPermission")
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Ignores broadcasts without a device, as well as any other action.
            if (bluetoothDevice == null || action == null || !action
                    .equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                return;
            }
            // A missing bond state reads as Integer.MIN_VALUE and a missing previous state as -1,
            // so an absent extra cannot be mistaken for a real state.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    -1);
            // Reading the device name needs the Bluetooth connect permission. Without it the event
            // is dropped.
            if (AndroidUtils.hasBluetoothConnectPermission(context)) {
                String deviceName = bluetoothDevice.getName();
                String macAddress = bluetoothDevice.getAddress();
                DeviceBondingState.Builder bondBuilder = DeviceBondingState.builder();
                bondBuilder.setMacAddress(macAddress).setName(deviceName)
                        .setBondState(bondState)
                        .setPreviousBondState(previousBondState);
                DeviceBondingState deviceBondingState = bondBuilder.build();
                // Only changes that DeviceBondingState marks for propagation reach storage and
                // controllers.
                if (deviceBondingState.shouldPropagateChangeFromBroadcast()) {
                    handleNewDeviceBondState(deviceBondingState);
                }
            }
        }
    };

    /**
     * Returns the registered controller for the device, or builds and registers a new one. When
     * the key maps to a controller for a different MAC address, for example after the same unique
     * id is advertised from another address, the old controller is told to stop, its subscriptions
     * are cancelled, and a new controller replaces it under the key.
     */
    private Pair<ToolController, Subscription> getToolController(ToolDevice toolDevice) {
        Pair<ToolController, Subscription> deviceControllerPair =
                this.deviceControllers.get(
                        TextUtils.isEmpty(toolDevice.toolUniqueId)
                                ? toolDevice.id : toolDevice.toolUniqueId);
        boolean isSameDevice = false;
        if (deviceControllerPair != null) {
            if (deviceControllerPair.first.getMacId().equals(toolDevice.id)) {
                isSameDevice = true;
            } else {
                deviceControllerPair.first.connect(false, false);
                deviceControllerPair.second.unsubscribe();
                deviceControllers.remove(toolDevice.toolUniqueId);
            }
        }
        if (deviceControllerPair == null || !isSameDevice) {
            // The gatt service is obtained from hostGattGate by MAC id and unique id, and it gets
            // the shared scanner.
            GattGateService gattGateService = hostGattGate.optGattGateService(toolDevice.id,
                    toolDevice.toolUniqueId);
            gattGateService.setDeviceScanner(deviceScanner);

            ToolController toolController = getToolControllerForDevice(toolDevice, gattGateService);

            Subscription alertsSubscription =
                    toolController.requestAlerts().subscribe(globalAlertsSubject);
            Subscription toolDataSubscription =
                    toolController.requestToolDataUpdates().subscribe(
                            globalToolDataUpdatesSubject);
            // Each connection change is paired with the freshly stored record, so listeners see
            // the persisted device. Errors are logged and not passed on to the shared subject.
            Subscription connectionSubscription = toolController.observeConnection()
                    .flatMap(connectionState -> updateDeviceWithConnectData(toolDevice,
                            connectionState))
                    .subscribe(globalConnectionStateSubject::onNext,
                            error -> Timber.e("Connection state error %s", error.getMessage()));

            // Grouping the subscriptions lets a single unsubscribe stop all forwarding for this
            // controller.
            CompositeSubscription subscriptions = new CompositeSubscription();

            subscriptions.add(alertsSubscription);
            subscriptions.add(connectionSubscription);
            subscriptions.add(toolDataSubscription);

            // The cast holds because getToolControllerForDevice creates a ToolControllerGen2Impl
            // under exactly the same STP test.
            if (BleModuleUtil.isStpTool(toolDevice.bleModuleVariant)) {
                ToolControllerGen2Impl controllerGen2 = (ToolControllerGen2Impl) toolController;
                Subscription fotaUpdateSubscription =
                        controllerGen2.getFotaController().requestFotaUpdates()
                                .subscribe(globalFotaUpdatesSubject);
                subscriptions.add(fotaUpdateSubscription);
                Subscription identifiedDevicesSubscription =
                        controllerGen2.requestToolIsIdentified()
                                .subscribe(globalToolsIdentifiedSubject);
                subscriptions.add(identifiedDevicesSubscription);
                Subscription bondingStateSubscription = controllerGen2.requestToolBondingStateChanges()
                        .subscribe(devicesBondStateSubscriber::onNext, devicesBondStateSubscriber::onError);
                subscriptions.add(bondingStateSubscription);
            }

            deviceControllerPair = new Pair<>(toolController, subscriptions);
            deviceControllers.put(
                    TextUtils.isEmpty(toolDevice.toolUniqueId)
                            ? toolDevice.id : toolDevice.toolUniqueId, deviceControllerPair);
        }

        return deviceControllerPair;
    }

    /**
     * STP module variants get the Gen2 controller, which also receives the asset manager. All
     * other variants get ToolControllerImpl.
     */
    private ToolController getToolControllerForDevice(ToolDevice toolDevice,
            GattGateService gattGateService) {
        ToolController toolController;
        if (BleModuleUtil.isStpTool(toolDevice.bleModuleVariant)) {
            toolController = new ToolControllerGen2Impl(toolDevice.id, toolDevice.toolUniqueId,
                    gattGateService, toolsStorageHolder, assetManager, context);
        } else {
            toolController =
                    new ToolControllerImpl(toolDevice.id, toolDevice.toolUniqueId, gattGateService,
                            toolsStorageHolder, context);
        }
        return toolController;
    }

    // Pairs the stored state of the device with each connection state change
    private Observable<Pair<ToolDevice, ConnectionState>> updateDeviceWithConnectData(
            ToolDevice currentDevice, ConnectionState connectionState) {
        return toolsStorageHolder.deviceRepository.query(
                TextUtils.isEmpty(currentDevice.toolUniqueId) ? currentDevice.id
                        : currentDevice.toolUniqueId)
                .map(storedDevice -> new Pair<>(storedDevice, connectionState));
    }

    /**
     * Caches each scanned device under its unique id, or its MAC id when that is empty, so later
     * discovery can use it without scanning.
     */
    private Observable<ToolDevice> cacheScannedDevice(ScanResult scanResult) {
        ToolDevice device = createDevice(scanResult);
        deviceLruCache.put(
                TextUtils.isEmpty(device.toolUniqueId) ? device.id : device.toolUniqueId, device);
        return Observable.just(device);
    }

    /**
     * The scan stops after configuration.scanPeriod milliseconds on the main thread. Non-tool
     * advertisements are dropped, and every remaining result is cached and emitted.
     */
    private Observable<ToolDevice> scanDevicesUntil() {
        return deviceScanner.scan().observeOn(AndroidSchedulers.mainThread())
                .take(configuration.scanPeriod, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()).filter(this::isToolDevice)
                .flatMap(this::cacheScannedDevice);
    }

    /**
     * Waits for the first scanned device that equals toolDevice. If none appears before the scan
     * period ends, toolDevice itself is emitted. Either result is then checked against storage and
     * saved.
     */
    private Observable<ToolDevice> scanDeviceUntil(ToolDevice toolDevice, boolean reConnectSession) {
        return scanDevicesUntil()
                .firstOrDefault(toolDevice, toolDevice::equals)
                .flatMap(deviceToMatch ->
                        queryAndUpdateScanned(reConnectSession, toolDevice, deviceToMatch));
    }

    /**
     * The stored record is looked up by the scanned device's unique id.
     */
    private Observable<ToolDevice> queryAndUpdateScanned(boolean connectFromController, ToolDevice toolDevice,
            ToolDevice updateToDevice) {
        return toolsStorageHolder.deviceRepository.query(updateToDevice.toolUniqueId).flatMap(
                storedDevice ->
                        updateScannedDevice(connectFromController, toolDevice, updateToDevice,
                                storedDevice));
    }

    /**
     * Accepts three kinds of advertisement: the tools service UUID, the COMO 1.1 UUID unless the
     * module is a Buffalo or tag module, and any measuring tool found by isMTDevice.
     */
    private boolean isToolDevice(ScanResult scanResult) {
        byte[] addata = scanResult.getScanRecord().getBytes();

        boolean bleScanInclude = false;
        boolean buffaloOrTag = false;
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(addata);
        if (ToolsDeviceProfile.SERVICE_ADVERTISING.uuid.equals(uuid)) {
            bleScanInclude = true;
        } else if (ToolsComo11Profile.SERVICE_ADVERTISING.uuid.equals(uuid)) {
            // For the COMO 1.1 UUID, the byte at index 7 of the raw record is read as an unsigned
            // variant value.
            int bleVariant = addata[7] & 0xFF;
            buffaloOrTag =
                    BleModuleUtil.isBuffaloModule(bleVariant) || BleModuleUtil.isTag(bleVariant);
            if (!buffaloOrTag) {
                bleScanInclude = true;
            }
        } else if (isMTDevice(scanResult)) {
            bleScanInclude = true;
        }

        return bleScanInclude;
    }

    /**
     * Recognises measuring tools by UUID. For the COMO2 measuring-tool UUID, the byte at index 7
     * must equal 96. With no matching UUID, the normalised device name decides.
     */
    private static boolean isMTDevice(ScanResult scanResult) {
        boolean selected = false;
        byte[] addata = scanResult.getScanRecord().getBytes();
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(addata);

        if (MeasuringToolProfile.isMTGclDevice(uuid) || MeasuringToolProfile.isMTMirxDevice(
                uuid)) {
            selected = true;
        } else if (MeasuringToolProfile.SERVICE_ADVERTISING_MT_COMO2.uuid.equals(uuid)) {
            int usedProtocol = addata[7] & 0xFF;

            if (usedProtocol == 96) {
                selected = true;
            }
        } else {
            String deviceName = scanResult.getScanRecord().getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                String toolTypeName = deviceName.toLowerCase(Locale.ROOT)
                        .replaceAll("\\s+", "");
                selected = MeasuringToolProfile.isMTToolByName(toolTypeName);
            }
        }

        return selected;
    }

    /**
     * Merges two records of the same tool. The first argument is the base, and the second supplies
     * lock, coin, id, protocol, battery, scan info, unique id, last-seen time, variant and bond
     * state. They count as the same tool when both unique ids are equal, or when the first has no
     * unique id but the MAC ids match. Otherwise the first is returned as is.
     */
    private ToolDevice mergeDeviceData(ToolDevice scannedDevice, ToolDevice storedDevice) {

        // The same instance passed twice means there is nothing to merge.
        if (scannedDevice == storedDevice) {
            return scannedDevice;
        }
        boolean connectionRestoredWithController;
        boolean matchedByMacAddress = false;

        connectionRestoredWithController = !TextUtils.isEmpty(scannedDevice.toolUniqueId)
                && !TextUtils.isEmpty(storedDevice.toolUniqueId) && scannedDevice.toolUniqueId.equals(
                storedDevice.toolUniqueId);
        if (!connectionRestoredWithController) {
            connectionRestoredWithController =
                    TextUtils.isEmpty(scannedDevice.toolUniqueId) && !TextUtils.isEmpty(
                            storedDevice.toolUniqueId) && scannedDevice.id.equals(
                            storedDevice.id);
            // Remembers that the match came from the MAC address, which changes how numbers,
            // serial and type are taken below.
            matchedByMacAddress = connectionRestoredWithController;
        }
        if (!connectionRestoredWithController) {
            return scannedDevice;
        }
        String controllerKey = TextUtils.isEmpty(scannedDevice.toolUniqueId) ? scannedDevice.id :
                scannedDevice.toolUniqueId;
        Pair<ToolController, Subscription> controllerPair = this.deviceControllers.get(controllerKey);
        long now = FragmentTransactions.currentTimeMillis();
        // The merged device is always ACTIVE_SAVED. It counts as connected only if a registered
        // controller reports a connection.
        ToolDevice.ToolBuilder deviceBuilder =
                ToolDevice.builder(scannedDevice.toolType).setFrom(scannedDevice).setConnected(
                        controllerPair != null && controllerPair.first.isConnected())
                        .setStatus(DeviceStatus.ACTIVE_SAVED).setLocked(
                                storedDevice.locked).setCoinLow(storedDevice.coinLow)
                        .setId(storedDevice.id)
                        .setUsedProtocolVersion(
                                storedDevice.usedProtocolVersion).setBatteryLevel(
                                (storedDevice.batteryLevel == -1) ? scannedDevice.batteryLevel
                                        : storedDevice.batteryLevel).setToolScanInfo(
                                storedDevice.toolScanInfo).setToolUniqueIdentifier(
                                storedDevice.toolUniqueId).setLastSeenDate(
                                storedDevice.lastSeenDate)
                        .setBleVariant(storedDevice.bleModuleVariant);
        deviceBuilder.setBondState(storedDevice.getBondState());
        // When shouldUpdateRssi(now) holds for the base, the second record's RSSI is taken and the
        // update time is set to now. Otherwise the base RSSI stays.
        if (scannedDevice.shouldUpdateRssi(now)) {
            deviceBuilder.setRssi(storedDevice.rssi).setLastRssiUpdate(now);
        }
        // For a MAC-only match, the bare and ELO numbers come from the second record, the serial
        // number is set to empty, and the production date to 0.
        if (matchedByMacAddress) {
            deviceBuilder.setBareNumber(
                    storedDevice.bareNumber).setEloNumber(storedDevice.eloNumber)
                    .setSerialNumber(
                            "").setProductionDate(0L);
        }

        // The second record's type wins when it is a known type, or on a MAC-only match even when
        // that type is unknown.
        if (storedDevice.toolType != null
                && (!ToolType.isUnknownTool(storedDevice.toolType) || matchedByMacAddress)) {
            deviceBuilder.setToolType(storedDevice.toolType);
        }

        return deviceBuilder.build();
    }

    /**
     * Without reConnect, a scan that found nothing new, or that found a device with no usable
     * unique id, updates only the stored status. Any other result is merged into the stored record
     * and saved.
     */
    private Observable<ToolDevice> updateScannedDevice(boolean reConnect, ToolDevice requestingDevice,
            ToolDevice scannedDevice, ToolDevice storedDevice) {
        // This branch also covers the scanned unique id equal to the literal checked below, as
        // well as the fallback case where firstOrDefault returned the requesting device itself.
        if (!reConnect && (requestingDevice == scannedDevice || TextUtils.isEmpty(
                scannedDevice.toolUniqueId) || (!TextUtils.isEmpty(
                scannedDevice.toolUniqueId) && scannedDevice.toolUniqueId.equals(
                "00:00:00:00:00:00")))) {
            DeviceStatus status = DeviceStatus.INACTIVE_SAVED;
            // Example: an STP tool last seen 10 seconds ago becomes ACTIVE_SAVED when 10 seconds
            // is below the threshold for its awake or asleep state. Non-STP tools always stay
            // INACTIVE_SAVED on this branch.
            long timeDiff = FragmentTransactions.currentTimeMillis() - storedDevice.lastSeenDate;
            long inactiveThreshold = scannedDevice.isToolAsleep()
                    ? ToolsComo2Profile.getInactivePeriodForToolAsleep()
                    : ToolsComo2Profile.getInactivePeriodForToolAwake();
            if (BleModuleUtil.isStpTool(storedDevice.bleModuleVariant)) {
                if (timeDiff < inactiveThreshold) {
                    status = DeviceStatus.ACTIVE_SAVED;
                }
            }
            Timber.d("***ble -adv status set %s",
                    status == DeviceStatus.ACTIVE_SAVED ? "active" : "inactive");
            Timber.d("***ble -adv time since last seen %s", Long.toUnsignedString(timeDiff));
            ToolDevice updateToDevice =
                    ToolDevice.builder(storedDevice.toolType).setFrom(storedDevice)
                            .setStatus(status).build();
            return toolsStorageHolder.deviceRepository.update(updateToDevice);
        }

        // The stored record is the base here, and the scanned device supplies the fields that
        // mergeDeviceData takes from its second argument.
        return updateDevice(mergeDeviceData(storedDevice, scannedDevice));
    }

    private static Boolean isEligibleForFirmwareUpdate(
            Pair<ToolDevice, List<ToolAlert>> deviceIdPair) {
        ToolDevice toolDevice = deviceIdPair.first;
        List<ToolAlert> shouldFilterOutAlerts = deviceIdPair.second;

        return toolDevice.isConnected()
                && toolDevice.hasMinSocForUpdate() && shouldFilterOutAlerts.isEmpty();
    }

    /**
     * A null id keeps the displayable alerts of every tool.
     */
    public Observable<List<ToolAlert>> readToolAlertsFromStorage(final String toolUniqueId) {
        return toolsStorageHolder.alertRepository.readAll()
                .map(toolAlerts -> filterAlertsForTool(toolUniqueId, toolAlerts));
    }

    /**
     * Stores read copies of only the unread alerts and emits that changed list. With nothing
     * unread, or nothing stored, an empty list is emitted.
     */
    Observable<List<ToolAlert>> markAlertsRead(String toolUniqueId) {
        return readToolAlertsFromStorage(toolUniqueId).map(toolAlertList -> unreadAlertsCopy(
                        toolAlertList)).flatMap(toolsStorageHolder.alertRepository::update)
                .defaultIfEmpty(new ArrayList<>());
    }

    /**
     * Deletes every saved alert of the tool and passes the device on, falling back to the device
     * itself when no list is emitted.
     */
    private Observable<ToolDevice> loadSavedAlerts(ToolDevice toolDevice) {
        return requestToolSavedAlertsAsArray(toolDevice.toolUniqueId)
                .map(alertList -> removeDeviceAlerts(toolDevice, alertList))
                .defaultIfEmpty(toolDevice);
    }

    /**
     * The delete starts inside map and is not awaited, so the device moves on before the alerts
     * are gone.
     */
    private ToolDevice removeDeviceAlerts(ToolDevice toolDevice, List<ToolAlert> toolAlertList) {
        toolsStorageHolder.alertRepository.delete(toolAlertList).subscribe();
        return toolDevice;
    }

    private Observable<List<ToolAlert>> removeToolAlertList(List<ToolAlert> toolAlertList) {
        return toolsStorageHolder.alertRepository.delete(toolAlertList);
    }

    private Observable<ToolDevice> queryToolInfoForDelete(ToolDevice toolDevice) {
        return toolsStorageHolder.infoRepository.query(toolDevice.toolUniqueId)
                .map(toolInfo -> deleteInfoFromStorage(toolDevice, toolInfo))
                .defaultIfEmpty(toolDevice);
    }

    /**
     * Like removeDeviceAlerts, the delete is started here and not awaited.
     */
    private ToolDevice deleteInfoFromStorage(ToolDevice toolDevice, ToolInfo toolInfo) {
        toolsStorageHolder.infoRepository.delete(toolInfo).subscribe();
        return toolDevice;
    }

    /**
     * Returns an empty stream whatever the controller state, so callers get completion and no
     * value.
     */
    private static Observable<ConnectionState> disconnectIfConnected(ToolController toolController) {
        if (toolController.isConnected()) {
            toolController.disconnectAtBluetoothTurnOff();
        }
        return Observable.empty();
    }

    private Observable<ToolDevice> queryFeaturesForDelete(ToolDevice toolDevice) {
        return toolsStorageHolder.featureRepository.query(toolDevice.toolUniqueId)
                .map(toolFeatures -> deleteFeaturesFromStorage(toolDevice, toolFeatures))
                .defaultIfEmpty(toolDevice);
    }

    /**
     * The features delete is started here and not awaited.
     */
    private ToolDevice deleteFeaturesFromStorage(ToolDevice toolDevice, ToolFeatures toolFeatures) {
        toolsStorageHolder.featureRepository.delete(toolFeatures).subscribe();
        return toolDevice;
    }

    /**
     * Already-read alerts are left out, so the result holds only the copies that actually change.
     * Example: of three alerts with one unread, the result holds one copy with the read flag set.
     */
    private static List<ToolAlert> unreadAlertsCopy(List<ToolAlert> toolAlerts) {
        List<ToolAlert> readAlerts = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (!alert.isRead) {
                readAlerts.add(ToolAlert.builder().setFrom(alert).setReadStatus(true).build());
            }
        }
        return readAlerts;
    }

    /**
     * Keeps alerts that should be displayed and belong to the tool. A null id matches every tool.
     */
    private static List<ToolAlert> filterAlertsForTool(String toolUniqueId,
            List<ToolAlert> toolAlerts) {
        List<ToolAlert> filteredAlerts = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (alert.shouldDisplayAlert()
                    && (toolUniqueId == null || toolUniqueId.equals(alert.toolUniqueId))) {
                filteredAlerts.add(alert);
            }
        }
        return filteredAlerts;
    }

    /**
     * Keeps the active alerts of this tool whose type is one that blocks a firmware update. Any
     * entry here makes isEligibleForFirmwareUpdate return false.
     */
    private static List<ToolAlert> filterActiveAlertsOf(String toolUniqueId,
            List<ToolAlert> toolAlerts) {
        List<ToolAlertType> alertTypesToFilterOut =
                ToolAlertType.getAlertTypesToFilterOutBeforeFirmwareUpdate();
        List<ToolAlert> activeAlerts = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (toolUniqueId.equals(alert.toolUniqueId) && alert.isActive
                    && alertTypesToFilterOut.contains(alert.type)) {
                activeAlerts.add(alert);
            }
        }
        return activeAlerts;
    }

    private static List<ToolAlert> displayableToolAlerts(List<ToolAlert> toolAlerts) {
        List<ToolAlert> displayableAlerts = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (alert.shouldDisplayAlert()) {
                displayableAlerts.add(alert);
            }
        }
        return displayableAlerts;
    }

    private static List<ToolAlert> filterAlertsByToolId(String toolUniqueId,
            List<ToolAlert> toolAlerts) {
        List<ToolAlert> toolAlertsOfTool = new ArrayList<>(toolAlerts.size());
        for (ToolAlert alert : toolAlerts) {
            if (toolUniqueId.equals(alert.toolUniqueId)) {
                toolAlertsOfTool.add(alert);
            }
        }
        return toolAlertsOfTool;
    }

    @Override
    public Observable<Pair<ToolDevice, ConnectionState>> requestToolConnections() {
        return globalConnectionStateSubject.asObservable();
    }

    /**
     * Emits an empty list when storage emits nothing, so the zip in
     * isToolEligibleForFirmwareUpdate still gets a value.
     */
    public Observable<List<ToolAlert>> requestActiveToolAlerts(String toolUniqueId) {
        return toolsStorageHolder.alertRepository.readAll()
                .map(toolAlertList -> filterActiveAlertsOf(toolUniqueId, toolAlertList))
                .defaultIfEmpty(new ArrayList<>());
    }

    private Observable<ToolModesLibrary> addModeToLibrary(ModeConfiguration modeConfiguration,
            ToolModesLibrary modesLibrary) {
        ToolModesLibrary.Builder builder = ToolModesLibrary.builder();
        builder.setFrom(modesLibrary).addModeConfiguration(modeConfiguration);
        return toolsStorageHolder.modesLibraryRepository.update(builder.build());
    }

    /**
     * Names are compared after trimming both sides, so " Drill " matches "Drill". The comparison
     * is case-sensitive.
     */
    private static Observable<Boolean> findModeNameMatch(String modeName,
            List<ModeConfiguration> savedModes) {
        boolean foundMatch = false;
        for (ModeConfiguration mode : savedModes) {
            if (modeName.trim().equals(mode.getName().trim())) {
                foundMatch = true;
                break;
            }
        }
        return Observable.just(foundMatch);
    }

    @Override
    public Observable<Pair<FotaPacketMetaData, ToolDevice>> requestFotaUpdates() {
        return globalFotaUpdatesSubject.asObservable();
    }

    @Override
    public Observable<ToolDevice> requestToolDataUpdates() {
        return globalToolDataUpdatesSubject.asObservable();
    }

    @Override
    public Observable<List<ToolAlert>> requestToolAlerts() {
        // Emits the stored alerts first, then every list from any controller, each limited to
        // displayable alerts. Live lists arrive only after the storage read completes, and the
        // PublishSubject does not replay lists sent before then.
        return toolsStorageHolder.alertRepository.readAll()
                .concatWith(globalAlertsSubject).map(
                        ToolsDevicesManagerImpl::displayableToolAlerts);
    }

    @Override
    public Observable<String> requestIdentifiedToolIds() {
        // A BehaviorSubject, so each new subscriber first receives the most recently identified
        // id.
        return globalToolsIdentifiedSubject.asObservable();
    }

    /**
     * Completion and errors from Gen2 bonding streams are ignored. Each new state goes through the
     * same handling as a broadcast.
     */
    public class DeviceBondingStateSubscriber extends Subscriber<DeviceBondingState> {
        private DeviceBondingStateSubscriber() {}

        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {}

        @Override
        public void onNext(DeviceBondingState deviceBondingState) {
            handleNewDeviceBondState(deviceBondingState);
        }
    }
}
