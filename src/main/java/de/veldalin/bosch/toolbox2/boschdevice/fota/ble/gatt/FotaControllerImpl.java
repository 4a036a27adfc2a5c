/*
 * Runs a firmware-over-the-air update of a tool over BLE GATT. It loads an OTA image from the app
 * assets, then walks the device through a handshake of main header, MTU, sub-header, node and
 * image packets, choosing each next packet from the device's reply. startProcess opens three
 * notification streams held in one CompositeSubscription, and the metadata stream sends the first
 * packet. Replies pass through processResponseAndPrepareNextPacket, which hands the next request
 * to sendNextFotaPacket. Shared mutable fields carry the session between these callbacks: node
 * index, MTU, packet count, file parser and retry counters. setParsingVersion sets the device and
 * OTA file name that loading and the version check rely on, and every reply is republished to
 * requestFotaUpdates subscribers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import com.google.protobuf.ByteString;

import app.proto.BooleanSetting;
import app.proto.ExportSettingsBuilder;
import app.proto.ExportSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.VersionCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetSoftwareUpdateStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.SetMcuSleepTimerEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.SetUpdateStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ChipVersioning;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.GetFotaImageStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.GetFotaMetaDataStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.SetFotaPacketEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.fota.util.AssetManagerFileParser;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class FotaControllerImpl implements FotaController {

    /**
     * Bound for both whole-process restarts and per-packet resends; the counters are compared with
     * < so each allows two extra attempts.
     */
    private static final int MAX_RETRIES = 2;
    private final AssetManager assetManager;
    private final String mToolUniqueId;
    private final GattGateService gattGateService;
    private final Context context;
    /**
     * Hot stream fed by publishMetaData; subscribers only see replies published after they
     * subscribe.
     */
    private final PublishSubject<Pair<FotaPacketMetaData, ToolDevice>> fotaMetaDataNotificationsSubject = PublishSubject.create();
    private final ToolsStorageHolder toolStorage;
    /**
     * Built by prepareOtaFileNameForTool and stays null until setParsingVersion has run.
     */
    private String otaFileName;

    /**
     * Set from System.nanoTime() when a process starts, read by logTimeElapsedWithMessage.
     */
    private long startTime;

    /**
     * Packet size for outgoing packets: reset to 20 on start, chosen after the main header reply,
     * and possibly lowered again by an MTU status reply.
     */
    private int supportedMtu;
    /**
     * Index of the image node being sent, passed to the parser for every packet; advanced by
     * processNodeStatusResponse.
     */
    private int nodeIndex;
    /**
     * Number of image packets, computed in processMtuStatusResponse; it limits which failed image
     * packets are retried and is added to published image metadata.
     */
    private int packetsCount;

    private AssetManagerFileParser fileParser;
    /**
     * -1 means no image is loaded or the last load failed; loadOtaFile only reads the file again
     * in that case.
     */
    private int bytesRead = -1;
    /**
     * Both retry counters are reset only by initFotaProcess, so restarts triggered by errors keep
     * counting toward MAX_RETRIES.
     */
    private int fotaRestartProcessCounter;
    private int packetRestartProcessCounter;

    /**
     * Holds the image, software update and metadata streams; disableNotifications unsubscribes it
     * and sets it to null so the next start builds a new group.
     */
    private CompositeSubscription fotaNotificationsSubscription;
    /**
     * Only the most recent send is tracked here; each sendNextFotaPacket call overwrites it.
     */
    private Subscription sendingPacketSubscription;
    private ToolDevice device;
    private boolean sessionStarted;
    /**
     * Derived from the bootloader major version in setParsingVersion and handed to the parser on
     * every load.
     */
    private boolean isNewParsingVersion;

    public FotaControllerImpl(String toolId, GattGateService gattGateService, ToolsStorageHolder toolStorage, AssetManager assetManager, Context context) {
        this.mToolUniqueId = toolId;
        this.assetManager = assetManager;
        this.gattGateService = gattGateService;
        this.toolStorage = toolStorage;
        this.context = context;
        isNewParsingVersion = false;
    }

    private void cancelSendingPacketsSubscription() {
        if (sendingPacketSubscription != null) {
            sendingPacketSubscription.unsubscribe();
            sendingPacketSubscription = null;
        }
    }

    // type: 0 = hardware, 1 = bootloader, 2 = software version
    private boolean checkVersion(String currentVers, String fileVers, int type) {
        // Pattern.quote is needed because split takes a regex, and a bare "." would match every
        // character. Hardware needs equal major and minor parts, and bootloader needs an equal
        // major part. Software is true only when the file version is strictly newer. Each input
        // needs as many dotted parts as its case reads, and the software case needs numeric parts.
        String[] currentVersions = currentVers.split(Pattern.quote("."));
        String[] fileVersions = fileVers.split(Pattern.quote("."));
        switch (type) {
            case 0:
                return currentVersions[0].equals(fileVersions[0]) && currentVersions[1].equals(fileVersions[1]);
            case 1:
                return currentVersions[0].equals(fileVersions[0]);
            case 2:
                if (Integer.parseInt(currentVersions[0]) > Integer.parseInt(fileVersions[0])) {
                    return false;
                } else {
                    if (Integer.parseInt(currentVersions[0]) < Integer.parseInt(fileVersions[0])) {
                        return true;
                    } else {
                        if (Integer.parseInt(currentVersions[1]) < Integer.parseInt(fileVersions[1])) {
                            return true;
                        } else {
                            // Reached only when the majors are equal and the current minor is not
                            // lower. Example: 1.3.5 against file 1.3.7 gives true; 1.4.0 against
                            // 1.3.9 gives false because the minors differ; equal versions give
                            // false.
                            return currentVersions[1].equals(fileVersions[1]) && Integer.parseInt(currentVersions[2]) < Integer.parseInt(fileVersions[2]);
                        }
                    }
                }
        }
        // Any type other than 0, 1 or 2 counts as not matching.
        return false;
    }

    private void clearOtaFileFromMemory() {
        // Dropping the parser and marking bytesRead as -1 makes the next loadOtaFile build a new
        // parser and read the file again.
        fileParser = null;
        bytesRead = -1;
    }

    private Observable<ToolDevice> createObservableToInstallFirmware(final ToolDevice device) {
        // defer postpones building the endpoint and pushing its GATT tasks until subscription, so
        // each subscription sends a fresh request.
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call() {
                return sendInstallFirmwareObservable(device);
            }
        });
    }

    Observable<BooleanSetting> createObservableToResetMcuSleepTimer(final ToolDevice device) {
        // Deferred for the same reason: the sleep-timer write is only queued once someone
        // subscribes.
        return Observable.defer(new Func0<Observable<BooleanSetting>>() {
            @Override
            public Observable<BooleanSetting> call() {
                return fetchMcuSleepTimerResetObservable(device);
            }
        });
    }

    private void disableNotifications() {
        if (this.fotaNotificationsSubscription != null) {
            this.fotaNotificationsSubscription.unsubscribe();
            this.fotaNotificationsSubscription = null;
        }
    }

    private Subscription enableFotaImageNotifications() {
        // Listens for the device's image status notifications on the stored tool. Each non-null
        // one goes to processRequestFotaPacketMetaData, which answers image packet requests. It is
        // then republished with packetsCount filled in. An error restarts the whole process, and
        // completion (for example when not connected) tears down all three streams.
        return toolStorage.deviceRepository.query(mToolUniqueId)
                .flatMap(new Func1<ToolDevice, Observable<FotaPacketMetaData>>() {
                    @Override
                    public Observable<FotaPacketMetaData> call(ToolDevice toolDevice) {
                        return fetchFotaImageStatusObservable(toolDevice);
                    }
                }).subscribe(new Subscriber<FotaPacketMetaData>() {
                    @Override
                    public void onCompleted() {
                        disableNotifications();
                    }

                    @Override
                    public void onError(Throwable e) {
                        restartFotaProcess();
                    }

                    @Override
                    public void onNext(FotaPacketMetaData fotaPacketMetaData) {
                        if (fotaPacketMetaData != null) {
                            processRequestFotaPacketMetaData(fotaPacketMetaData);
                            FotaPacketMetaData metaDataWithCount = FotaPacketMetaData.builder()
                                    .setFrom(fotaPacketMetaData)
                                    .setImagePacketsCount(packetsCount)
                                    .build();
                            publishMetaData(metaDataWithCount);
                        }
                    }
                });
    }

    private Subscription enableFotaMetaDataNotifications() {

        // Subscribing here starts the handshake: the main header packet is sent and each status
        // reply from the device is fed into the response state machine. Unlike the other two
        // streams, an error here stops the process without a restart.
        return toolStorage.deviceRepository.query(mToolUniqueId)
                .flatMap(new Func1<ToolDevice, Observable<FotaPacketMetaData>>() {
                    @Override
                    public Observable<FotaPacketMetaData> call(ToolDevice toolDevice) {
                        return fetchFotaMetaDataNotificationsObservable(toolDevice);
                    }
                }).subscribe(new Subscriber<FotaPacketMetaData>() {
                    @Override
                    public void onCompleted() {
                        disableNotifications();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopFotaProcess();
                    }

                    @Override
                    public void onNext(FotaPacketMetaData fotaPacketMetaData) {
                        if (fotaPacketMetaData != null) {
                            // The reply is handled before it is published, so the next packet is
                            // already queued when subscribers see it.
                            processResponseAndPrepareNextPacket(fotaPacketMetaData);
                            publishMetaData(fotaPacketMetaData);
                        }
                    }
                });
    }

    private Subscription enableSoftwareUpdateNotifications() {
        // Each software update status notification is written into the stored tool record by
        // updateTool; an error restarts the process.
        return toolStorage.deviceRepository.query(mToolUniqueId)
                .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                    @Override
                    public Observable<ToolDevice> call(ToolDevice toolDevice) {
                        return getSoftwareUpdateStatusObservable(toolDevice);
                    }
                }).subscribe(new Subscriber<ToolDevice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        restartFotaProcess();
                    }

                    @Override
                    public void onNext(ToolDevice toolDevice) {
                        updateTool(toolDevice);
                    }
                });
    }

    Observable<FotaPacketMetaData> getFotaInitialMetaData() {
        // Resetting nodeIndex makes the parser start from the first node. The request is a main
        // header (packet type 1, data type 0), packet number 1, with an MTU of 17.
        nodeIndex = 0;
        FotaPacketMetaData.Builder builder = FotaPacketMetaData.builder();
        builder.setPacketType(1)
                .setDataType(0)
                .setMtuSize(17)
                .setPacketNumber(1);
        FotaPacketMetaData packetMetaData = builder.build();
        return Observable.just(packetMetaData);
    }

    Observable<FotaPacket> getFotaPacketForMetaData(FotaPacketMetaData metaData) {
        // fileParser must be loaded here: Observable.just evaluates the parser call as soon as
        // this method runs, not at subscription.
        return Observable.just(fileParser.getFotaPacketForMetaData(metaData, nodeIndex));
    }

    // Fills the update status message field by field, ending with the target software version
    private ExportSettings getMessageForInstallingFirmware(ToolDevice tooldevice) {
        // Fills the generated protobuf-lite message directly. copyOnWrite makes the builder's
        // instance writable before each field is set. The bitField0_ bits 1, 2 and 4 mark mode
        // (2), level (1) and data as present.
        ExportSettingsBuilder builder = (ExportSettingsBuilder) ExportSettings.DEFAULT_INSTANCE.newBuilderForType();
        builder.copyOnWrite();
        ExportSettings message = (ExportSettings) builder.instance;
        message.bitField0_ |= 1;
        message.mode_ = 2;
        builder.copyOnWrite();
        message = (ExportSettings) builder.instance;
        message.bitField0_ |= 2;
        message.level_ = 1;
        // The version written is the target version from the tool's stored software update status,
        // encoded by VersionCoder.
        ByteString versionAsByteString = VersionCoder.getVersionAsByteString(tooldevice.softUpdateStatus.mSoftVersion);
        builder.copyOnWrite();
        message = (ExportSettings) builder.instance;
        // rejects a null version
        versionAsByteString.getClass();
        message.bitField0_ |= 4;
        message.data_ = versionAsByteString;
        return (ExportSettings) builder.build();
    }

    private int getNegotiatedMtuAtBleLevel() {
        // Subtracts the 3-byte ATT header from the negotiated MTU to get the usable payload; for
        // example, 23 gives 20 and 185 gives 182.
        return gattGateService.getSupportedMtu() - 3;
    }

    private boolean getSkipVersionFlag() {
        // Testing preference; when unset it is false and version checks run normally.
        SharedPreferences sp = context.getSharedPreferences("TESTING", Context.MODE_PRIVATE);
        return sp.getBoolean("key_fota_version_check", false);
    }

    private int getUserDefinedMtu() {
        SharedPreferences sp = context.getSharedPreferences("TESTING", Context.MODE_PRIVATE);
        // -1 means no user value; processMainHeaderResponse treats anything below 20 as unset.
        return sp.getInt("key_user_mtu", -1);
    }

    private static Boolean isPacketPayloadValid(final FotaPacket packet) {
        // A null payload is logged as a corrupt file and an empty one as having no packets for
        // that data type. Only a non-empty payload passes the filters that use this, so nothing is
        // sent in the other cases.
        if (packet.getPayload() == null) {
            Timber.e("OTA file may be corrupted");
        }
        if (packet.getPayload() != null && packet.getPayload().length == 0) {
            Timber.e("There are no packets for Data Type %d", packet.getFotaMetadata().getDataType());
        }
        return packet.getPayload() != null && packet.getPayload().length > 0;
    }

    Observable<FotaPacketMetaData> fetchFotaImageStatusObservable(ToolDevice toolDevice) {
        // With Bluetooth off it returns the observable from
        // FloodlightUtils.bluetoothDisabledObservable(); when disconnected it completes empty,
        // which ends all notification streams via onCompleted.
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        final GattEndpoint<FotaPacketMetaData> endpoint = new GetFotaImageStatusEndpoint(toolDevice);
        // The GATT tasks are queued as soon as this method runs, before anyone subscribes to the
        // data observable.
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    private Observable<FotaPacketMetaData> fetchFotaMetaDataNotificationsObservable(final ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        // Builds the first packet from the initial metadata and the parser, and drops it if its
        // payload is empty. It then sends it through the metadata status endpoint, whose
        // notifications drive the handshake.
        return getFotaInitialMetaData()
                .flatMap(new Func1<FotaPacketMetaData, Observable<FotaPacket>>() {
                    @Override
                    public Observable<FotaPacket> call(FotaPacketMetaData metaData) {
                        return getFotaPacketForMetaData(metaData);
                    }
                })
                .filter(new Func1<FotaPacket, Boolean>() {
                    @Override
                    public Boolean call(FotaPacket fotaPacket) {
                        return isPacketPayloadValid(fotaPacket);
                    }
                })
                .flatMap(new Func1<FotaPacket, Observable<FotaPacketMetaData>>() {
                    @Override
                    public Observable<FotaPacketMetaData> call(FotaPacket fotaPacket) {
                        return fetchFotaMetaDataStatusObservable(toolDevice, fotaPacket);
                    }
                });
    }

    /**
     * No Bluetooth or connection checks here; callers do them first.
     */
    Observable<FotaPacketMetaData> fetchFotaMetaDataStatusObservable(ToolDevice toolDevice, FotaPacket fotaPacket) {
        final GattEndpoint<FotaPacketMetaData> endpoint = new GetFotaMetaDataStatusEndpoint(toolDevice, fotaPacket);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    Observable<BooleanSetting> fetchMcuSleepTimerResetObservable(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            // Unlike the fetch methods that complete empty, a disconnected device here gives a
            // DeviceNotConnectedException error.
            return Observable.error(new DeviceNotConnectedException());
        }

        final GattEndpoint<BooleanSetting> endpoint = new SetMcuSleepTimerEndPoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    Observable<ToolDevice> getSoftwareUpdateStatusObservable(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            return Observable.empty();
        }

        final GattEndpoint<ToolDevice> endpoint = new GetSoftwareUpdateStatusEndpoint(toolDevice);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    Observable<ToolDevice> installFirmwareWithSleepTimerObservable(final ToolDevice toolDevice) {
        // For tools that support it, the MCU sleep timer is reset first, and the install starts
        // once per BooleanSetting emitted; if none is emitted the install is never started.
        if (toolDevice.hasMcuSleepTimerSupport()) {
            return createObservableToResetMcuSleepTimer(toolDevice).flatMap(new Func1<BooleanSetting, Observable<ToolDevice>>() {
                @Override
                public Observable<ToolDevice> call(BooleanSetting booleanSetting) {
                    return launchFirmwareInstallForTool(toolDevice);
                }
            });
        } else {
            return launchFirmwareInstallForTool(toolDevice);
        }
    }

    private void loadOtaFile() {
        // Creates the parser once and updates its parsing version on every call. It reads the file
        // only when nothing is loaded yet. IOException and IllegalArgumentException are logged and
        // leave bytesRead at -1, which callers check; other exceptions propagate.
        Exception msgWrapper = null;
        try {
            if (fileParser == null) {
                fileParser = new AssetManagerFileParser();
            }
            fileParser.setParsingVersion(isNewParsingVersion);
            // Skipping the read when bytes are already present lets startProcess reuse the image
            // loaded by isToolFirmwareOld.
            if (bytesRead == -1 || fileParser.getOtaBytes() == null) {
                bytesRead = fileParser.loadOtaSource(assetManager, context, otaFileName);
            }
        } catch (IOException e) {
            msgWrapper = e;
        } catch (IllegalArgumentException e) {
            msgWrapper = e;
        }

        if (msgWrapper != null) {
            bytesRead = -1;
            Timber.e(msgWrapper, "Couldn't read bytes from file: %s", otaFileName);
        }
    }

    private void logResponseMetaData(FotaPacketMetaData metaData) {
        Timber.v(mToolUniqueId + " CHAR1_RESPONSE: " + "packet type %d, data type %d, response type %d, error code %d", metaData.getPacketType(), metaData.getDataType(), metaData.getResponseType(), metaData.getErrorCode());
    }

    private void logTimeElapsedWithMessage(String message) {
        long endTime = System.nanoTime();
        // Converts the elapsed time to whole seconds, truncating; the message needs a numeric
        // placeholder for it.
        long totalTime = TimeUnit.NANOSECONDS.toSeconds(endTime - startTime);
        Timber.v(message, totalTime);
    }

    private void processImageStatusResponse(FotaPacketMetaData metaData) {
        // Response type 1 on the image status ends the process.
        if (metaData.getResponseType() == 1) {
            stopFotaProcess();
        }
    }

    private void processImagePacketRequest(FotaPacketMetaData metaData) {
        // Sends the requested packet again with the current MTU, keeping the device's packet
        // number and data type.
        sendNextFotaPacket(FotaPacketMetaData.builder().setFrom(metaData).setMtuSize(supportedMtu).build());
    }

    private FotaPacketMetaData processMainHeaderResponse(FotaPacketMetaData metaData) {
        // On acceptance the MTU is chosen: a user value is used only within 20 and the negotiated
        // payload, otherwise min(255, negotiated payload). Example: payload 182 with no user value
        // gives 182; payload 514 gives 255; user 100 with payload 182 gives 100. The next request
        // is the MTU packet (data type 13).
        if (metaData.getResponseType() == 0) {
            int userDefinedMtu = getUserDefinedMtu();
            if (userDefinedMtu < 20 || userDefinedMtu > getNegotiatedMtuAtBleLevel()) {
                supportedMtu = Math.min(255, getNegotiatedMtuAtBleLevel());
            } else {
                supportedMtu = userDefinedMtu;
            }

            FotaPacketMetaData.Builder builder = FotaPacketMetaData.builder();
            builder.setFrom(metaData)
                    .setPacketType(1)
                    .setDataType(13)
                    .setMtuSize(supportedMtu)
                    .setPacketNumber(1);
            return builder.build();
        } else if (metaData.getErrorCode() == 1) {
            // With error code 1 the reply metadata is passed back unchanged as the next request.
            // Any other error stops the process, and null means nothing is sent.
            return metaData;
        } else {
            stopFotaProcess();
            return null;
        }
    }

    private FotaPacketMetaData processMtuStatusResponse(FotaPacketMetaData metaData) {
        int dataType;

        // On acceptance the device's MTU is adopted and the next request is sub-header packet 1.
        // Each image packet carries MTU minus 2 bytes, so packetsCount is rounded up. Example:
        // 1000 bytes at MTU 20 gives 18 per packet, 1000/18 = 55 with remainder 10, so 56 packets.
        if (metaData.getResponseType() == 0) {
            dataType = 1;
            supportedMtu = metaData.getMtuSize();
            int dataLen = fileParser.getImageSizeCount();
            // number of packets for the image, rounded up
            packetsCount = dataLen / (supportedMtu - 2);

            if (dataLen % (supportedMtu - 2) != 0) {
                packetsCount++;
            }
        } else if (metaData.getErrorCode() == 16) {
            dataType = 13;
            supportedMtu = metaData.getMtuSize() > supportedMtu ? 20 : metaData.getMtuSize();
        } else {
            stopFotaProcess();
            return null;
        }

        FotaPacketMetaData.Builder builder = FotaPacketMetaData.builder();
        builder.setFrom(metaData)
                .setPacketType(1)
                .setDataType(dataType)
                .setMtuSize(supportedMtu)
                .setPacketNumber(1);
        return builder.build();
    }

    private FotaPacketMetaData processNodeStatusResponse(FotaPacketMetaData metaData) {
        if (metaData.getResponseType() == 0) {
            int numberOfNodes = fileParser.getNumberOfNodes();
            // Pre-increment moves to the next node before the comparison. Example with 2 nodes:
            // after node 0, index 1 < 2 sends sub-header packet 1 for node 1; after node 1, index
            // 2 ends with null and nothing further is sent here.
            if (++nodeIndex < numberOfNodes) {
                FotaPacketMetaData.Builder builder = FotaPacketMetaData.builder();
                builder.setFrom(metaData)
                        .setPacketType(1)
                        .setDataType(1)
                        .setMtuSize(supportedMtu)
                        .setPacketNumber(1);
                return builder.build();
            }
        } else {
            stopFotaProcess();
        }
        return null;
    }

    private void processRequestFotaPacketMetaData(FotaPacketMetaData metaData) {
        // Packet types 2 and 3 are ignored. Packet numbers below 1 are logged and dropped, and
        // only data type 16 image packet requests are answered.
        if (metaData.getPacketType() != 2 && metaData.getPacketType() != 3) {
            if (metaData.getPacketNumber() < 1) {
                Timber.e("PacketNumber needs to be greater than 1: %d", metaData.getPacketNumber());
                return;
            }

            if (metaData.getDataType() == 16) {
                processImagePacketRequest(metaData);
            }
        }
    }

    private void processRejectedFrame(FotaPacketMetaData metaData) {
        // Error codes 1, 33 and 16 trigger a bounded restart of the whole process; any other code
        // stops it.
        if (metaData.getErrorCode() != 1 &&
                metaData.getErrorCode() != 33 &&
                metaData.getErrorCode() != 16) {
            stopFotaProcess();
        } else {
            restartFotaProcess();
        }
    }

    private void processResponseAndPrepareNextPacket(FotaPacketMetaData metaData) {
        FotaPacketMetaData nextMetaData = null;

        // Response type 2 marks a rejected frame. Otherwise the data type selects the handler: 0
        // main header, 1 sub-header, 13 MTU status, 14 node status, 15 image status; other data
        // types are ignored.
        if (metaData.getResponseType() == 2) {
            processRejectedFrame(metaData);
        } else {
            switch (metaData.getDataType()) {
                case 0:
                    nextMetaData = processMainHeaderResponse(metaData);
                    break;

                case 1:
                    nextMetaData = processSubHeaderResponse(metaData);
                    break;

                case 13:
                    nextMetaData = processMtuStatusResponse(metaData);
                    break;

                case 15:
                    processImageStatusResponse(metaData);
                    break;

                case 14:
                    nextMetaData = processNodeStatusResponse(metaData);
                    break;
            }
        }

        // Handlers return null when they stopped the process or have nothing more to send.
        if (nextMetaData != null) {
            sendNextFotaPacket(nextMetaData);
        }
    }

    private FotaPacketMetaData processSubHeaderResponse(FotaPacketMetaData metaData) {
        final int packetNumber;
        // Acceptance asks for the next packet number and error 1 resends the same one. Example:
        // accepted packet 3 leads to a request for packet 4 with data type 1 and the current MTU.
        if (metaData.getResponseType() == 0) {
            packetNumber = metaData.getPacketNumber() + 1;
        } else {
            if (metaData.getErrorCode() == 1) {
                packetNumber = metaData.getPacketNumber();
            } else {
                stopFotaProcess();
                return null;
            }
        }
        FotaPacketMetaData.Builder builder = FotaPacketMetaData.builder();
        builder.setFrom(metaData)
                .setPacketType(1)
                .setDataType(1)
                .setMtuSize(supportedMtu)
                .setPacketNumber(packetNumber);
        return builder.build();
    }

    private void publishMetaData(FotaPacketMetaData metaData) {
        // Pairs the reply with the current stored tool. Because Observable.just emits one item,
        // zip yields at most one pair. Errors are swallowed, and the subscription is not kept.
        final Observable<FotaPacketMetaData> metaDataObservable = Observable.just(metaData);
        metaDataObservable.zipWith(toolStorage.deviceRepository.query(mToolUniqueId), new Func2<FotaPacketMetaData, ToolDevice, Pair<FotaPacketMetaData, ToolDevice>>() {
            @Override
            public Pair<FotaPacketMetaData, ToolDevice> call(FotaPacketMetaData fotaPacketMetaData, ToolDevice toolDevice) {
                return new Pair<>(fotaPacketMetaData, toolDevice);
            }
        }).subscribe(new Subscriber<Pair<FotaPacketMetaData, ToolDevice>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Pair<FotaPacketMetaData, ToolDevice> fotaPacketMetaDataToolDevicePair) {
                fotaMetaDataNotificationsSubject.onNext(fotaPacketMetaDataToolDevicePair);
            }
        });
    }

    private void resetMcuSleepTimer() {
        // Fire-and-forget: only tools with sleep timer support get the reset, and its outcome is
        // only logged.
        toolStorage.deviceRepository.query(mToolUniqueId)
                .filter(new Func1<ToolDevice, Boolean>() {
                    @Override
                    public Boolean call(ToolDevice toolDevice) {
                        return toolDevice.hasMcuSleepTimerSupport();
                    }
                })
                .flatMap(new Func1<ToolDevice, Observable<BooleanSetting>>() {
                    @Override
                    public Observable<BooleanSetting> call(ToolDevice toolDevice) {

                        return createObservableToResetMcuSleepTimer(toolDevice);
                    }
                }).subscribe(new Subscriber<BooleanSetting>() {
                    @Override
                    public void onCompleted() {
                        Timber.v("***ble Reset Mcu Timer Sleep Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.v("***ble Reset Mcu Timer Sleep Error");
                    }

                    @Override
                    public void onNext(BooleanSetting booleanSetting) {

                    }
                });
    }

    private void restartFotaProcess() {
        // Stops first so streams and the loaded file are cleared, then starts again up to
        // MAX_RETRIES times; beyond that the process stays stopped.
        stopFotaProcess();
        if (fotaRestartProcessCounter < MAX_RETRIES) {
            startProcess();
            fotaRestartProcessCounter++;
        }
    }

    private void retryPacketMetaData(FotaPacketMetaData packetMetaData) {
        // The counter is not reset per packet, so it bounds resends across the whole session; past
        // the bound it escalates to a full restart.
        if (packetRestartProcessCounter < MAX_RETRIES) {
            packetRestartProcessCounter++;
            sendNextFotaPacket(packetMetaData);
        } else {
            restartFotaProcess();
        }
    }

    private void sendNextFotaPacket(final FotaPacketMetaData packetMetaData) {
        // Looks up the stored tool, builds the packet for this metadata and writes it. A
        // successful write does nothing here; the device's reply arrives on the metadata stream
        // instead.
        sendingPacketSubscription = toolStorage.deviceRepository.query(mToolUniqueId)
                .flatMap(new Func1<ToolDevice, Observable<FotaPacketMetaData>>() {
                    @Override
                    public Observable<FotaPacketMetaData> call(ToolDevice tool) {
                        return sendNextPacketForToolObservable(packetMetaData, tool);
                    }
                }).subscribe(new Subscriber<FotaPacketMetaData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(mToolUniqueId + " PACKET_NUMBER %d with data type %d failed due to error %s", packetMetaData.getPacketNumber(), packetMetaData.getDataType(), throwable.getMessage());
                        // Image data packets (type 16) are retried only while the packet number is
                        // below packetsCount; a failure at or past that count is only logged.
                        // Other packet types are always retried.
                        if (packetMetaData.getDataType() == 16) {
                            if (packetMetaData.getPacketNumber() < packetsCount) {
                                retryPacketMetaData(packetMetaData);
                            }
                        } else {
                            retryPacketMetaData(packetMetaData);
                        }
                    }

                    @Override
                    public void onNext(FotaPacketMetaData fotaPacketMetaData) {

                    }
                });
    }

    private void startProcess() {
        // The sleep timer is reset and node index and MTU go back to their defaults before the
        // image is loaded. Streams are opened only if loading worked.
        resetMcuSleepTimer();
        nodeIndex = 0;
        supportedMtu = 20;
        loadOtaFile();

        if (bytesRead != -1) {
            startTime = System.nanoTime();
            if (fotaNotificationsSubscription == null) {
                fotaNotificationsSubscription = new CompositeSubscription();
            }
            // The hasSubscriptions check keeps repeated starts from opening duplicate streams. The
            // metadata stream is added last, and its subscription sends the first packet.
            if (!fotaNotificationsSubscription.hasSubscriptions()) {
                fotaNotificationsSubscription.add(enableFotaImageNotifications());
                fotaNotificationsSubscription.add(enableSoftwareUpdateNotifications());
                fotaNotificationsSubscription.add(enableFotaMetaDataNotifications());
            }
        }
    }

    Observable<ToolDevice> sendInstallFirmwareObservable(ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!gattGateService.isConnected()) {
            return Observable.error(new DeviceNotConnectedException());
        }

        final ExportSettings exportedSettings = getMessageForInstallingFirmware(toolDevice);
        // The analytics event is recorded when the write is queued, before its result is known.
        trackFirmwareInstallForTool(toolDevice);
        final GattEndpoint<ToolDevice> endpoint = new SetUpdateStatusEndpoint(toolDevice, exportedSettings);
        gattGateService.pushTasks(endpoint.getTasks());

        return endpoint.getDataObservable();
    }

    private Observable<FotaPacketMetaData> sendNextPacketForToolObservable(FotaPacketMetaData packetMetaData, final ToolDevice toolDevice) {
        if (!gattGateService.isBluetoothEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }

        if (!gattGateService.isConnected()) {
            // When disconnected the send completes empty, so sendNextFotaPacket's error path and
            // its retries are not reached.
            return Observable.empty();
        }
        return getFotaPacketForMetaData(packetMetaData)
                .filter(new Func1<FotaPacket, Boolean>() {
                    @Override
                    public Boolean call(FotaPacket fotaPacket) {
                        return isPacketPayloadValid(fotaPacket);
                    }
                })
                .flatMap(new Func1<FotaPacket, Observable<FotaPacketMetaData>>() {
                    @Override
                    public Observable<FotaPacketMetaData> call(final FotaPacket otaPacket) {
                        return sendFotaPacketEndpointObservable(toolDevice, otaPacket);
                    }
                });
    }

    Observable<FotaPacketMetaData> sendFotaPacketEndpointObservable(ToolDevice toolDevice, FotaPacket otaPacket) {
        final GattEndpoint<FotaPacketMetaData> endpoint = new SetFotaPacketEndpoint(toolDevice, otaPacket);
        gattGateService.pushTasks(endpoint.getTasks());
        return endpoint.getDataObservable();
    }

    Observable<ToolDevice> stopFotaAndEmitDeviceObservable(ToolDevice toolDevice, ToolDevice installedDevice) {
        // Runs when the install write returns a device, and emits the first argument.
        stopFotaProcess();
        return Observable.just(toolDevice);
    }

    Observable<ToolDevice> updateToolRecordObservable(final ToolDevice toolDevice, final ToolDevice tool) {
        // Copies the stored tool and replaces only its software update status with the one
        // received from the device.
        final ToolDevice updatedTool = ToolDevice.builder(tool.toolType)
                .setFrom(tool)
                .setSoftwareUpdateStatus(toolDevice.softUpdateStatus)
                .build();
        return toolStorage.deviceRepository.update(updatedTool);
    }

    private void prepareOtaFileNameForTool() {
        // Name format is variant_hardwareMajor.hardwareMinor_bootloaderMajor. Example: hardware
        // 2.1.0 and bootloader 3.0 give variant + "_2.1_3". device must be set, and hardware needs
        // at least two dotted parts.
        final String hardware = device.hardwareVersion;
        String[] hardwareVersion = hardware.split(Pattern.quote("."));

        final String bootLoaderVers = device.bootloaderVersion;
        String[] bootloaderVersion = bootLoaderVers.split(Pattern.quote("."));

        otaFileName = device.bleModuleVariant + "_" +
                hardwareVersion[0] + "." + hardwareVersion[1]
                + "_" + bootloaderVersion[0];
        Timber.i("Ota file name %s", otaFileName);
    }

    private void trackFirmwareInstallForTool(ToolDevice toolDevice) {
        // Sends an analytics event with the helper's default tool data plus the target version.
        final Map<String, Object> variables = TealiumHelper.getDefaultDataToTrack(toolDevice);
        variables.put("version", toolDevice.softUpdateStatus.mSoftVersion);
        TealiumHelper.trackEvent("installFirmware", variables);
    }

    private void updateTool(final ToolDevice toolDevice) {
        // Fire-and-forget write of the received status into the stored record.
        toolStorage.deviceRepository.query(mToolUniqueId).flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call(ToolDevice tool) {
                return updateToolRecordObservable(toolDevice, tool);
            }
        }).subscribe();
    }

    public boolean checkIfOtaFileExistsForSoftwareVersion(String softwareVersion) {
        // When the testing flag is on this always reports no file, while isToolFirmwareOld reports
        // old firmware.
        if (getSkipVersionFlag()) {
            return false;
        }

        String[] version = softwareVersion.split(Pattern.quote("."));
        StringBuilder filename = new StringBuilder();
        // Single-digit parts are zero-padded and joined without dots; for example, 1.2.10 becomes
        // 010210.
        for (String ver : version) {
            if (ver.length() == 1) {
                ver = "0" + ver;
            }
            filename.append(ver);
        }

        return AssetManagerFileParser.checkIfFileExists(assetManager, context, filename.toString());
    }

    @Override
    public void initFotaProcess() {
        // The only place the retry counters are reset, so each external start gets a fresh retry
        // budget.
        fotaRestartProcessCounter = 0;
        packetRestartProcessCounter = 0;
        startProcess();
    }

    @Override
    public Observable<ToolDevice> installFirmware() {
        // Reads the stored tool, then resets the sleep timer if supported, writes the install
        // status message and finally stops the FOTA process.
        return this.toolStorage.deviceRepository.query(mToolUniqueId)
                .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                    @Override
                    public Observable<ToolDevice> call(final ToolDevice toolDevice) {
                        return installFirmwareWithSleepTimerObservable(toolDevice);
                    }
                });
    }

    public boolean isSessionStarted() {
        return this.sessionStarted;
    }

    public boolean isToolFirmwareOld(ToolDevice toolDevice) {
        // The testing flag forces an update regardless of versions.
        if (getSkipVersionFlag()) {
            return true;
        }
        // otaFileName is only set by setParsingVersion, so without that call this always answers
        // false.
        if (TextUtils.isEmpty(otaFileName)) {
            return false;
        }

        boolean isOldFirmware;

        loadOtaFile();

        if (bytesRead != -1 && fileParser.getOtaBytes() != null) {
            boolean bootloader = checkVersion(toolDevice.bootloaderVersion, fileParser.getVersion(1), 1);
            boolean hardware = checkVersion(toolDevice.hardwareVersion, fileParser.getVersion(0), 0);
            boolean software = checkVersion(toolDevice.softwareVersion, fileParser.getVersion(2), 2);
            // Old firmware means bootloader major and hardware major.minor match the file and the
            // file's software is newer. When true the loaded image stays in memory for
            // startProcess; otherwise it is dropped.
            isOldFirmware = bootloader && hardware && software;
            if (!isOldFirmware) {
                clearOtaFileFromMemory();
            }
        } else {
            isOldFirmware = false;
        }
        return isOldFirmware;
    }

    public Observable<ToolDevice> launchFirmwareInstallForTool(final ToolDevice toolDevice) {
        // Each device emitted by the deferred install write stops the FOTA process before it is
        // passed on.
        return createObservableToInstallFirmware(toolDevice).flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call(ToolDevice updatedDevice) {
                return stopFotaAndEmitDeviceObservable(toolDevice, updatedDevice);
            }
        });
    }

    @Override
    public Observable<Pair<FotaPacketMetaData, ToolDevice>> requestFotaUpdates() {
        // asObservable hides the subject so subscribers cannot push events into it.
        return fotaMetaDataNotificationsSubject.asObservable();
    }

    public void setParsingVersion(ToolDevice toolDevice) {
        // Stores the device used for the file name. A bootloader major at or above
        // ChipVersioning.NEW_BOOTLOADER_VERSION_MAJOR selects the new parsing. An empty bootloader
        // version leaves the previous flag untouched.
        this.device = toolDevice;
        String fotaVersion = toolDevice.bootloaderVersion;
        if (!TextUtils.isEmpty(fotaVersion)) {
            String[] fotaVersionArray = fotaVersion.split(Pattern.quote("."));
            if (!TextUtils.isEmpty(fotaVersionArray[0])) {
                int major = Integer.parseInt(fotaVersionArray[0]);
                isNewParsingVersion = major >= ChipVersioning.NEW_BOOTLOADER_VERSION_MAJOR;
            } else {
                isNewParsingVersion = false;
            }
        }
        // Called last so the file name is built from the device just stored.
        prepareOtaFileNameForTool();
    }

    public void setSessionStarted(boolean started) {
        this.sessionStarted = started;
    }

    @Override
    public void stopFotaProcess() {
        // Cancels the pending send, ends all notification streams and drops the image; retry
        // counters are left as they are so restarts keep counting.
        cancelSendingPacketsSubscription();
        disableNotifications();
        clearOtaFileFromMemory();
    }
}
