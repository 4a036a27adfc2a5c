package de.veldalin.bosch.toolbox2.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolScanInfo;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolLockDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolDashboardActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolEditActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSelectDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolInfoActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolLockDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;
import static org.junit.Assert.fail;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightHelpActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolAlertsActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSettingsActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolAlertsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.HelpInfoDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;

import java.lang.reflect.Field;
import java.util.List;

import devices.DeviceSdk;

import java.time.Duration;

import app.proto.ExportSettings;
import app.proto.FlagMessage;
import app.proto.FlagMessageBuilder;
import app.proto.Mode;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;

import devices.StandInBleDevice;
import devices.StandInFloodlight;
import devices.ToolStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;

/** My Tools from the home tile, with no device in range: SDK start, main screens, alerts, floodlight groups. */
@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The host has Bluetooth LE, as the SDK start asks; the app start then builds both device SDKs, afresh for each test. */
    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> List<T> values(rx.Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        idle();
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents();
    }

    /** The home tile's intent: ToolsActivity hands over to the phone or tablet main screen. */
    private Intent openTile() {
        Intent tile = new Intent(app, ToolsActivity.class).putExtra("tile", "mytools");
        Robolectric.buildActivity(ToolsActivity.class, tile).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    private void bluetooth(boolean enabled) {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(enabled);
    }

    /** The app's start builds both device SDKs on their Dagger graph: the default floodlight setup, and stores that answer. */
    @Test
    public void appStartInitialisesDeviceSdks() {
        assertEquals(10_000L, FloodlightAPI.getConfiguration().scanPeriod);
        assertTrue(values(ToolsAPI.requestDevicesFromSet()).isEmpty());
        assertEquals(1, values(FloodlightAPI.requestGroups()).size());
    }

    /** Phone: the tile opens ToolMainActivity with a tools tab and a floodlight-groups tab, and a bottom bar with add, alerts and settings. */
    @Test
    public void tileOpensPhoneMainWithToolAndGroupTabs() {
        bluetooth(true);
        Intent next = openTile();
        assertEquals(ToolMainActivity.class.getName(), next.getComponent().getClassName());
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class, next).setup().get();
        idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Floodlight groups", tabs.getTabAt(1).getText().toString());
        assertTrue(main.sectionsAdapter.fragments.get(0) instanceof ToolDevicesFragment);
        // The bottom bar: add, alerts and settings side by side, each with its icon.
        View add = main.findViewById(R.id.main_action_add), alerts = main.findViewById(R.id.main_action_alerts), settings = main.findViewById(R.id.main_action_settings);
        assertNotNull(((TextView) add).getCompoundDrawables()[1]);
        assertEquals(app.getString(R.string.tool_activity_title_add_to_set), ((TextView) add).getText().toString());
        assertNotNull(((ImageView) alerts).getDrawable());
        assertNotNull(((ImageView) settings).getDrawable());
        assertTrue(add.getHeight() >= 48 * app.getResources().getDisplayMetrics().density && add.getRight() <= ((View) alerts.getParent()).getLeft() && ((View) alerts.getParent()).getRight() <= ((View) settings.getParent()).getLeft());
        main.pager.setCurrentItem(1, false);
        idle();
        assertTrue(main.sectionsAdapter.fragments.get(1) instanceof FloodlightGroupsFragment);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tablet: the tile opens TabletToolMainActivity with the same two tabs; a tool's dashboard, its info and edit over them show in
     *  the details pane beside the list; alerts for all tools then clear the pane, and the replaced info page of the connected tool stays quiet. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tileOpensTabletMainWithDetailsPane() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        String toolId = ToolModesTest.connect(ToolStandIn.como2ImpactWrench(), "AA:BB:CC:00:10:0B", false);
        Intent next = openTile();
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));
        assertEquals(TabletToolMainActivity.class.getName(), next.getComponent().getClassName());
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class, next).setup().get();
        idle();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_DASHBOARD, toolId, ToolDevice.class.getName(), false));
        idleFor(3);
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_INFO, toolId));
        idleFor(3);
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_EDIT, toolId, ToolDevice.class.getName()));
        idleFor(3);
        View pane = main.findViewById(R.id.details_container);
        View list = main.findViewById(R.id.container);
        assertTrue(pane.isShown());
        int[] paneAt = new int[2], listAt = new int[2];
        pane.getLocationInWindow(paneAt);
        list.getLocationInWindow(listAt);
        assertTrue(pane.getWidth() > 0 && pane.getHeight() > 0 && paneAt[0] >= listAt[0] + list.getWidth());
        assertTrue(main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_edit_name).isShown());
        // The connected tool's row in the list stays readable: its foreground covers nothing.
        View row = ((RecyclerView) main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_list_card)).getChildAt(0);
        assertNotEquals(PixelFormat.OPAQUE, row.getForeground().getOpacity());
        assertTrue(main.go(ToolNavigator.LINK_ALERTS));
        idleFor(5);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tool_alerts_fragment"));
    }

    /** Bluetooth off: a dialog asks for it, and its positive button opens the Bluetooth settings. */
    @Test
    public void bluetoothOffDialogOpensSettings() {
        bluetooth(false);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    /** A saved unread alert pops up when the screen shows; its OK marks it read. */
    @Test
    public void unreadAlertPopsUpAndOkMarksItRead() {
        bluetooth(true);
        values(ToolsAPI.updateToolAlert(ToolAlert.builder().setId("a1").setToolUniqueId("t1").setDeviceId("t1").setDeviceName("Drill").setToolType(ToolType.GAL_18V_160_C)
                .setAlertType(ToolAlertType.BATTERY_TOO_COLD_ALERT).setReadStatus(false).build()));
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        idle();
        ButtonsDialogFragment popup = (ButtonsDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ButtonsDialogFragment.class.getName());
        assertNotNull(popup);
        main.onDialogButtonClick(popup, ButtonsDialogFragment.Callback.BUTTON_POSITIVE);
        idle();
        assertTrue(values(ToolsAPI.requestToolSavedAlertsAsArray("t1")).get(0).get(0).isRead);
    }

    /** Two unread alerts that need the tool's data pop up one at a time. */
    @Test
    public void alertsNeedingToolDataPopUpOneAtATime() {
        bluetooth(true);
        saveTool("t2", "Drill");
        for (String id : new String[]{"b1", "b2"}) {
            values(ToolsAPI.updateToolAlert(ToolAlert.builder().setId(id).setToolUniqueId("t2").setDeviceId("t2").setDeviceName("Drill").setToolType(ToolType.GSR_18V_60_C)
                    .setAlertType(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE).setReadStatus(false).build()));
        }
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ButtonsDialogFragment).count());
    }

    /** Floodlight groups tab: the bottom bar's add opens the create dialog, which saves a named group; the same name again is refused. */
    @Test
    public void groupsTabCreatesGroupAndRefusesDuplicateName() {
        bluetooth(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        main.pager.setCurrentItem(1, false);
        idle();
        for (int i = 0; i < 2; i++) {
            tapOn(main.findViewById(R.id.main_action_add));
            InputButtonsDialogFragment create = (InputButtonsDialogFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(InputButtonsDialogFragment.class.getName());
            AlertDialog dialog = (AlertDialog) create.getDialog();
            ((EditText) dialog.findViewById(android.R.id.edit)).setText("Front yard");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        List<FloodlightGroup> groups = values(FloodlightAPI.requestGroups()).get(0);
        assertEquals(1, groups.size());
        assertEquals("Front yard", groups.get(0).getName());
    }

    /** Floodlight help, through the groups tab's navigator: the help page URL gets the locale's country and language. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void floodlightHelpLoadsLocalisedPage() {
        bluetooth(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        main.pager.setCurrentItem(1, false);
        idle();
        assertTrue(((FloodlightGroupsFragment) main.sectionsAdapter.fragments.get(1)).go(FloodlightNavigatorImpl.LINK_HELP));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightHelpActivity.class.getName(), next.getComponent().getClassName());
        FloodlightHelpActivity help = Robolectric.buildActivity(FloodlightHelpActivity.class, next).setup().get();
        WebView web = help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.floodlight_fragment_help_web_view);
        assertEquals("https://www.toolshop.example/fr/fr/floodlight/help", shadowOf(web).getLastLoadedUrl());
    }

    /** Alerts of all tools (the bottom bar's alerts): opening the screen marks them read; clear deletes them all. */
    @Test
    public void alertsScreenMarksAllReadAndClears() {
        bluetooth(true);
        for (String tool : new String[] {"t2", "t3"}) {
            values(ToolsAPI.updateToolAlert(ToolAlert.builder().setId("x" + tool).setToolUniqueId(tool).setDeviceId(tool)
                    .setDeviceName("Drill").setToolType(ToolType.GAL_18V_160_C).setAlertType(ToolAlertType.BATTERY_DEFECT_WARNING).build()));
        }
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        tapOn(main.findViewById(R.id.main_action_alerts));
        Intent next = shadowOf(main).getNextStartedActivity();
        ToolAlertsActivity screen = Robolectric.buildActivity(ToolAlertsActivity.class, next).setup().get();
        idle();
        assertTrue(values(ToolsAPI.requestToolAlerts("t3")).get(0).get(0).isRead);
        ((ToolAlertsFragment) screen.getSupportFragmentManager()
                .findFragmentById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_activity_alerts_content)).removeAlerts();
        idle();
        assertTrue(values(ToolsAPI.requestToolAlerts(null)).get(0).isEmpty());
    }

    /** Settings, from the main screen's bottom bar: the screen shows the app's version name and code; factory reset, once confirmed, resets
     *  a connected tool and says so; "disconnect all" disconnects a light and a tool in range. */
    @Test
    public void settingsShowAppVersionResetAndDisconnectAll() throws Exception {
        StandInBleDevice light = new StandInBleDevice("AA:00:00:00:00:0A", new StandInFloodlight("AA:00:00:00:00:0A"));
        FloodlightScreensTest.saveConnected(light);
        assertTrue(light.isConnected());
        ToolStandIn tool = new ToolStandIn(2, "3601JL5000", ToolStandIn.como2Identifier(50, "JL5000", new byte[]{0x32, 0x10, 0x12, 0x35}));
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:10:0A", tool);
        TestSubscriber<ToolDevice> found = new TestSubscriber<>();
        ToolsAPI.requestUnknownDevices().subscribe(found);
        idle();
        device.advertise();
        idleFor(3);
        ToolDevice scanned = found.getOnNextEvents().get(0);
        found.unsubscribe();
        values(ToolSelectDevicePresenter.addToolDevice(scanned));
        values(ToolsAPI.getDeviceController(scanned.toolUniqueId)).get(0).connect(true, false);
        idleFor(4);
        assertTrue(device.isConnected());
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        tapOn(main.findViewById(R.id.main_action_settings));
        ToolSettingsActivity settings = Robolectric.buildActivity(ToolSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        TextView version = settings.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_settings_textVersion);
        assertTrue(version.getText().toString().startsWith("v.1.0(1)"));
        assertTrue(version.isShown());
        assertTrue(settings.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_settings_switch_disconnect_all_devices).isShown());
        // The reset picks the tools the SDK has recorded as connected. The screen's refresh records that from the tool once the
        // scan's cached sighting of it (1.5 s by the wall clock) has expired.
        for (int i = 0; i < 50 && !values(ToolsAPI.readDevice(scanned.toolUniqueId)).get(0).connected; i++) {
            idleFor(1);
            Thread.sleep(100);
        }
        settings.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_settings_switch_factory_reset_all_devices).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && tool.messages.get(StpCommandType.MESSAGE_TOOL_COMMAND) == null; i++) {
            idleFor(1);
            Thread.sleep(10);
        }
        idleFor(2);
        assertEquals(1, ((Mode) tool.messages.get(StpCommandType.MESSAGE_TOOL_COMMAND)).mode);
        TextView said = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_settings_text_alert_success_factory_reset), said.getText().toString());
        settings.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_settings_switch_disconnect_all_devices).performClick();
        idleFor(3);
        assertFalse(light.isConnected());
        assertFalse(device.isConnected());
    }

    /** Settings, firmware for all connected tools: a connected Gen2 tool has an update waiting, so the install switch shows; it sends
     *  the install request to the tool, and the tool, which reports no new status, gets the failed message after the 45 s wait. */
    @Test
    public void settingsInstallsWaitingFirmwareOnConnectedTools() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        ToolModesTest modes = new ToolModesTest();
        modes.connectToolWithFirmwareWaiting();
        ActivityController<ToolMainActivity> main = Robolectric.buildActivity(ToolMainActivity.class).setup();
        assertTrue(main.get().go(ToolNavigator.LINK_SETTINGS));
        ActivityController<ToolSettingsActivity> settings = Robolectric.buildActivity(ToolSettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        View install = settings.get().findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.switch_tool_fragment_settings_install_firmware);
        // The refresh counts the tool once the SDK has recorded it as connected (see the test above).
        for (int i = 0; i < 50 && install.getVisibility() != View.VISIBLE; i++) {
            idleFor(1);
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        idleFor(10);
        assertEquals(2, ((ExportSettings) modes.tool.messages.get(StpCommandType.MESSAGE_SOFTWARE_UPDATE)).mode_);
        idleFor(50);
        TextView said = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.mytools_firmware_install_failed), said.getText().toString());
        settings.destroy();
        main.destroy();
    }

    /** A tool saved in the SDK's store, as the add-devices screen leaves it. */
    static ToolDevice saveTool(String id, String name) {
        ToolDevice tool = ToolDevice.builder(ToolType.GSR_18V_60_C).setToolType(ToolType.GSR_18V_60_C).setId(id).setToolUniqueIdentifier(id).setName(name)
                .setStatus(DeviceStatus.INACTIVE_SAVED).setToolScanInfo(ToolScanInfo.builder().build()).build();
        values(ToolsAPI.addDevice(tool));
        return tool;
    }

    /** A tap on a list row, as the rows' gesture detector reads it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's tap at the middle of a view as drawn, scrolled into view: the touch goes to whatever lies there on the screen. */
    public static void tapOn(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        tapAt(view, view.getWidth() / 2f);
    }

    /** A finger's tap on the view, {@code fromLeft} into it and halfway down. */
    public static void tapAt(View view, float fromLeft) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + fromLeft, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Tool list: a saved tool shows with its name; a tap under the rows opens nothing; its overflow menu (the row's overflow icon) remove asks, then deletes it from the store. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void toolListShowsSavedToolAndDeletesIt() throws Exception {
        bluetooth(true);
        saveTool("00:11:22:33:44:04", "Drill");
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        idle();
        TextView title = main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_row_item_content_title);
        assertEquals("Drill", title.getText().toString());
        RecyclerView list = main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_list_card);
        ImageView overflow = main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_row_item_content_header_overflow);
        DeviceItemViewHolder row = (DeviceItemViewHolder) list.findContainingViewHolder(title);
        assertNotNull(overflow.getDrawable());
        assertTrue(overflow.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        View below = ((View) list.getParent().getParent()).findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.content);
        assertTrue(below.getHeight() > 0);
        tapOn(below);
        assertNull(shadowOf(main).getNextStartedActivity());
        tapOn(overflow);
        assertNull(shadowOf(main).getNextStartedActivity());   // the menu's tap, not the row's
        // The delete waits half a second on RxJava's computation scheduler: on the main looper's clock here.
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        Field menu = DeviceItemViewHolder.class.getDeclaredField("mOverflowPopupMenu");
        menu.setAccessible(true);
        ((PopupMenu) menu.get(row)).getMenu().performIdentifierAction(de.veldalin.bosch.toolbox2.boschdevice.R.id.action_item_remove_from_set, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(values(ToolsAPI.requestDevicesFromSet()).isEmpty());
    }

    /** Tool info and edit, through the main screen's links: a tap on the specs section shows the tool's specs; info's help icon opens the help dialog, whose close icon closes it; "Register tool" asks to register; edit's picture sheet opens the camera; edit saves a new name and a gallery photo. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void toolInfoShowsAndEditRenames() throws Exception {
        bluetooth(true);
        saveTool("00:11:22:33:44:05", "Drill");
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_INFO, "00:11:22:33:44:05"));
        ToolInfoActivity info = Robolectric.buildActivity(ToolInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        tapOn(((android.view.ViewGroup) info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_info_content_section_specs)).getChildAt(0));
        idleFor(1);
        RecyclerView specs = info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.recycler_view_specs);
        assertEquals(6, specs.getChildCount());
        assertTrue(specs.isShown() && specs.getHeight() > 0);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_info_title_paragraph_id), ((TextView) ((android.view.ViewGroup) info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_info_content_section_id)).getChildAt(0)).getText().toString());
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_info_label_baretool_namber), ((TextView) info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.text_baretool_number_label)).getText().toString());
        ImageView serialHelp = info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_info_icon_help_serial_number);
        assertNotNull(serialHelp.getDrawable());
        tapOn(serialHelp);
        HelpInfoDialogFragment helpDialog = (HelpInfoDialogFragment) info.getSupportFragmentManager().findFragmentByTag("0");
        // The help dialog's close icon closes it.
        tapOn(helpDialog.getDialog().findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.dialog_help_info_button_cancel));
        assertFalse(helpDialog.getDialog() != null && helpDialog.getDialog().isShowing());
        // "Register tool" (the warranty tile is on Home) asks to register.
        TextView register = info.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.text_register_tool_label);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.mytools_register_tool), register.getText().toString());
        tapOn(register);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_EDIT, "00:11:22:33:44:05", ToolDevice.class.getName()));
        ToolEditActivity edit = Robolectric.buildActivity(ToolEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        EditText name = edit.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_edit_name);
        assertEquals("Drill", name.getText().toString());
        name.setText("Old drill");
        // The picture sheet: "Take picture" opens the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        edit.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_image_profile).performClick();
        ToolModesTest.idle(300);
        TextView take = ShadowDialog.getLatestDialog().findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.button_take_picture);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_edit_dialog_take_picture), take.getText().toString());
        tapOn(take);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        edit.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_image_profile).performClick();
        ToolModesTest.pickPicture(edit);
        assertTrue(shadowOf(edit).clickMenuItem(de.veldalin.bosch.toolbox2.boschdevice.R.id.main_action_confirm));
        idle();
        ToolDevice saved = values(ToolsAPI.readDevice("00:11:22:33:44:05")).get(0);
        assertEquals("Old drill", saved.name);
        ToolModesTest.assertPicked(saved.imageUrl);
    }

    /** Alerts of one tool: opening marks that tool's alerts read (mark all read); a tap opens the alert's description dialog; clear deletes that tool's alerts only. */
    @Test
    public void toolAlertsShowDescriptionAndClearOneTool() {
        bluetooth(true);
        for (String tool : new String[] {"t6", "t7"}) {
            values(ToolsAPI.updateToolAlert(ToolAlert.builder().setId("y" + tool).setToolUniqueId(tool).setDeviceId(tool)
                    .setDeviceName("Drill").setToolType(ToolType.GSR_18V_60_C).setAlertType(ToolAlertType.BATTERY_TOO_COLD_ALERT).build()));
        }
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_ALERTS, "t6"));
        ToolAlertsActivity screen = Robolectric.buildActivity(ToolAlertsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Opening marks this tool's unread alerts read, not the other tool's.
        assertTrue(values(ToolsAPI.requestToolAlerts("t6")).get(0).get(0).isRead);
        assertFalse(values(ToolsAPI.requestToolAlerts("t7")).get(0).get(0).isRead);
        tap(screen.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_list), 0);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(ButtonsDialogFragment.class.getName()));
        ((ToolAlertsFragment) screen.getSupportFragmentManager()
                .findFragmentById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_activity_alerts_content)).removeAlerts();
        idle();
        assertTrue(values(ToolsAPI.requestToolAlerts("t6")).get(0).isEmpty());
        assertEquals(1, values(ToolsAPI.requestToolAlerts("t7")).get(0).size());
    }

    /** Help: the tools help shows its topics and its video link with its word, and a tap on it opens the video; the tool-specific help shows each
     *  section's title, and a tap on a title opens the section's text. */
    @Test
    public void helpPagesOpenVideoAndManuals() {
        bluetooth(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_HELP_TOOLS));
        de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity help = Robolectric.buildActivity(
                de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View video = help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_help_youtube);
        assertNotNull(video.getForeground());
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.mytools_help_watch_how_to_video), ((TextView) ((android.view.ViewGroup) video).getChildAt(0)).getText().toString());
        android.view.ViewGroup topics = help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_help_tools_container);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_help_title_alerts), ((TextView) ((android.view.ViewGroup) topics.getChildAt(0)).getChildAt(12)).getText().toString());
        tapOn(video);
        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
        assertTrue(main.go(ToolNavigator.LINK_TOOL_SPECIFIC_HELP, ToolType.GSR_18V_60_C.ordinal()));
        help = Robolectric.buildActivity(de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        TextView editText = help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.text_tool_help_edit_pic_description);
        View editHeader = ((android.view.ViewGroup) editText.getParent().getParent()).getChildAt(0);
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_help_title_edit), ((TextView) ((android.view.ViewGroup) editHeader).getChildAt(0)).getText().toString());
        assertFalse(editText.isShown());
        tapOn(editHeader);
        assertTrue(editText.isShown());
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_help_text_edit), editText.getText().toString());
        // The LED afterglow section's header names it.
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_feature_view_led_afterglow_title),
                ((TextView) help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.text_tool_help_afterglow_title)).getText().toString());
    }

    /** Tablet help, from the main screen's help link: the tools help lists its topics beside the first topic's text; a tap on a topic shows its text. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletHelpListsTopicsBesideTheirText() {
        bluetooth(true);
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_HELP_TOOLS));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));
        de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity help = Robolectric.buildActivity(
                de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity.class, next).setup().get();
        idle();
        ListView topics = help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tools_help_list);
        String[] contents = app.getResources().getStringArray(de.veldalin.bosch.toolbox2.boschdevice.R.array.tools_help_contents);
        assertEquals(contents.length, topics.getChildCount());
        assertEquals(app.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_help_title_alerts), ((TextView) topics.getChildAt(6)).getText().toString());
        View row = topics.getChildAt(2);
        assertTrue(row.isShown() && row.getHeight() > 0);
        topics.performItemClick(row, 2, 2);
        assertEquals(contents[2], ((TextView) help.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.help_content_text_view)).getText().toString());
    }

    /** Tool PIN lock: the screen opens for a tool, which is not connected, and setting a PIN stays disabled (the code's choice). */
    @Test
    public void toolLockScreenOpensAndPinStaysDisabled() {
        bluetooth(true);
        ToolDevice tool = saveTool("00:11:22:33:44:08", "Drill");
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_LOCKING, "00:11:22:33:44:08", ToolDevice.class.getName()));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolLockDeviceActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ToolLockDeviceActivity.class, next).setup();
        idle();
        try {
            new ToolLockDevicePresenter("00:11:22:33:44:08").updatePin(tool, 1234);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /** Add devices, from the bottom bar's add: the scan lists an advertising tool (Gen2); tick and confirm save and connect it; back on the list, its row opens
     *  the dashboard as just added, which asks to authorize the app; once authorized, its soft-start card switches the tool's soft start on. */
    @Test
    public void addDeviceSavesScannedToolAndOpensDashboard() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        ToolStandIn tool = new ToolStandIn(2, "3601JL5000", ToolStandIn.como2Identifier(50, "JL5000", new byte[]{0x32, 0x10, 0x12, 0x34}));
        FlagMessageBuilder softStart = (FlagMessageBuilder) FlagMessage.DEFAULT_INSTANCE.newBuilderForType();
        softStart.copyOnWrite();
        ((FlagMessage) softStart.instance).bitField0_ |= 1;
        tool.messages.put(StpCommandType.MESSAGE_SOFT_START, softStart.build());
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:10:01", tool);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        tapOn(main.findViewById(R.id.main_action_add));
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        ToolSelectDeviceActivity screen = Robolectric.buildActivity(ToolSelectDeviceActivity.class, add.intent).setup().get();
        device.advertise(); // seen by the scan the screen runs now; its results come in rounds of 2.5 s
        idleFor(3);
        tap(screen.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_select_list_card), 0);
        assertTrue(shadowOf(screen).clickMenuItem(de.veldalin.bosch.toolbox2.boschdevice.R.id.main_action_confirm));
        idleFor(15);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        String id = result.getStringExtra("extra_added_tool_id");
        ToolDevice saved = values(ToolsAPI.readDevice(id)).get(0);
        assertEquals(DeviceStatus.ACTIVE_SAVED, saved.status);
        assertTrue(device.isConnected());

        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, result);
        idleFor(1);
        tap(main.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_list_card), 0);
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(dashboard.getBooleanExtra("deviceAddedToList", false));
        ToolDashboardActivity shown = Robolectric.buildActivity(ToolDashboardActivity.class, dashboard).setup().get();
        idleFor(10);
        // Just added: the dashboard asks to authorize the app; the user confirms on the tool.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals(1, tool.grantedTokens.size());
        shown.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_feature_soft_start_switch).performClick();
        idleFor(5);
        assertTrue(((FlagMessage) tool.messages.get(StpCommandType.MESSAGE_SOFT_START)).enabled_);
    }

    /** Add devices: a tap on the row of a tool whose number fits several types (Gen1 drill) opens the type chooser with those types. */
    @Test
    public void addDeviceAsksTypeOfUnknownTool() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:00:10:0B", new ToolStandIn(1, "16072335DB", new byte[]{1, 2, 3, 4, 5, 6}));
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICES_ADD_TO_SET));
        ToolSelectDeviceActivity screen = Robolectric.buildActivity(ToolSelectDeviceActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        device.advertise();
        idleFor(3);
        tap(screen.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_select_list_card), 0);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ToolType.getTypesByEloNumber("16072335DB").length, chooser.getListView().getCount());
        assertEquals(ToolType.getTypesByEloNumber("16072335DB")[1].factoryName, chooser.getListView().getItemAtPosition(1));
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
