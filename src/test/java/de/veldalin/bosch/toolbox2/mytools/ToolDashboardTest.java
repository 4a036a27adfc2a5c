package de.veldalin.bosch.toolbox2.mytools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.proto.Config.DEFAULT_INSTANCE;
import static de.veldalin.bosch.toolbox2.mytools.ToolModesTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.proto.ConfigBuilder;
import app.proto.ConfigBuilder2;
import app.proto.DeviceState;
import app.proto.LegacyBuilder;
import app.proto.ReportOptionsBuilder;
import app.proto.Settings2;
import app.proto.ZigZagIntMessage;
import app.proto.ZigZagIntMessageBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ElectronicPrecisionControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.FavoriteKickBackControlCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolDashboardActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolInfoActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolModeManagementActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.HelpInfoDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSpecificHelpFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;

import devices.DeviceSdk;
import devices.ToolStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/** The tool dashboard's feature cards, opened from the tool list's link: the impact card's modes link, feature help, the kick-back confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ToolDashboardTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
    }

    /** Activities left alive would keep watching the SDK in later tests. */
    @After
    public void destroyActivitiesAndResetSchedulers() {
        destroyStarted();
        RxJavaHooks.reset();
    }

    private void destroyStarted() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The tool's dashboard, as the tool list opens it. */
    private ToolDashboardActivity openDashboard(ToolStandIn tool, String address) {
        String toolId = ToolModesTest.connect(tool, address, tool.variant == 2);
        ActivityController<ToolMainActivity> main = Robolectric.buildActivity(ToolMainActivity.class).setup();
        started.add(main);
        assertTrue(main.get().go(ToolNavigator.LINK_DEVICE_DASHBOARD, toolId, ToolDevice.class.getName(), false));
        ActivityController<ToolDashboardActivity> dashboard = Robolectric.buildActivity(ToolDashboardActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        started.add(dashboard);
        idle(10000);
        return dashboard.get();
    }

    /** A COMO 2 hammer (3611J15000) holding its favourite mode: kick-back control on, forward drilling at 70 % with a 3 s ramp-up. */
    private static ToolStandIn hammer(byte serial) {
        ToolStandIn tool = gen2Tool("3611J15000", 60, serial);
        ReportOptionsBuilder kickBack = FavoriteKickBackControlCoder.getBuilder();
        kickBack.setDirty(true);
        tool.messages.put(StpCommandType.MESSAGE_KICK_BACK_CONTROL, kickBack.build());
        ConfigBuilder drilling = ElectronicPrecisionControlSettingsCoder.getBuilder(2);
        drilling.setMaximumPercentage(70);
        drilling.setRampTime(300);
        tool.messages.put(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL, drilling.build());
        return tool;
    }

    /** Tablet: the details pane shows its help icon over a tool's dashboard; a tap on it opens that tool's help with its sections, where the icon hides. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletDashboardHelpIconOpensToolHelp() {
        String toolId = ToolModesTest.connect(hammer((byte) 0x41), "AA:BB:CC:00:40:05", true);
        ActivityController<TabletToolMainActivity> main = Robolectric.buildActivity(TabletToolMainActivity.class).setup();
        started.add(main);
        assertTrue(main.get().go(ToolNavigator.LINK_DEVICE_DASHBOARD, toolId, ToolDevice.class.getName(), false));
        idle(10000);
        View help = main.get().findViewById(R.id.details_pane_help_icon);
        assertTrue(help.isShown());
        MyToolsTest.tapOn(help);
        idle(1000);
        Fragment page = main.get().getSupportFragmentManager().findFragmentByTag("tool_help_fragment");
        assertTrue(page instanceof ToolSpecificHelpFragment);
        ViewGroup sections = page.getView().findViewById(R.id.tool_specific_help_container);
        assertTrue(sections.isShown() && sections.getChildCount() > 0);
        assertFalse(help.isShown());
    }

    /** Hammer: the edit switch states its word; in edit, a tap on the favourite mode's forward performance and ramp-up bars moves each to its top level, which the bar
     *  keeps; Save writes both to the tool. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void hammerFavouriteModeBarsAreSavedToTool() {
        ToolStandIn tool = hammer((byte) 0x42);
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:40:06");
        TextView edit = dashboard.findViewById(R.id.switch_tool_feature_favorite_mode_edit);
        assertEquals(app.getString(R.string.mytools_edit_favourite_mode), edit.getText().toString());
        MyToolsTest.tapOn(edit);
        MyToolsTest.tapOn(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        SeekBar performance = dashboard.findViewById(R.id.seek_bar_impact_force_forward);
        SeekBar rampUp = dashboard.findViewById(R.id.seek_bar_ramp_up_forward);
        MyToolsTest.tapOn(performance);
        MyToolsTest.tapAt(performance, performance.getWidth() - 2);
        MyToolsTest.tapOn(rampUp);
        MyToolsTest.tapAt(rampUp, rampUp.getWidth() - 2);
        assertEquals(2, performance.getProgress());
        assertEquals(3, rampUp.getProgress());
        MyToolsTest.tapOn(dashboard.findViewById(R.id.button_save_favorite_mode_changes));
        idle(7000);
        DeviceState drilling = (DeviceState) tool.messages.get(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
        assertEquals(100, drilling.count_);
        assertEquals(10, drilling.limit_);
    }

    /** Demolition hammer holding its rest and maintenance reminders: a tap on each card's header opens it, and it states its header, switch,
     *  options and lines; a tap on the half-hour option writes that threshold to the tool. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void demolitionHammerReminderCardsStateTheirWords() {
        ToolStandIn tool = new ToolStandIn(2, "3611C44080", ToolStandIn.como2Identifier(60, "C44080", new byte[]{0x32, 0x10, 0x12, 0x43}));
        tool.holdVersions();
        ConfigBuilder2 rest = (ConfigBuilder2) DEFAULT_INSTANCE.newBuilderForType();
        rest.setActive(true);
        rest.setRetries(60);
        tool.messages.put(StpCommandType.MESSAGE_REST_REMINDER, rest.build());
        LegacyBuilder service = (LegacyBuilder) Settings2.defaultInstance.newBuilderForType();
        service.setActive(true);
        tool.messages.put(StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS, service.build());
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:40:07");
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_tool_feature_rest_reminder_header));
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_service_reminder_header));
        int[][] words = {{R.id.text_tool_feature_rest_reminder_header, R.string.mytools_rest_reminder}, {R.id.switch_enable_rest_reminder, R.string.mytools_rest_function},
                {R.id.radio_rest_reminder_option_1, R.string.mytools_rest_function_one_hour_option}, {R.id.radio_rest_reminder_option_2, R.string.mytools_rest_function_half_hour_option},
                {R.id.text_reminder_notification, R.string.mytools_rest_time}, {R.id.text_service_reminder_header, R.string.mytools_maintenance_reminder},
                {R.id.switch_service_reminder_function_enable, R.string.mytools_reminder_function}, {R.id.text_remaining_times, R.string.mytools_time_to_service_remaining}};
        for (int[] word : words) {
            TextView view = dashboard.findViewById(word[0]);
            assertTrue(view.isShown());
            assertEquals(app.getString(word[1]), view.getText().toString());
        }
        MyToolsTest.tapOn(dashboard.findViewById(R.id.radio_rest_reminder_option_2));
        idle(7000);
        assertEquals(30, ((app.proto.Config) tool.messages.get(StpCommandType.MESSAGE_REST_REMINDER)).xSerializedSize_);
    }

    /** Impact driver (Gen2): a tap on the impact card's mode A opens mode management for the tool; the button-lock card's help shows the help dialog;
     *  "Factory reset" asks first; the bottom bar's info opens the tool's info. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void impactCardOpensModesAndHelpShowsDialog() {
        ToolStandIn tool = new ToolStandIn(2, "3601JL6000", ToolStandIn.como2Identifier(50, "JL6000", new byte[]{0x32, 0x10, 0x12, 0x34}));
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:40:01");

        assertNotNull(((ImageView) dashboard.findViewById(R.id.button_tool_feature_impact_control_expanding)).getDrawable());
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_mode_name_a));
        Intent modes = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ToolModeManagementActivity.class.getName(), modes.getComponent().getClassName());
        assertEquals(ToolStandIn.como2UniqueId(tool), modes.getStringExtra("deviceId"));
        assertEquals(6, modes.getIntExtra("modePosition", -1));

        dashboard.findViewById(R.id.layout_extended_lock).findViewById(R.id.image_help_overlay).performClick();
        idle(100);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("16") instanceof HelpInfoDialogFragment);

        TextView reset = dashboard.findViewById(R.id.button_factory_reset);
        assertEquals(app.getString(R.string.tool_feature_view_factory_reset_title), reset.getText().toString());
        MyToolsTest.tapOn(reset);
        assertEquals(app.getString(R.string.tool_fragment_settings_text_alert_factory_reset),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ImageView info = dashboard.findViewById(R.id.main_action_info);
        assertNotNull(info.getDrawable());
        assertTrue(info.getHeight() >= 48 * dashboard.getResources().getDisplayMetrics().density);
        MyToolsTest.tapOn(info);
        assertEquals(ToolInfoActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tablet: the dashboard opens in the main screen's details pane, and its impact card opens mode management there. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletImpactCardOpensModesInPane() {
        String toolId = ToolModesTest.connect(new ToolStandIn(2, "3601JL6000", ToolStandIn.como2Identifier(50, "JL6000", new byte[]{0x32, 0x10, 0x12, 0x35})), "AA:BB:CC:00:40:03", true);
        ActivityController<TabletToolMainActivity> main = Robolectric.buildActivity(TabletToolMainActivity.class).setup();
        started.add(main);
        assertTrue(main.get().go(ToolNavigator.LINK_DEVICE_DASHBOARD, toolId, ToolDevice.class.getName(), false));
        idle(10000);
        main.get().findViewById(R.id.layout_mode_a).performClick();
        idle(5000);
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag(ToolModeManagementFragment.TAG));
    }

    /** The question a card in edit asks on Back, as the dashboard shows it: each button shows what its id does (save, don't save, cancel);
     *  a tap on cancel closes it and the dashboard stays. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void unsavedChangesQuestionNamesItsButtons() {
        ToolDashboardActivity dashboard = openDashboard(ToolStandIn.como2ImpactWrench(), "AA:BB:CC:00:40:04");
        ButtonsDialogFragment question = ButtonsDialogFragment.newInstance(app.getString(R.string.unsaved_changes_title),
                app.getString(R.string.unsaved_changes_message), app.getString(R.string.dont_save), app.getString(R.string.save_and_proceed));
        question.setTargetFragment(dashboard.getSupportFragmentManager().findFragmentById(R.id.tool_activity_dashboard_content),
                ToolDashboardFragment.REQUEST_CODE_SAVE_CHANGES);
        question.show(dashboard.getSupportFragmentManager(), "unsaved");
        idle(100);
        android.app.Dialog dialog = question.getDialog();
        assertEquals(app.getString(R.string.save_and_proceed), ((TextView) dialog.findViewById(R.id.button_save_changes)).getText().toString());
        assertEquals(app.getString(R.string.dont_save), ((TextView) dialog.findViewById(R.id.button_dont_save_changes)).getText().toString());
        assertEquals(app.getString(R.string.tool_fragment_edit_dialog_cancel), ((TextView) dialog.findViewById(R.id.button_cancel_changes)).getText().toString());
        MyToolsTest.tapOn(dialog.findViewById(R.id.button_cancel_changes));
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());
    }

    /** A charger (Gen1, 1607503702) charging its slot 1 in standard mode. */
    private static ToolStandIn charger(byte serial) {
        ToolStandIn charger = new ToolStandIn(1, "1607503702", new byte[]{1, 2, 3, 4, 5, serial});
        charger.objects.put(CommandType.CHARGER_SLOT_CURRENT_MODE, new byte[]{1, 1});
        return charger;
    }

    /** Charger: the dashboard opens with its charging mode card; the slider at its left end sends max lifetime, the storage switch sends storage. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chargerModeSliderAndStorageSwitchSendTheirMode() {
        ToolStandIn charger = charger((byte) 0x11);
        ToolDashboardActivity dashboard = openDashboard(charger, "AA:BB:CC:00:41:11");
        SeekBar modes = dashboard.findViewById(R.id.seekbar_tool_feature_charging_modes);
        assertTrue(modes.isShown());
        assertEquals(1, modes.getProgress());
        MyToolsTest.tapAt(modes, 2);
        idle(3000);
        assertArrayEquals(new byte[]{1, 3}, charger.objects.get(CommandType.CHARGER_SLOT_CURRENT_MODE));
        TextView storage = dashboard.findViewById(R.id.switch_charging_mode_storage);
        assertEquals(app.getString(R.string.mytools_storage), storage.getText().toString());
        MyToolsTest.tapOn(storage);
        idle(3000);
        assertArrayEquals(new byte[]{1, 4}, charger.objects.get(CommandType.CHARGER_SLOT_CURRENT_MODE));
    }

    /** Charger with a battery: the charging mode help and, in the opened status card, the battery health help show at 48dp; a tap on each opens its help with title and text. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chargerHelpIconsOpenTheirHelp() throws InterruptedException {
        ToolDashboardActivity dashboard = openDashboard(chargerWithBattery((byte) 0x12, 60, 185), "AA:BB:CC:00:41:12");
        readFromTool(8000);
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_tool_feature_charging_status_header));
        int[][] helps = {{R.id.image_feature_charging_mode_help, HelpInfoDialogFragment.INFO_CHARGING_MODE, R.string.mytools_feature_charging_modes},
                {R.id.image_battery_health_help, HelpInfoDialogFragment.INFO_BATTERY_HEALTH, R.string.mytools_battery_health}};
        for (int[] help : helps) {
            assertHelpOpens(dashboard, dashboard.findViewById(help[0]), help[1], help[2]);
        }
    }

    /** A charger charging a ProCORE18V 8.0 Ah battery (cell 170) in its slot 1 in standard mode, at the given charge level and temperature reading. */
    private static ToolStandIn chargerWithBattery(byte serial, int charge, int temperature) {
        ToolStandIn charger = charger(serial);
        byte[] slots = new byte[CommandType.CHARGER_SLOTS_STATUS.dataSize];
        slots[0] = 4;
        charger.objects.put(CommandType.CHARGER_SLOTS_STATUS, slots);
        charger.objects.put(CommandType.CHARGER_SLOT_INSERTED_BATTERY, new byte[]{1, 1, 0x28, 0x01, 80, (byte) 170});
        charger.objects.put(CommandType.BATTERY_SLOT_SOC, new byte[]{1, (byte) charge});
        charger.objects.put(CommandType.BATTERY_SLOT_TEMPERATURE, new byte[]{1, (byte) temperature});
        return charger;
    }

    /** Charger: the opened status card shows the battery's type, charge level, time remaining from the code's table, temperature in both units
     *  and health, each in full beside its label; another charge level and temperature show after the next read. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chargerStatusCardShowsBatteryReadFromCharger() throws InterruptedException {
        ToolStandIn charger = chargerWithBattery((byte) 0x13, 60, 185);
        ToolDashboardActivity dashboard = openDashboard(charger, "AA:BB:CC:00:41:13");
        // The first read finds the slot charging; the next one reads its battery.
        readFromTool(8000);
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_tool_feature_charging_status_header));
        assertStatusValues(dashboard, "ProCORE18V 8.0 Ah", "60 %", "25 min", "24 °C / 75 °F", "Good");
        charger.objects.put(CommandType.BATTERY_SLOT_SOC, new byte[]{1, 80});
        charger.objects.put(CommandType.BATTERY_SLOT_TEMPERATURE, new byte[]{1, (byte) 150});
        idle(8000);
        assertStatusValues(dashboard, "ProCORE18V 8.0 Ah", "80 %", "19 min", "38 °C / 100 °F", "Good");
    }

    /** The dashboard reads the tool for the given time, once the scan's sighting of it, which answers reads meanwhile, has expired (1.5 s by the wall clock). */
    private static void readFromTool(long millis) throws InterruptedException {
        Thread.sleep(1600);
        idle(millis);
    }

    /** Each value of the status card reads as given, in full and to the right of its label. */
    private static void assertStatusValues(ToolDashboardActivity dashboard, String... values) {
        int[][] rows = {{R.id.text_battery_type_label, R.id.text_battery_type_value}, {R.id.text_percent_full_label, R.id.text_percent_full_value},
                {R.id.text_time_remaining_label, R.id.text_time_remaining_value}, {R.id.text_battery_temperature_label, R.id.text_battery_temperature_value},
                {R.id.image_battery_health_help, R.id.text_battery_health_value}};
        for (int i = 0; i < rows.length; i++) {
            View label = dashboard.findViewById(rows[i][0]);
            TextView value = dashboard.findViewById(rows[i][1]);
            assertEquals(values[i], value.getText().toString());
            assertTrue(values[i], value.isShown() && value.getLeft() >= label.getRight());
            assertTrue(values[i], value.getWidth() >= value.getPaint().measureText(values[i]));
        }
    }

    /** Charger: a battery overheat the charger reports for its slot 1 is saved as that slot's alert, once, and counted on the dashboard's alerts. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chargerSlotErrorBecomesAlert() throws InterruptedException {
        ToolStandIn charger = chargerWithBattery((byte) 0x14, 60, 185);
        charger.objects.put(CommandType.CHARGER_SLOT_ERROR, new byte[]{1, 0, 0x10});
        ToolDashboardActivity dashboard = openDashboard(charger, "AA:BB:CC:00:41:14");
        readFromTool(16000);
        List<ToolAlert> alerts = ToolModesTest.last(ToolsAPI.requestToolAlerts(null));
        assertEquals(1, alerts.size());
        assertEquals(ToolAlertType.BATTERY_OVERHEAT_WARNING, alerts.get(0).type);
        assertEquals(1, alerts.get(0).slotNumber);
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.main_action_alerts_badge)).getText().toString());
    }

    /** Drill (Gen1): a battery level and serial number changed on the tool are read into the app; the dashboard's info shows the new serial number. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void drillReadShowsChangedSerialNumberAndBattery() throws InterruptedException {
        ToolStandIn tool = new ToolStandIn(1, "3601JG0100", new byte[]{1, 2, 3, 4, 5, 0x15});
        tool.objects.put(CommandType.SERIAL_NUMBER, new byte[]{0, 0, 1, (byte) 0xE2, 0x40});
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:41:15");
        tool.batteryLevel = 35;
        tool.objects.put(CommandType.SERIAL_NUMBER, new byte[]{0, 0, 1, (byte) 0xE2, 0x41});
        readFromTool(8000);
        ToolDevice device = ToolModesTest.last(ToolsAPI.requestDevices());
        assertEquals(35, device.batteryLevel);
        MyToolsTest.tapOn(dashboard.findViewById(R.id.main_action_info));
        ActivityController<ToolInfoActivity> info = Robolectric.buildActivity(ToolInfoActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        started.add(info);
        idle(2000);
        assertEquals("000123457", ((TextView) info.get().findViewById(R.id.tool_fragment_info_serial_number)).getText().toString());
    }

    /** A help icon shows its image at 48dp; a tap opens the help dialog with the title and a text, which scrolls, below its close button. */
    static void assertHelpOpens(ToolDashboardActivity dashboard, View icon, int helpId, int title) {
        assertNotNull(((ImageView) icon).getDrawable());
        assertTrue(icon.isShown() && icon.getHeight() >= 48 * dashboard.getResources().getDisplayMetrics().density);
        MyToolsTest.tapOn(icon);
        idle(100);
        HelpInfoDialogFragment shown = (HelpInfoDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(String.valueOf(helpId));
        TextView titleView = shown.getView().findViewById(R.id.dialog_help_info_title);
        TextView text = shown.getView().findViewById(R.id.dialog_help_info_text);
        assertEquals(dashboard.getString(title), titleView.getText().toString());
        assertFalse(text.getText().toString().isEmpty());
        assertTrue(shown.getView().findViewById(R.id.dialog_help_info_button_cancel).getBottom() <= titleView.getTop());
        assertEquals(R.id.scrollview_overlay, ((View) text.getParent()).getId());
        shown.dismiss();
        idle(100);
    }

    /** Leveling drill (3601JJ5000) holding a custom angle of 30°: the opened leveling card shows it on its button; an angle picked there is sent to the tool;
     *  its help icon opens the leveling help. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void levelingDrillSendsPickedAngle() {
        ToolStandIn tool = gen2Tool("3601JJ5000", 50, 0x44);
        ZigZagIntMessageBuilder angle = (ZigZagIntMessageBuilder) ZigZagIntMessage.DEFAULT_INSTANCE.newBuilderForType();
        angle.setValue(30);
        tool.messages.put(StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING, angle.build());
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:40:13");
        MyToolsTest.tapOn(dashboard.findViewById(R.id.text_tool_feature_leveling_header));
        TextView button = dashboard.findViewById(R.id.tool_feature_custom_user_angle_button);
        assertTrue(button.isShown());
        assertEquals(app.getString(R.string.tool_feature_angle_value_format, 30), button.getText().toString());
        MyToolsTest.tapOn(button);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker angles = (NumberPicker) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(30, angles.getValue());
        angles.setValue(45);
        MyToolsTest.tapOn(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(7000);
        assertEquals(45, ((ZigZagIntMessage) tool.messages.get(StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING)).value);
        assertHelpOpens(dashboard, dashboard.findViewById(R.id.image_feature_leveling_help), HelpInfoDialogFragment.INFO_LEVELING, R.string.mytools_custom_user_angle);
    }

    /** A COMO 2 tool with the given tool number (part key 50 for 3601, 60 for 3611) that runs its software versions. */
    private static ToolStandIn gen2Tool(String toolNumber, int partKey, int serial) {
        ToolStandIn tool = new ToolStandIn(2, toolNumber, ToolStandIn.como2Identifier(partKey, toolNumber.substring(4), new byte[]{0x32, 0x10, 0x12, (byte) serial}));
        tool.holdVersions();
        return tool;
    }

    /** Hammer 3611J20000 (chiseling without kick-back): its favourite card hides the kick-back and chiseling sections and, outside edit, Cancel and Save;
     *  a tap on the header folds the card and another opens it, and those stay hidden while the bars show again with their titles. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void favouriteCardKeepsCodeHiddenSectionsAfterFoldAndOpen() {
        ToolDashboardActivity dashboard = openDashboard(gen2Tool("3611J20000", 60, 0x45), "AA:BB:CC:00:40:14");
        int[] hidden = {R.id.favorite_mode_kick_back_layout, R.id.favorite_mode_adaptive_speed_layout, R.id.layout_favorite_mode_edit_options};
        View performance = dashboard.findViewById(R.id.seek_bar_impact_force_forward);
        View header = dashboard.findViewById(R.id.text_tool_feature_favorite_mode_header);
        assertTrue(performance.isShown());
        MyToolsTest.tapOn(header);
        assertFalse(performance.isShown());
        MyToolsTest.tapOn(header);
        assertTrue(performance.isShown());
        for (int id : hidden) {
            assertFalse(dashboard.findViewById(id).isShown());
        }
        assertEquals(app.getString(R.string.mytools_performance), ((TextView) dashboard.findViewById(R.id.text_favorite_mode_impact_force_forward)).getText().toString());
        assertEquals(app.getString(R.string.mytools_epc_soft_start), ((TextView) dashboard.findViewById(R.id.text_favorite_mode_ramp_up_forward)).getText().toString());
    }

    /** Vacuum, hammer, vertical saw, demolition hammer and wrench: each card's switches, buttons and bars state their words; the saw's speed-control card shows each bar
     *  under its own title with its end labels beneath it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void cardControlsStateTheirWords() {
        Object[][] tools = {
                {gen2Tool("3601JK2000", 50, 0x46), new int[]{}, new int[][]{{R.id.layout_after_runtime, R.string.mytools_after_runtime}}},
                {gen2Tool("3611J20000", 60, 0x47), new int[]{R.id.text_tool_feature_vacuum_settings_header},
                        new int[][]{{R.id.switch_vacuum_pre_runtime, R.string.mytools_pre_run}, {R.id.text_vacuum_setting_after_runtime, R.string.mytools_after_runtime}}},
                {gen2Tool("3601EB0000", 50, 0x48), new int[]{R.id.text_tool_feature_asc_settings_header},
                        new int[][]{{R.id.drop_control_switch, R.string.mytools_drop_control}, {R.id.switch_asc_enable, R.string.mytools_asc}}},
                {gen2Tool("3611C44080", 60, 0x49), new int[]{}, new int[][]{{R.id.text_feature_with_switch, R.string.mytools_high_altitude_mode}}},
                {ToolStandIn.como2ImpactWrench(), new int[]{R.id.text_user_interface_header},
                        new int[][]{{R.id.tool_feature_soft_start_switch, R.string.tool_fragment_help_title_soft_start}, {R.id.tool_feature_brightness_auto_switch, R.string.mytools_user_interface_auto}}}};
        int address = 0x20;
        for (Object[] tool : tools) {
            ToolDashboardActivity dashboard = openDashboard((ToolStandIn) tool[0], String.format("AA:BB:CC:00:42:%02X", address++));
            for (int header : (int[]) tool[1]) {
                MyToolsTest.tapOn(dashboard.findViewById(header));
            }
            for (int[] word : (int[][]) tool[2]) {
                // The first speed level has no ASC switch of its own; the second row's stands for each.
                View view = word[0] == R.id.switch_asc_enable
                        ? ((ViewGroup) dashboard.findViewById(R.id.recycler_view_rpm_per_speed_levels)).getChildAt(1).findViewById(word[0]) : dashboard.findViewById(word[0]);
                assertTrue(app.getResources().getResourceEntryName(word[0]), view.isShown());
                String text = view instanceof TextView ? ((TextView) view).getText().toString() : ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
                assertEquals(app.getString(word[1]), text);
            }
            if (dashboard.findViewById(R.id.seek_bar_asc_delay) != null) {
                assertBarWithTitleAndEnds(dashboard, R.id.seek_bar_asc_sensitivity, R.id.text_asc_sensitivity, R.id.label_sensitivity_low, R.id.label_sensitivity_high);
                assertBarWithTitleAndEnds(dashboard, R.id.seek_bar_asc_delay, R.id.text_asc_delay, R.id.label_asc_delay_short, R.id.label_asc_delay_long);
            }
            // One dashboard at a time watches the SDK.
            destroyStarted();
        }
    }

    /** The bar's title stands above it, and its start and end labels beneath its two ends. */
    private static void assertBarWithTitleAndEnds(ToolDashboardActivity dashboard, int bar, int title, int start, int end) {
        View seekBar = dashboard.findViewById(bar);
        View titleView = dashboard.findViewById(title), startView = dashboard.findViewById(start), endView = dashboard.findViewById(end);
        assertTrue(seekBar.isShown() && titleView.isShown() && startView.isShown() && endView.isShown());
        assertTrue(titleView.getBottom() <= seekBar.getTop() && startView.getTop() >= seekBar.getBottom() && endView.getTop() >= seekBar.getBottom());
        assertTrue(startView.getRight() <= seekBar.getLeft() + seekBar.getWidth() / 2 && endView.getLeft() >= seekBar.getLeft() + seekBar.getWidth() / 2);
    }

    /** Drill (Gen1): moving the kick-back bar asks first; the tool's value changes only after OK. */
    @Test
    public void kickBackChangeIsSentOnlyAfterConfirming() {
        ToolStandIn tool = new ToolStandIn(1, "3601JG0100", new byte[]{1, 2, 3, 4, 5, 6});
        tool.objects.put(CommandType.KICKBACK, new byte[]{1});
        ToolDashboardActivity dashboard = openDashboard(tool, "AA:BB:CC:00:40:02");

        SeekBar kickBack = dashboard.findViewById(R.id.tool_feature_kick_back_control_seek_bar);
        kickBack.setProgress(0);
        shadowOf(kickBack).getOnSeekBarChangeListener().onStopTrackingTouch(kickBack);
        idle(3000);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertArrayEquals(new byte[]{1}, tool.objects.get(CommandType.KICKBACK));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(7000);
        assertArrayEquals(new byte[]{3}, tool.objects.get(CommandType.KICKBACK));
    }

    /** Work light card built without default parameters, both lights off: switching one on sends the highest brightness, not 0. */
    @Test
    public void workLightSwitchedOnWithoutDefaultsSendsHighestBrightness() {
        ActivityController<AppCompatActivity> activity = Robolectric.buildActivity(AppCompatActivity.class).setup();
        started.add(activity);
        AppCompatActivity host = activity.get();
        List<Feature> sent = new ArrayList<>();
        LinearLayout cards = new LinearLayout(host);
        FeatureViewFactory factory = new FeatureViewFactory(new FeatureViewFactory.FeatureViewListener() {
            @Override
            public void onFeatureChange(Feature feature, boolean isDefaultModeChanged) {
                sent.add(feature);
            }
        }, host.getLayoutInflater(), cards);
        factory.inflate(ToolType.GDS_18V_750_C);
        factory.setEnabled(true);
        factory.updateFeature(new WorkLightBrightnessExtendedFeature(WorkLightBrightnessExtendedSetting.builder().setBrightnessPercentage(50).build()));
        cards.findViewById(R.id.switch_work_light_bottom).performClick();
        assertEquals(100, ((WorkLightBrightnessExtendedFeature) sent.get(0)).getValue().getBrightnessPercentage());
    }
}
