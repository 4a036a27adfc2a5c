/*
 * Drives whole tool flows through ToolsAPI against a `ToolStandIn` tool that `StandInBleDevice`
 * advertises over a simulated Bluetooth link. Every test first uses findSaveAndConnect to scan,
 * save, get a controller and connect, then reads, writes or authorizes. All timing runs on
 * Robolectric's main looper, so nothing advances until `idle` moves its clock. The `watch` and
 * `last` helpers pair up: a test subscribes before it triggers an event, then reads the newest
 * value after a short idle. The last two tests also build `.ota` files by hand with otaFile, to
 * check the file parser and a firmware transfer.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import app.proto.FlagMessage;
import app.proto.FlagMessageBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.fota.util.AssetManagerFileParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;

import devices.DeviceSdk;
import devices.StandInBleDevice;
import devices.ToolStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;

/** Tools as the app drives them through ToolsAPI, against a stand-in tool of each generation. */
@RunWith(RobolectricTestRunner.class)
public class ToolControlTest {

    /**
     * The application context; the firmware test also uses it for its external files folder and
     * shared preferences.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The app start with Bluetooth LE, on a fresh device SDK. */
    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
        // Timeouts and delays of the SDK run on the main looper's clock, so idling the looper lets them pass.
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
    }

    @After
    public void resetSchedulers() {
        // Puts the RxJava hooks back, so the main-thread computation scheduler set in setup does
        // not carry over into other test classes.
        RxJavaHooks.reset();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the next `millis` of the looper's clock; with the
        // computation hook in place, SDK timeouts and delays only elapse here.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static <T> TestSubscriber<T> watch(Observable<T> observable) {
        // Subscribes at once, so values emitted before the next idle are kept; a test must
        // therefore watch before it triggers what it waits for.
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        return subscriber;
    }

    private static <T> T last(TestSubscriber<T> subscriber) {
        // The 100 ms idle lets pending work emit first; with no value at all, `get(-1)` throws and
        // the test fails there.
        idle(100);
        subscriber.assertNoErrors();
        List<T> values = subscriber.getOnNextEvents();
        return values.get(values.size() - 1);
    }

    /** Scan finds the advertising tool; the app saves it (as the add screen does), gets its controller and connects. */
    private ToolController findSaveAndConnect(StandInBleDevice device, ToolType expectedType) {
        // The scan is watched before the device advertises, so the advertisement is not missed.
        TestSubscriber<ToolDevice> found = watch(ToolsAPI.requestUnknownDevices());
        idle(100);
        device.advertise();
        idle(100);
        // Takes the first device the scan reported; the type check below tells whether the
        // advertisement was recognised.
        ToolDevice scanned = found.getOnNextEvents().get(0);
        assertEquals(expectedType, scanned.toolType);
        // The save is watched but not inspected; the idle lets it finish before the controller is
        // asked for by the tool's unique id.
        watch(ToolSelectDevicePresenter.addToolDevice(scanned));
        idle(100);
        ToolController controller = last(watch(ToolsAPI.getDeviceController(scanned.toolUniqueId)));
        controller.connect(true, false);
        // One second of looper time for the connection to complete.
        idle(1000);
        // Both ends must report the link, not only the controller.
        assertTrue(device.isConnected() && controller.isConnected());
        return controller;
    }

    /** Gen1 (COMO 1.1): features, info and alerts come from the tool's frames; an applied feature lands in the tool. */
    @Test
    public void gen1ToolReadsFeaturesInfoAlertsAndAppliesFeature() {
        ToolStandIn tool = new ToolStandIn(1, "3601JG0100", new byte[]{1, 2, 3, 4, 5, 6});
        // Each entry in `objects` is the tool's answer for one command type; they come back below
        // as feature values 1 and 10.
        tool.objects.put(CommandType.KICKBACK, new byte[]{1});
        tool.objects.put(CommandType.LED_AFTERGLOW_DURATION, new byte[]{10});
        // These log entries should come back as 30000 ms of motor runtime (300 × 100 ms, as
        // ToolLogParserTest traces) and as 7 ERC activations.
        tool.log.put(0x1A, 300);
        tool.log.put(0x1E, 7);
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:10:01", tool);
        ToolController controller = findSaveAndConnect(device, ToolType.GSR_18V_85_C);

        TestSubscriber<ToolFeatures> features = watch(controller.requestFeatures());
        // Seven seconds of looper time let the whole feature read finish before the last emitted
        // value is taken.
        idle(7000);
        assertEquals(1, last(features).getFeature(FeatureType.KICK_BACK_CONTROL).getValue());
        assertEquals(10, last(features).getFeature(FeatureType.LED_AFTERGLOW).getValue());

        TestSubscriber<ToolInfo> info = watch(controller.requestInfo());
        idle(7000);
        // Collects the info items by type; if a type appeared twice, the later value would win.
        Map<InfoType, Object> values = new HashMap<>();
        for (InfoItem<?> item : last(info).infoItems) {
            values.put(item.getType(), item.getValue());
        }
        assertEquals(30000L, values.get(InfoType.TOTAL_MOTOR_RUNTIME));
        assertEquals(7, values.get(InfoType.NUMBER_OF_ERC_ACTIVATIONS));

        // Applying writes the new value into the tool's KICKBACK object and emits the features
        // again, now showing 0.
        TestSubscriber<ToolFeatures> applied = watch(controller.applyFeature(new KickBackControlFeature(0)));
        idle(7000);
        assertArrayEquals(new byte[]{0}, tool.objects.get(CommandType.KICKBACK));
        assertEquals(0, last(applied).getFeature(FeatureType.KICK_BACK_CONTROL).getValue());

        // Alerts are watched before the tool reports its status, so the resulting alert list is
        // seen.
        TestSubscriber<List<ToolAlert>> alerts = watch(ToolsAPI.requestToolAlerts(null));
        tool.reportStatus(device, new byte[]{(byte) 0x80});
        idle(1000);
        assertTrue(last(alerts).stream().anyMatch(a -> a.type == ToolAlertType.BATTERY_LOW_WARNING));
    }

    /** A COMO 2 tool that runs software, bootloader and hardware 1.0.x. */
    private static ToolStandIn gen2Tool() {
        // Starts from the preset impact wrench and adds a soft-start flag that is switched on.
        ToolStandIn tool = ToolStandIn.como2ImpactWrench();
        FlagMessageBuilder softStart = (FlagMessageBuilder) FlagMessage.DEFAULT_INSTANCE.newBuilderForType();
        // Gives the builder its own instance before its fields are set directly, so the shared
        // default instance is not changed; the set bit marks the field as present.
        softStart.copyOnWrite();
        ((FlagMessage) softStart.instance).bitField0_ |= 1;
        ((FlagMessage) softStart.instance).enabled_ = true;
        // Stored under the soft-start message type, so reading features returns soft start
        // enabled.
        tool.messages.put(StpCommandType.MESSAGE_SOFT_START, softStart.build());
        return tool;
    }

    /** Gen2 (STP): after identification the app asks for a token, the user confirms on the tool, the app may adjust settings; the mode library of its category is kept. */
    @Test
    public void gen2ToolAuthorizesAppAndKeepsModeLibrary() {
        ToolStandIn tool = gen2Tool();
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:20:01", tool);
        ToolControllerGen2 controller = (ToolControllerGen2) findSaveAndConnect(device, ToolType.GDS_18V_330_HC);
        // Extra looper time after connecting, so identification completes before the saved device
        // is read.
        idle(3000);
        String toolId = ToolStandIn.como2UniqueId(tool);
        // The saved device carries the software version the tool reported during identification.
        assertEquals("1.0.3", last(watch(ToolsAPI.readDevice(toolId))).softwareVersion);

        // The tool confirms by default here, so exactly one token is granted and the saved device
        // records write permission.
        watch(controller.authorizeAppToAdjustSettings());
        idle(3000);
        assertEquals(1, tool.grantedTokens.size());
        ToolDevice authorized = last(watch(ToolsAPI.readDevice(toolId)));
        assertTrue(authorized.isAppAuthorizedToWriteOnThisTool());

        TestSubscriber<ToolFeatures> features = watch(((ToolController) controller).requestFeatures());
        idle(10000);
        // Soft start reads as enabled because gen2Tool seeded it that way.
        assertEquals(true, last(features).getFeature(FeatureType.SOFT_START).getValue());
        watch(((ToolController) controller).applyFeature(new SoftStartFeature(false)));
        idle(3000);
        // Applying the disabled feature replaces the flag message held by the tool.
        assertFalse(((FlagMessage) tool.messages.get(StpCommandType.MESSAGE_SOFT_START)).enabled_);

        // Here alerts are requested for this tool's id, where the gen1 test passes null.
        TestSubscriber<List<ToolAlert>> alerts = watch(ToolsAPI.requestToolAlerts(toolId));
        tool.reportStatus(device, new byte[]{0x38, 14}); // battery event 14: state of charge error
        idle(1000);
        assertTrue(last(alerts).stream().anyMatch(a -> a.type == ToolAlertType.BATTERY_LOW_WARNING));

        // Mode libraries are keyed by the tool category, taken from the saved device's type.
        String category = authorized.toolType.getCategory();
        assertEquals(category, last(watch(controller.requestToolModesLibrary())).toolCategory);
        ModeConfiguration custom = ModeConfiguration.builder().setUuid("m1").setName("Deck screws")
                .addImpactControlSetting(ImpactControlSetting.builder().setModeId(4).setSensitivity(2).build()).build();
        // Saves a custom mode under that category; the checks that follow find it by its name.
        watch(ToolsAPI.saveModeConfig(category, custom));
        idle(100);
        assertTrue(last(watch(ToolsAPI.isCustomModeNameAlreadyExisting(category, "Deck screws"))));
        assertEquals(2, last(watch(ToolsAPI.requestModeConfig(category, "Deck screws"))).getCurrentSettings().get(0).getSensitivity());
        // After deletion, reading the same name emits no value at all.
        watch(ToolsAPI.deleteModeConfig(category, custom));
        idle(100);
        assertTrue(watch(ToolsAPI.requestModeConfig(category, "Deck screws")).getOnNextEvents().isEmpty());
    }

    /** The user does not confirm on the tool: the app keeps no token and may not write to the tool. */
    @Test
    public void gen2ToolRefusedAuthorizationLeavesAppWithoutToken() {
        ToolStandIn tool = gen2Tool();
        // The tool refuses confirmation, so it is asked for a token but grants none.
        tool.userConfirms = false;
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:20:03", tool);
        ToolControllerGen2 controller = (ToolControllerGen2) findSaveAndConnect(device, ToolType.GDS_18V_330_HC);
        idle(3000);

        watch(controller.authorizeAppToAdjustSettings());
        idle(3000);
        assertEquals(1, tool.askedTokens.size());
        assertTrue(tool.grantedTokens.isEmpty());
        ToolDevice refused = last(watch(ToolsAPI.readDevice(ToolStandIn.como2UniqueId(tool))));
        // With no token the saved access token stays 0 and the screen is told to show the
        // not-authorized state.
        assertEquals(0, refused.mAccessToken);
        assertTrue(refused.shouldShowNotAuthorized());
        assertFalse(refused.isAppAuthorizedToWriteOnThisTool());
    }

    /** An .ota file in the old layout: a 16-byte main header, a 36-byte sub-header (hardware, bootloader, software revisions, image size), the image. */
    private static byte[] otaFile(byte[] image, int softwarePatch) {
        // For a 30-byte image the file is 16 + 36 + 30 = 82 bytes.
        byte[] file = new byte[16 + 36 + image.length];
        // Three revision triples: hardware 1.0.0, bootloader 1.0.0 and software
        // 1.0.`softwarePatch`.
        byte[] subHeader = {1, 0, 0, 1, 0, 0, 1, 0, (byte) softwarePatch};
        // The revisions start 16 bytes into the sub-header, at file offset 32.
        System.arraycopy(subHeader, 0, file, 16 + 16, subHeader.length);
        for (int i = 0; i < 4; i++) {
            // The image size is written lowest byte first at offsets 45 to 48; for 600 bytes that
            // is 0x58, 0x02, 0, 0.
            file[45 + i] = (byte) (image.length >>> (8 * i));
        }
        // The image starts right after both headers, at 16 + 36 = 52.
        System.arraycopy(image, 0, file, 52, image.length);
        return file;
    }

    /** The parser reads the revisions, the image size and the packets of each data type from the file. */
    @Test
    public void otaFileParserSplitsHeadersAndImage() throws Exception {
        byte[] image = new byte[30];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i + 1);
        }
        AssetManagerFileParser parser = new AssetManagerFileParser();
        // `readFromInput` returns the total byte count read, 82 here.
        assertEquals(82, parser.readFromInput(new ByteArrayInputStream(otaFile(image, 4))));
        // Index 0 is the hardware revision and index 2 the software revision, which carries the
        // patch 4 passed above.
        assertEquals("1.0.0", parser.getVersion(0));
        assertEquals("1.0.4", parser.getVersion(2));
        assertEquals(30, parser.getImageSizeCount());
        // At MTU 22 a packet carries 20 bytes, so packet 2 holds image bytes 21 to 30 and is
        // padded with ten zeros; packet numbers therefore start at 1.
        FotaPacketMetaData second = FotaPacketMetaData.builder().setDataType(16).setPacketNumber(2).setMtuSize(22).build();
        byte[] payload = parser.getFotaPacketForMetaData(second, 0).getPayload();
        assertArrayEquals(new byte[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, payload);
        // Without an MTU, packet 3 of data type 1 is 17 bytes long, and packet 4 comes back empty
        // rather than throwing.
        FotaPacketMetaData third = FotaPacketMetaData.builder().setDataType(1).setPacketNumber(3).build();
        assertEquals(17, parser.getFotaPacketForMetaData(third, 0).getPayload().length);
        FotaPacketMetaData fourth = FotaPacketMetaData.builder().setDataType(1).setPacketNumber(4).build();
        assertEquals(0, parser.getFotaPacketForMetaData(fourth, 0).getPayload().length);
    }

    /** Firmware update: an imported .ota file is newer than the tool's software; once the app is authorized the SDK sends it to the tool and reports each packet. */
    @Test
    public void gen2ToolTakesImportedFirmware() throws Exception {
        byte[] image = new byte[600];
        for (int i = 0; i < image.length; i++) {
            // A non-trivial byte pattern, so a shifted or reordered transfer would not match.
            image[i] = (byte) (i * 7);
        }
        // The SDK looks for imported update files in this folder under the app's external files
        // directory.
        File folder = new File(app.getExternalFilesDir(null), "MyTools/OtaFiles");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "update.ota"))) {
            out.write(otaFile(image, 4));
        }
        // Selects the imported file by its name; `commit` writes it at once, before the SDK reads
        // it.
        app.getSharedPreferences("OTA_FILE_SELECTED", 0).edit().putString("key_file_option", "update.ota").commit();
        ToolStandIn tool = gen2Tool();
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:20:02", tool);
        // Progress is watched before connecting, so every packet report is recorded.
        TestSubscriber<Pair<FotaPacketMetaData, ToolDevice>> progress = watch(ToolsAPI.requestFotaUpdates());
        ToolControllerGen2 controller = (ToolControllerGen2) findSaveAndConnect(device, ToolType.GDS_18V_330_HC);
        idle(3000);

        watch(controller.authorizeAppToAdjustSettings());
        // Authorization starts the update; ten seconds of looper time cover the whole transfer.
        idle(10000);
        assertTrue(tool.firmwareInstalled);
        // The tool must hold exactly the image bytes, without the file headers.
        assertArrayEquals(image, tool.firmwareImage.toByteArray());
        progress.assertNoErrors();
        // One progress report must cover data type 16 split into 3 image packets, and the final
        // report must be of data type 14.
        assertTrue(progress.getOnNextEvents().stream().anyMatch(p -> p.first.getDataType() == 16 && p.first.getImagePacketsCount() == 3));
        assertEquals(14, last(progress).first.getDataType());
    }
}
