package de.veldalin.bosch.toolbox2.mytools;

import static de.veldalin.bosch.toolbox2.mytools.MyToolsTest.idle;
import static de.veldalin.bosch.toolbox2.mytools.MyToolsTest.tap;
import static de.veldalin.bosch.toolbox2.mytools.MyToolsTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightLockDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightMainActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightSelectDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightSelectGroupActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightTimeControlActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.tablet.FloodlightLockDeviceTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolDashboardActivity;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import devices.DeviceSdk;
import devices.StandInBleDevice;
import devices.StandInFloodlight;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The floodlight screens of My Tools with saved floodlights and groups and no light in range. */
@RunWith(RobolectricTestRunner.class)
public class FloodlightScreensTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
    }

    private static FloodlightDevice saveLight(String id, String name) {
        FloodlightDevice light = FloodlightDevice.builder().setToolType(ToolType.GLI_18V_1900_C).setId(id).setToolUniqueIdentifier(id).setName(name)
                .setStatus(DeviceStatus.INACTIVE_SAVED).build();
        values(FloodlightAPI.addDevice(light));
        return light;
    }

    private static FloodlightGroup saveGroup(String id, String name, String... lights) {
        FloodlightGroup group = new FloodlightGroup.Builder().setId(id).setName(name)
                .setDevices(new java.util.HashSet<>(java.util.Arrays.asList(lights))).build();
        values(FloodlightAPI.createGroup(group));
        return group;
    }

    private static FloodlightGroup group(String id) {
        List<FloodlightGroup> found = values(FloodlightAPI.requestGroup(id));
        return found.isEmpty() ? null : found.get(0);
    }

    private ToolMainActivity groupsTab() {
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        main.pager.setCurrentItem(1, false);
        scanPeriod();
        return main;
    }

    /** A group lists, and a selection saves, once the lights' scan period (10 s on the main looper) is over. */
    private static void scanPeriod() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** Picks an item of the overflow menu of the list row that holds the given overflow button. */
    private static void rowMenu(RecyclerView list, View overflow, int item) throws Exception {
        overflow.performClick();
        RecyclerView.ViewHolder row = list.findContainingViewHolder(overflow);
        Field menu = row.getClass().getDeclaredField("mOverflowPopupMenu");
        menu.setAccessible(true);
        ((PopupMenu) menu.get(row)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Groups tab: a saved group lists with its name; rename saves the new name; opened, a member's menu removes it from the group; remove deletes the group. */
    @Test
    public void groupIsListedRenamedAndDeleted() throws Exception {
        saveLight("AA:00:00:00:00:01", "Yard light");
        saveGroup("g1", "Front", "AA:00:00:00:00:01");
        ToolMainActivity main = groupsTab();
        TextView title = main.findViewById(R.id.floodlight_row_item_group_content_header_title);
        assertEquals("Front", title.getText().toString());
        RecyclerView list = main.findViewById(R.id.floodlight_fragment_group_list_card);
        View groupMenu = main.findViewById(R.id.floodlight_row_item_group_content_header_overflow);
        rowMenu(list, groupMenu, R.id.action_group_edit);
        InputButtonsDialogFragment rename = (InputButtonsDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(InputButtonsDialogFragment.class.getName());
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Back yard");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Back yard", group("g1").name);
        // The group's lights list in its expandable part: a tap on the group's header line opens it, and its light shows once.
        main.findViewById(R.id.floodlight_row_item_group_content_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView members = main.findViewById(R.id.floodlight_row_item_group_content_expanded_list_card);
        // The light shows once in its row.
        View member = members.getChildAt(0);
        assertEquals(member.findViewById(R.id.tool_row_item_content_root).getHeight(), member.getHeight());
        assertNotNull(((ImageView) member.findViewById(R.id.tool_row_item_content_header_overflow)).getDrawable());
        rowMenu(members, members.findViewById(R.id.tool_row_item_content_header_overflow), R.id.action_group_sub_item_remove);
        assertTrue(group("g1").devices.isEmpty());
        rowMenu(list, main.findViewById(R.id.floodlight_row_item_group_content_header_overflow), R.id.action_group_remove);
        assertEquals(null, group("g1"));
    }

    /** A group holding a light of a type the app does not know: opened, the group lists the light, whose menu removes it from the group. */
    @Test
    public void groupListsLightOfUnknownType() throws Exception {
        values(FloodlightAPI.addDevice(FloodlightDevice.builder().setId("AA:00:00:00:00:12").setToolUniqueIdentifier("AA:00:00:00:00:12")
                .setName("Old light").setStatus(DeviceStatus.INACTIVE_SAVED).build()));
        saveGroup("g8", "Porch", "AA:00:00:00:00:12");
        ToolMainActivity main = groupsTab();
        main.findViewById(R.id.floodlight_row_item_group_content_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView members = main.findViewById(R.id.floodlight_row_item_group_content_expanded_list_card);
        assertEquals(1, members.getChildCount());
        rowMenu(members, members.findViewById(R.id.tool_row_item_content_header_overflow), R.id.action_group_sub_item_remove);
        assertTrue(group("g8").devices.isEmpty());
    }

    /** A group of lights in range, opened from its header line: its "add" opens the device selection for that group; its timer card opens
     *  to the timer's time, which opens the time control screen for it. */
    @Test
    public void groupOpensDeviceSelectionAndTimers() {
        FloodlightDevice yard = lightForTimers("AA:00:00:00:00:02", new StandInFloodlight("AA:00:00:00:00:02"));
        lightForTimers("AA:00:00:00:00:03", new StandInFloodlight("AA:00:00:00:00:03"));
        saveGroup("g2", "Side", yard.id);
        ToolMainActivity main = groupsTab();
        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_row_item_group_content_root));
        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_row_item_group_content_expanded_action_add_to_group));
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightSelectDeviceActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("g2", select.getStringExtra("groupId"));
        FloodlightSelectDeviceActivity screen = Robolectric.buildActivity(FloodlightSelectDeviceActivity.class, select).setup().get();
        idle();
        tap(screen.findViewById(R.id.floodlight_fragment_select_list_card), 0);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.main_action_confirm));
        scanPeriod();
        assertEquals(2, group("g2").devices.size());

        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_feature_timer_header));
        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_feature_timer_delay_text));
        Intent timer = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightTimeControlActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals("g2", timer.getStringExtra(FloodlightTimeControlActivity.KEY_GROUP_ID));
        Robolectric.buildActivity(FloodlightTimeControlActivity.class, timer).setup();
        idle();
    }

    /** The floodlight list screen (no entry in the app reaches it): a saved light lists; "add to group" picks a group for it;
     *  its menu renames it, then removes it. */
    @Test
    public void floodlightListAddsToGroupRenamesAndRemoves() throws Exception {
        saveLight("AA:00:00:00:00:04", "Garage light");
        saveGroup("g3", "Rear");
        FloodlightMainActivity main = Robolectric.buildActivity(FloodlightMainActivity.class).setup().get();
        idle();
        TextView title = main.findViewById(R.id.floodlight_row_item_content_header_title);
        assertEquals("Garage light", title.getText().toString());
        main.findViewById(R.id.floodlight_row_item_content_panel_action_add_to_group).performClick();
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightSelectGroupActivity.class.getName(), select.getComponent().getClassName());
        FloodlightSelectGroupActivity screen = Robolectric.buildActivity(FloodlightSelectGroupActivity.class, select).setup().get();
        idle();
        assertEquals(app.getString(R.string.action_title_create_group),
                ((TextView) screen.findViewById(R.id.floodlight_row_item_select_group_footer_action_add)).getText().toString());
        tap(screen.findViewById(R.id.floodlight_fragment_select_group_list_card), 0);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.main_action_confirm));
        idle();
        assertTrue(group("g3").devices.contains("AA:00:00:00:00:04"));

        rowMenu(main.findViewById(R.id.floodlight_fragment_list_card), main.findViewById(R.id.floodlight_row_item_content_header_overflow), R.id.action_item_edit);
        InputButtonsDialogFragment rename = (InputButtonsDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(InputButtonsDialogFragment.class.getName());
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Carport light");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Carport light", values(FloodlightAPI.requestDevice("AA:00:00:00:00:04")).get(0).name);
        rowMenu(main.findViewById(R.id.floodlight_fragment_list_card), main.findViewById(R.id.floodlight_row_item_content_header_overflow), R.id.action_item_remove_from_set);
        assertTrue(values(FloodlightAPI.readDevices()).isEmpty());
    }


    /** PIN lock: on a 720dp tablet the locking link opens the tablet form of the lock screen. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void lockScreenOpensOnTablet() {
        saveLight("AA:00:00:00:00:06", "Shed light");
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class).setup().get();
        assertTrue(new de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl(main)
                .go(de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl.LINK_DEVICE_LOCKING, "AA:00:00:00:00:06"));
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightLockDeviceTabletActivity.class.getName(), lock.getComponent().getClassName());
        Robolectric.buildActivity(FloodlightLockDeviceTabletActivity.class, lock).setup();
        idle();
    }

    /** A floodlight in range, saved and connected as the add screen leaves it. */
    static FloodlightDevice saveConnected(StandInBleDevice device) {
        rx.observers.TestSubscriber<FloodlightDevice> found = new rx.observers.TestSubscriber<>();
        FloodlightAPI.requestUnknownDevices().subscribe(found);
        idle();
        device.advertise();
        idle();
        FloodlightDevice light = values(FloodlightAPI.addDevice(FloodlightDevice.builder().setFrom(found.getOnNextEvents().get(0))
                .setAutoConnect(true).setStatus(DeviceStatus.ACTIVE_SAVED).build())).get(0);
        values(FloodlightAPI.getDeviceController(light.id)).get(0).connect(true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return light;
    }

    private static void enterPin(FloodlightLockDeviceActivity lock, String current, String pin) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) lock.findViewById(R.id.floodlight_fragment_lock_input_pin_current)).setText(current);
        ((EditText) lock.findViewById(R.id.floodlight_fragment_lock_input_pin_new)).setText(pin);
        ((EditText) lock.findViewById(R.id.floodlight_fragment_lock_input_pin_new_check)).setText(pin);
        assertTrue(shadowOf(lock).clickMenuItem(R.id.main_action_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** PIN lock on a floodlight in range: the locking link opens the lock screen, which sets a PIN in the light; with the current PIN, 0000 removes it. */
    @Test
    public void lockScreenSetsAndRemovesPin() {
        StandInFloodlight light = new StandInFloodlight("AA:00:00:00:00:07");
        FloodlightDevice saved = saveConnected(new StandInBleDevice("AA:00:00:00:00:07", light));
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(new de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl(main)
                .go(de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl.LINK_DEVICE_LOCKING, saved.id));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FloodlightLockDeviceActivity.class.getName(), intent.getComponent().getClassName());
        enterPin(Robolectric.buildActivity(FloodlightLockDeviceActivity.class, intent).setup().get(), "", "1234");
        // The first write asks the user to authorize the app on the light.
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1234, light.pin);
        enterPin(Robolectric.buildActivity(FloodlightLockDeviceActivity.class, intent).setup().get(), "1234", "0000");
        assertEquals(0, light.pin);
    }

    /** A group's light switch turns its authorized light in range on, and again off. */
    @Test
    public void groupSwitchTurnsLightOnAndOff() {
        StandInFloodlight light = new StandInFloodlight("AA:00:00:00:00:08");
        FloodlightDevice saved = saveConnected(new StandInBleDevice("AA:00:00:00:00:08", light));
        values(values(FloodlightAPI.getDeviceController(saved.id)).get(0).authorizeAppToAdjustSettings());
        saveGroup("g4", "Drive", saved.id);
        ToolMainActivity main = groupsTab();
        CompoundButton lightSwitch = main.findViewById(R.id.floodlight_feature_light_switch);
        lightSwitch.performClick();
        scanPeriod();
        assertTrue(light.on);
        lightSwitch.performClick();
        scanPeriod();
        assertFalse(light.on);
    }

    /** A light in range, saved, connected and authorized; the app may set exact alarms and post notifications. */
    private FloodlightDevice lightForTimers(String address, StandInFloodlight light) {
        FloodlightDevice saved = saveConnected(new StandInBleDevice(address, light));
        values(values(FloodlightAPI.getDeviceController(saved.id)).get(0).authorizeAppToAdjustSettings());
        shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        return saved;
    }

    /** The timer's alarm goes off and shows the light's timer notification. */
    private void assertAlarmShowsNotification(FloodlightDevice saved) throws Exception {
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        alarm.operation.send();
        idle();
        assertEquals(saved.id, app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()[0].getTag());
    }

    /** The timer link opens the time control screen (daily interval page) for a light in range; start sends the timer to the
     *  light, and its alarm shows it as a notification. */
    @Test
    public void timerStartsOnLightAndShowsNotification() throws Exception {
        StandInFloodlight light = new StandInFloodlight("AA:00:00:00:00:09");
        FloodlightDevice saved = lightForTimers("AA:00:00:00:00:09", light);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(new de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl(main)
                .go(de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator.LINK_DEVICE_TIMER, saved.id, FloodlightTimeControlActivity.OPTION_INTERVAL));
        FloodlightTimeControlActivity timer = Robolectric.buildActivity(FloodlightTimeControlActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        timer.findViewById(R.id.floodlight_fragment_timer_button_start_stop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(java.util.Arrays.equals(new int[5], light.timer));
        assertAlarmShowsNotification(saved);
    }

    /** A light's dashboard: the opened timer card's time opens the timer page, whose time row, tapped, opens the time picker; it offers the action, "on" at first;
     *  started, the timer that switches the light on shows its notification. */
    @Test
    public void dashboardTimerSwitchesLightOnWithNotification() throws Exception {
        FloodlightDevice saved = lightForTimers("AA:00:00:00:00:0E", new StandInFloodlight("AA:00:00:00:00:0E"));
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_DASHBOARD, saved.id, FloodlightDevice.class.getName(), false));
        ToolDashboardActivity dashboard = Robolectric.buildActivity(ToolDashboardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        scanPeriod();
        MyToolsTest.tapOn(dashboard.findViewById(R.id.floodlight_feature_timer_header));
        MyToolsTest.tapOn(dashboard.findViewById(R.id.floodlight_feature_timer_delay_text));
        FloodlightTimeControlActivity timer = Robolectric.buildActivity(FloodlightTimeControlActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MyToolsTest.tapOn(timer.findViewById(R.id.floodlight_fragment_timer_delay_text));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Delay.TimerAction.ON.ordinal(), ((NumberPicker) picker.findViewById(R.id.time_picker_action)).getValue());
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        timer.findViewById(R.id.floodlight_fragment_timer_button_start_stop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertAlarmShowsNotification(saved);
    }

    /** A group of two lights in range: its timer opens the timer page, whose time row, tapped, opens the time picker; its "on" timer, started, goes to both lights; each light's alarm
     *  shows its notification. */
    @Test
    public void groupTimerOnShowsNotificationForEveryLight() throws Exception {
        FloodlightDevice yard = lightForTimers("AA:00:00:00:00:0F", new StandInFloodlight("AA:00:00:00:00:0F"));
        FloodlightDevice porch = lightForTimers("AA:00:00:00:00:10", new StandInFloodlight("AA:00:00:00:00:10"));
        saveGroup("g6", "Yard", yard.id, porch.id);
        FloodlightTimeControlActivity timer = groupTimePage(R.id.floodlight_feature_timer_delay_text);
        MyToolsTest.tapOn(timer.findViewById(R.id.floodlight_fragment_timer_delay_text));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker action = picker.findViewById(R.id.time_picker_action);
        action.setValue(Delay.TimerAction.ON.ordinal());
        shadowOf(action).getOnValueChangeListener().onValueChange(action, Delay.TimerAction.OFF.ordinal(), Delay.TimerAction.ON.ordinal());
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        timer.findViewById(R.id.floodlight_fragment_timer_button_start).performClick();
        scanPeriod();
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            alarm.operation.send();
        }
        idle();
        assertEquals(2, app.getSystemService(android.app.NotificationManager.class).getActiveNotifications().length);
    }

    /** From the groups tab, the first group's header line opens it, its timer card's header opens the card, and the given time row opens the group's time page
     *  (its first-use notice confirmed). */
    private FloodlightTimeControlActivity groupTimePage(int timeRow) {
        ToolMainActivity main = groupsTab();
        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_row_item_group_content_root));
        MyToolsTest.tapOn(main.findViewById(R.id.floodlight_feature_timer_header));
        MyToolsTest.tapOn(main.findViewById(timeRow));
        FloodlightTimeControlActivity page = Robolectric.buildActivity(FloodlightTimeControlActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return page;
    }

    /** A group's interval, opened from its timer card: "Start" runs the interval on the group, "Stop" ends it. */
    @Test
    public void groupIntervalStartsAndStops() {
        FloodlightDevice yard = lightForTimers("AA:00:00:00:00:11", new StandInFloodlight("AA:00:00:00:00:11"));
        saveGroup("g7", "Drive", yard.id);
        FloodlightTimeControlActivity interval = groupTimePage(R.id.floodlight_feature_interval_delay_text);
        TextView start = interval.findViewById(R.id.floodlight_fragment_timer_button_start);
        TextView stop = interval.findViewById(R.id.floodlight_fragment_timer_button_stop);
        assertEquals(app.getString(R.string.floodlight_fragment_timer_action_start), start.getText().toString());
        assertEquals(app.getString(R.string.floodlight_fragment_timer_action_stop), stop.getText().toString());
        MyToolsTest.tapOn(start);
        scanPeriod();
        assertTrue(group("g7").timeControl.started);
        MyToolsTest.tapOn(stop);
        scanPeriod();
        assertFalse(group("g7").timeControl.started);
    }

    /** Group settings (720dp tablet only): the link shows the group's settings with its name in the details pane, the timer below the name; the edit icon beside the name opens the rename dialog. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void groupSettingsShowOnTablet() {
        saveLight("AA:00:00:00:00:0C", "Yard light");
        saveGroup("g5", "Garden", "AA:00:00:00:00:0C");
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class).setup().get();
        assertTrue(new de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl(main)
                .go(de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator.LINK_GROUP_SETTINGS, "g5"));
        scanPeriod();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("floodlight_group_settings_fragment"));
        TextView name = main.findViewById(R.id.fragment_group_settings_group_name);
        assertEquals("Garden", name.getText().toString());
        View timer = main.findViewById(R.id.floodlight_feature_timer_header);
        int[] nameAt = new int[2], timerAt = new int[2];
        name.getLocationInWindow(nameAt);
        timer.getLocationInWindow(timerAt);
        assertTrue(name.isShown() && timer.isShown() && timer.getHeight() > 0 && timerAt[1] >= nameAt[1] + name.getHeight());
        assertNotNull(((ImageView) main.findViewById(R.id.floodlight_feature_expanding_button)).getDrawable());
        // The edit icon beside the name renames the group.
        MyToolsTest.tapOn(main.findViewById(R.id.fragment_group_settings_edit_group_icon));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(InputButtonsDialogFragment.class.getName()));
    }

    /** The floodlight list's switch turns an authorized light in range on, a long press dims it, and a tap on a lit light turns it off. */
    @Test
    public void floodlightListSwitchesLightOnAndDims() {
        StandInFloodlight light = new StandInFloodlight("AA:00:00:00:00:0D");
        FloodlightDevice saved = saveConnected(new StandInBleDevice("AA:00:00:00:00:0D", light));
        values(values(FloodlightAPI.getDeviceController(saved.id)).get(0).authorizeAppToAdjustSettings());
        FloodlightMainActivity main = Robolectric.buildActivity(FloodlightMainActivity.class).setup().get();
        scanPeriod();
        main.findViewById(R.id.floodlight_row_item_content_panel_action_switch).performClick();
        scanPeriod();
        assertTrue(light.on);
        main.findViewById(R.id.floodlight_row_item_content_panel_action_switch).performLongClick();
        scanPeriod();
        assertEquals(20, light.brightness);
        // The dimmed light reads back as mode 4, which the row does not count as lit: a tap turns it on; on, a tap turns it off.
        assertEquals(4, values(FloodlightAPI.requestDevice(saved.id)).get(0).lightMode);
        main.findViewById(R.id.floodlight_row_item_content_panel_action_switch).performClick();
        scanPeriod();
        assertEquals(80, light.brightness);
        main.findViewById(R.id.floodlight_row_item_content_panel_action_switch).performClick();
        scanPeriod();
        assertFalse(light.on);
    }
}
