package de.veldalin.bosch.toolbox2.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolInfoActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.ToolSelectOtaFileActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolDashboardActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolEditModeActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolModeManagementActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSelectModePresetActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolTakeOverModeActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.tablet.ToolSelectModePresetTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.HelpInfoDialogFragment;

import app.proto.ExportSettings;

import devices.DeviceSdk;
import devices.StandInBleDevice;
import devices.ToolStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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

/** Impact control and modes on a Gen2 impact wrench stand-in with its factory modes, from the dashboard's impact card and the tool screens' links;
 *  its firmware from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ToolModesTest {

    private static final String CATEGORY = "IMPACT_HAWKEYE";

    private final Application app = ApplicationProvider.getApplicationContext();
    ToolStandIn tool;

    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static <T> T last(rx.Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        idle(100);
        subscriber.assertNoErrors();
        List<T> values = subscriber.getOnNextEvents();
        return values.get(values.size() - 1);
    }

    /** A COMO 2 impact wrench (software 1.0.3) found, saved, connected and, when asked, authorized by the user on the tool. */
    private String connectGen2Tool(boolean authorize) {
        ToolStandIn tool = ToolStandIn.como2ImpactWrench();
        this.tool = tool;
        return connect(tool, "AA:BB:CC:00:30:01", authorize);
    }

    /** The tool found by a scan, saved, connected and, when asked, the app authorized by the user on it (Gen2). */
    static String connect(ToolStandIn tool, String address, boolean authorize) {
        StandInBleDevice device = new StandInBleDevice(address, tool);
        TestSubscriber<ToolDevice> found = new TestSubscriber<>();
        ToolsAPI.requestUnknownDevices().subscribe(found);
        idle(100);
        device.advertise();
        idle(100);
        ToolDevice scanned = found.getOnNextEvents().get(0);
        last(ToolSelectDevicePresenter.addToolDevice(scanned));
        ToolController controller = last(ToolsAPI.getDeviceController(scanned.toolUniqueId));
        controller.connect(true, false);
        idle(4000);
        if (authorize) {
            ((ToolControllerGen2) controller).authorizeAppToAdjustSettings().subscribe(new TestSubscriber<>());
            idle(3000);
        }
        return scanned.toolUniqueId;
    }

    /** The tool's dashboard, as the tool list opens it. */
    private ActivityController<ToolDashboardActivity> openDashboard(String toolId) {
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_DASHBOARD, toolId, ToolDevice.class.getName(), false));
        ActivityController<ToolDashboardActivity> dashboard = Robolectric.buildActivity(ToolDashboardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle(10000);
        return dashboard;
    }

    /** Mode management, as the dashboard's impact card opens it for mode A; the dashboard stays behind, stopped. */
    private ToolModeManagementActivity openModes(String toolId) {
        ActivityController<ToolDashboardActivity> dashboard = openDashboard(toolId);
        dashboard.get().findViewById(R.id.layout_mode_a).performClick();
        Intent next = shadowOf(dashboard.get()).getNextStartedActivity();
        dashboard.pause().stop();
        ToolModeManagementActivity screen = Robolectric.buildActivity(ToolModeManagementActivity.class, next).setup().get();
        idle(10000);
        return screen;
    }

    /** Mode management from the dashboard: the carousel shows the four predefined modes of the category's defaults and the create entry; the reaction
     *  help icons of the predefined mode and of both wizard steps open the reactions help; the create entry's button starts the custom-mode wizard, which runs its graph from the guide through the steps (the reaction chosen for tightening goes to the tool as custom mode 4), names the mode and
     *  picks its picture on the name-and-photo step, and saves the new mode with them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void modeManagementShowsPredefinedModesAndRunsWizard() throws Exception {
        String toolId = connectGen2Tool(true);
        ToolModeManagementActivity screen = openModes(toolId);
        RecyclerView modes = screen.findViewById(R.id.recycler_view_modes);
        assertEquals(5, modes.getAdapter().getItemCount());
        // The send bar, the mode's buttons and its reactions say what they do.
        assertEquals(app.getString(R.string.mytools_send_to_tool), ((TextView) screen.findViewById(R.id.button_save_mode)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.button_tool_mode_edit_name_and_icon)).getText().length() > 0);
        assertTrue(((android.view.ViewGroup) screen.findViewById(R.id.button_reaction_auto_slow_down)).getChildAt(0).getWidth() > 0);

        ToolModeManagementFragment fragment = (ToolModeManagementFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.tool_activity_mode_management_content);
        assertReactionHelpOpens(fragment, screen.findViewById(R.id.image_select_reaction_help));
        modes.smoothScrollToPosition(4);
        idle(1000);
        TextView create = screen.findViewById(R.id.button_create_mode);
        assertEquals(app.getString(R.string.mytools_create_custom_mode), create.getText().toString());
        MyToolsTest.tapOn(create);
        idle(1000);
        assertTrue(fragment.isCustomModeWizardInProgress());
        NavHostFragment host = (NavHostFragment) fragment.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavController wizard = host.getNavController();
        assertEquals(R.id.customModeWizardGuideFragment, wizard.getCurrentDestination().getId());
        wizard.navigate(R.id.action_go_to_info);
        idle(1000);
        assertEquals(R.id.customModeWizardInfoFragment, wizard.getCurrentDestination().getId());
        wizard.navigate(R.id.action_go_to_tightening);
        idle(1000);
        assertReactionHelpOpens(fragment, host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.image_tightening_reaction_help));
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_reaction_none_in).getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_reaction_auto_slow_down_in).performClick();
        idle(3000);
        assertEquals(4 << 4 | 4, tool.impactControl.get(List.of(6, 2)).timeout);
        wizard.navigate(R.id.action_go_to_untightening);
        idle(1000);
        assertEquals(R.id.customModeWizardStepOutFragment, wizard.getCurrentDestination().getId());
        assertReactionHelpOpens(fragment, host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.image_untightening_reaction_help));
        wizard.navigate(R.id.action_go_to_skip);
        idle(1000);
        // The name-and-photo step, from the skip page: a name and a gallery picture, saved back to the skip page.
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_add_photo).performClick();
        idle(1000);
        View photo = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        photo.findViewById(R.id.image_add_photo).performClick();
        pickPicture(screen);
        ((EditText) photo.findViewById(R.id.text_input_edit_mode_name)).setText("Deck screws");
        photo.findViewById(R.id.button_wizard_save).performClick();
        idle(1000);
        assertEquals(R.id.customModeWizardSkipFragment, wizard.getCurrentDestination().getId());
        ToolControllerGen2 controller = (ToolControllerGen2) last(ToolsAPI.getDeviceController(toolId));
        int modesBefore = last(controller.requestToolModesLibrary()).modes.size();
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_save_mode).performClick();
        idle(10000);
        assertEquals(modesBefore + 1, last(controller.requestToolModesLibrary()).modes.size());
        assertPicked(last(ToolsAPI.requestModeConfig(CATEGORY, "Deck screws")).getIconPath());
    }

    /** A tap on a reaction help icon opens the reactions help (topic 10) over mode management; it is closed again. */
    private static void assertReactionHelpOpens(ToolModeManagementFragment modes, View help) {
        MyToolsTest.tapOn(help);
        DialogFragment shown = (DialogFragment) modes.getChildFragmentManager().findFragmentByTag("10");
        assertTrue(shown instanceof HelpInfoDialogFragment);
        shown.dismiss();
        idle(100);
    }

    /** A custom mode on the tool's position A: mode management shows it with both directions' reactions, and each direction's help icon opens
     *  the reactions help. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void customModeReactionHelpOpens() {
        String toolId = connectGen2Tool(true);
        tool.holdImpactControl(6, 2, 4, 4, true);
        tool.holdImpactControl(6, 1, 4, 2, true);
        ToolModeManagementActivity screen = openModes(toolId);
        ToolModeManagementFragment fragment = (ToolModeManagementFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.tool_activity_mode_management_content);
        assertReactionHelpOpens(fragment, screen.findViewById(R.id.image_tightening_reaction_help));
        assertReactionHelpOpens(fragment, screen.findViewById(R.id.image_untightening_reaction_help));
    }

    /** In the open edit-photo sheet the user chooses a gallery picture (a 3-byte file); a crop app, where asked, hands back OK. */
    static void pickPicture(Activity screen) throws Exception {
        idle(300);
        TextView choose = ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_picture);
        assertTrue(choose.getText().length() > 0);
        MyToolsTest.tapOn(choose);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if ("com.android.camera.action.CROP".equals(next.intent.getAction())) {
                shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
            }
        }
        idle(100);
    }

    /** The picture kept for a mode or tool: the picked bytes, copied into the app's MyTools folder. */
    static void assertPicked(String path) {
        File kept = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null),
                ApplicationProvider.getApplicationContext().getString(R.string.mytools_directory_path) + "/" + Uri.parse(path).getLastPathSegment());
        assertEquals(3, kept.length());
    }

    /** A custom mode with two presets in the library of the tool's category. */
    private static ModeConfiguration saveCustomMode(String toolId, String name) {
        last(((ToolControllerGen2) last(ToolsAPI.getDeviceController(toolId))).requestToolModesLibrary());
        List<ImpactControlSetting> settings = new ArrayList<>();
        settings.add(ImpactControlSetting.builder().setModeId(4).setSensitivity(2).build());
        List<ModePreset> presets = new ArrayList<>();
        presets.add(ModePreset.builder().setId("p1").setName("Soft wood").setSettings(settings).build());
        presets.add(ModePreset.builder().setId("p2").setName("Hard wood").setSettings(settings).build());
        ModeConfiguration mode = ModeConfiguration.builder().setUuid("m1").setName(name)
                .setCurrentSettings(settings).setPresets(presets).build();
        last(ToolsAPI.saveModeConfig(CATEGORY, mode));
        return mode;
    }

    /** Presets: the list shows the mode's presets and a tap returns the chosen one; edit renames the mode and sets its picture from the gallery. */
    @Test
    public void presetsSelectAndEditRenamesMode() throws Exception {
        ModeConfiguration mode = saveCustomMode(connectGen2Tool(false), "Deck screws");
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_MODE_PRESETS_SELECTION, CATEGORY, "p1", "Deck screws", 7));
        ToolSelectModePresetActivity presets = Robolectric.buildActivity(ToolSelectModePresetActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle(1000);
        RecyclerView list = presets.findViewById(R.id.recycler_view_presets);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tool_feature_preset_content).performClick();
        assertTrue(presets.isFinishing());
        assertEquals("Soft wood", shadowOf(presets).getResultIntent().getStringExtra("selectedPreset"));

        assertTrue(main.go(ToolNavigator.LINK_DEVICE_MODE_EDIT_NAME_AND_PICTURE, CATEGORY, mode, 8));
        ToolEditModeActivity edit = Robolectric.buildActivity(ToolEditModeActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle(1000);
        EditText name = edit.findViewById(R.id.text_input_edit_mode_name);
        assertEquals("Deck screws", name.getText().toString());
        name.setText("Roof screws");
        edit.findViewById(R.id.image_add_photo).performClick();
        pickPicture(edit);
        edit.findViewById(R.id.button_wizard_save).performClick();
        idle(1000);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        ModeConfiguration saved = last(ToolsAPI.requestModeConfig(CATEGORY, "Roof screws"));
        assertEquals("m1", saved.getUuid());
        assertPicked(saved.getIconPath());
    }

    /** Presets of one name are equal, so a set holds one of them whatever their ids and settings. */
    @Test
    public void presetsOfOneNameAreOneSetEntry() {
        List<ImpactControlSetting> settings = List.of(ImpactControlSetting.builder().setModeId(2).build());
        Set<ModePreset> presets = new HashSet<>();
        presets.add(ModePreset.builder().setId("p1").setName("Soft wood").setSettings(settings).build());
        presets.add(ModePreset.builder().setId("p2").setName("Soft wood").build());
        assertEquals(1, presets.size());
    }

    /** A preset copied through its builder and given one more setting leaves the source preset with its own settings. */
    @Test
    public void presetCopyTakesSettingWithoutChangingSource() {
        List<ImpactControlSetting> settings = new ArrayList<>(List.of(ImpactControlSetting.builder().setModeId(2).build()));
        ModePreset source = ModePreset.builder().setId("p1").setName("Soft wood").setSettings(settings).build();
        ModePreset copy = ModePreset.builder().setFrom(source).addSettingToPreset(ImpactControlSetting.builder().setModeId(2).setReactionType(1).build()).build();
        assertEquals(2, copy.getSettings().size());
        assertEquals(1, source.getSettings().size());
    }

    /** Edit name and picture on a mode with a picture, recreated (a rotation) before and after a gallery pick: the pick outlives the
     *  recreation, and back removes only the pick, keeping the mode's own picture. */
    @Test
    public void editModeKeepsPicturesOverRecreation() throws Exception {
        File own = new File(AndroidUtils.getMyToolsExternalDirectory(app), "deck.jpg");
        own.getParentFile().mkdirs();
        new FileOutputStream(own).close();
        ModeConfiguration mode = ModeConfiguration.builder().setFrom(saveCustomMode(connectGen2Tool(false), "Deck screws"))
                .setIconPath(own.getPath()).build();
        last(ToolsAPI.saveModeConfig(CATEGORY, mode));
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_MODE_EDIT_NAME_AND_PICTURE, CATEGORY, mode, 8));
        ActivityController<ToolEditModeActivity> edit = Robolectric.buildActivity(ToolEditModeActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        idle(1000);
        edit.recreate();
        idle(1000);
        edit.get().findViewById(R.id.image_add_photo).performClick();
        pickPicture(edit.get());
        edit.recreate();
        idle(1000);
        assertEquals(2, own.getParentFile().list().length);
        edit.get().findViewById(R.id.button_wizard_back).performClick();
        edit.pause().stop().destroy();
        assertTrue(own.exists());
        assertEquals(1, own.getParentFile().list().length);
    }

    /** Presets in mode management: the tool's mode A (self-tapping screw, sensitivity 3) has a preset of sensitivity 5; the preset picked
     *  from the mode's preset list comes back to mode management, which sends the mode with it to the tool. */
    @Test
    public void presetPickedInModeManagementIsSentToTool() {
        String toolId = connectGen2Tool(true);
        ModeConfiguration selfTapping = last(((ToolControllerGen2) last(ToolsAPI.getDeviceController(toolId))).requestToolModesLibrary()).modes.get(0);
        List<ImpactControlSetting> settings = new ArrayList<>();
        settings.add(ImpactControlSetting.builder().setFrom(selfTapping.getCurrentSettings().get(0)).setSensitivity(5).build());
        last(ToolsAPI.saveModeConfig(CATEGORY, ModeConfiguration.builder().setFrom(selfTapping)
                .setPresets(List.of(ModePreset.builder().setId("p1").setName("Soft wood").setSettings(settings).build())).build()));
        ToolModeManagementActivity screen = openModes(toolId);

        screen.findViewById(R.id.layout_presets).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ToolSelectModePresetActivity presets = Robolectric.buildActivity(ToolSelectModePresetActivity.class, pick).setup().get();
        idle(1000);
        RecyclerView list = presets.findViewById(R.id.recycler_view_presets);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tool_feature_preset_content).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(presets).getResultCode(), shadowOf(presets).getResultIntent());
        idle(8000);
        assertEquals(5, tool.impactControl.get(List.of(6, 2)).maxSize);
    }

    /** Tablet: mode management opens in the main screen's details pane, and its custom-mode wizard takes the pane in place of the
     *  carousel, showing its guide step whole and then the tightening step's reactions; presets open in their tablet activity. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletShowsModesInPaneAndPresets() {
        String toolId = connectGen2Tool(true);
        saveCustomMode(toolId, "Deck screws");
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_MODE_MANAGEMENT, toolId, 6));
        idle(5000);
        ToolModeManagementFragment modes = (ToolModeManagementFragment) main.getSupportFragmentManager().findFragmentByTag(ToolModeManagementFragment.TAG);
        assertTrue(main.findViewById(R.id.recycler_view_modes).isShown());
        modes.startCreateCustomModeWizard();
        idle(1000);
        View host = main.findViewById(R.id.nav_host_fragment);
        View guide = main.findViewById(R.id.button_step_by_step);
        assertFalse(main.findViewById(R.id.recycler_view_modes).isShown());
        assertTrue(guide.isShown() && guide.getHeight() > 0);
        assertTrue(host.getHeight() >= guide.getBottom());
        // Step by step, then start: the tightening step shows its reactions, each with its caption.
        guide.performClick();
        idle(1000);
        main.findViewById(R.id.button_wizard_start).performClick();
        idle(1000);
        View slowDown = main.findViewById(R.id.button_reaction_auto_slow_down_in);
        assertTrue(slowDown.isShown() && slowDown.getHeight() > 0);
        main.onBackPressed();
        idle(1000);
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_MODE_PRESETS_SELECTION, CATEGORY, "p1", "Deck screws", 7));
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ToolSelectModePresetTabletActivity.class.getName(), next.getComponent().getClassName());
        ToolSelectModePresetTabletActivity presets = Robolectric.buildActivity(ToolSelectModePresetTabletActivity.class, next).setup().get();
        idle(1000);
        assertEquals(2, ((RecyclerView) presets.findViewById(R.id.recycler_view_presets)).getAdapter().getItemCount());
    }

    /** Take over a mode: mode A was changed on the tool (mode 2 instead of the app's mode 1); mode management, opened from the dashboard's card
     *  under its own title, offers to take over; a tap on the tool's mode keeps it, and on the app's mode restores it: the user restores the app's mode, which is sent to the tool; Back then leaves the screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void takeOverRestoresAppModeOnTool() {
        String toolId = connectGen2Tool(true);
        openDashboard(toolId);
        tool.holdImpactControl(6, 2, 2, 4, true);
        tool.holdImpactControl(6, 1, 2, 0, false);
        ToolModeManagementActivity screen = openModes(toolId);
        assertEquals(app.getString(R.string.mytools_impact_reaction_position_a), screen.getSupportActionBar().getTitle().toString());
        Intent takeOver = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ToolTakeOverModeActivity.class.getName(), takeOver.getComponent().getClassName());
        ToolTakeOverModeActivity choice = Robolectric.buildActivity(ToolTakeOverModeActivity.class, takeOver).setup().get();
        idle(100);
        assertEquals(app.getString(R.string.mytools_take_over_mode_settings_desc), ((TextView) choice.findViewById(R.id.text_take_over_mode_desc)).getText().toString());
        assertEquals(app.getString(R.string.mytools_restore), ((TextView) choice.findViewById(R.id.text_previous_assigned_mode)).getText().toString());
        // Keeping the tool's mode is the other choice.
        ToolTakeOverModeActivity keep = Robolectric.buildActivity(ToolTakeOverModeActivity.class, takeOver).setup().get();
        idle(100);
        MyToolsTest.tapOn(keep.findViewById(R.id.layout_tool_mode_settings));
        assertEquals(5, shadowOf(keep).getResultIntent().getIntExtra("action", -1));
        MyToolsTest.tapOn(choice.findViewById(R.id.layout_app_mode_settings));
        assertTrue(choice.isFinishing());
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals(6, result.getIntExtra("action", -1));

        tool.impactControl.clear();
        shadowOf(screen).receiveResult(takeOver, Activity.RESULT_OK, result);
        idle(8000);
        assertEquals(1, tool.impactControl.get(List.of(6, 2)).timeout >> 4);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Mode management on a phone while the user cancels pairing the tool twice: the pairing hint shows, and the carousel still takes the
     *  tool's modes after it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void modeManagementOutlivesCancelledPairing() {
        String toolId = connectGen2Tool(true);
        ToolModeManagementActivity screen = openModes(toolId);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:30:01");
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
            idle(1000);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(10000);
        RecyclerView modes = screen.findViewById(R.id.recycler_view_modes);
        assertEquals(5, modes.getAdapter().getItemCount());
    }

    /** An .ota file in the old layout, newer (software 1.0.4) than the tool's 1.0.3: main header, sub-header with revisions and image size, image. */
    private File writeOtaFile(String name, int imageSize) throws Exception {
        byte[] file = new byte[16 + 36 + imageSize];
        byte[] subHeader = {1, 0, 0, 1, 0, 0, 1, 0, 4};
        System.arraycopy(subHeader, 0, file, 32, subHeader.length);
        for (int i = 0; i < 4; i++) {
            file[45 + i] = (byte) (imageSize >>> (8 * i));
        }
        File folder = new File(app.getExternalFilesDir(null), "MyTools/OtaFiles");
        folder.mkdirs();
        File ota = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(ota)) {
            out.write(file);
        }
        return ota;
    }

    /** A connected, authorized Gen2 tool that has taken the image of a newer selected .ota file and asks leave to install it. */
    String connectToolWithFirmwareWaiting() throws Exception {
        writeOtaFile("update.ota", 600);
        app.getSharedPreferences("OTA_FILE_SELECTED", 0).edit().putString("key_file_option", "update.ota").commit();
        String toolId = connectGen2Tool(true);
        idle(10000);
        return toolId;
    }

    /** Dashboard firmware: with a newer .ota file selected the connected tool is eligible and, once authorized, takes the image and
     *  asks for permission to install it; the dashboard's confirm dialog asks the user, whose OK sends the install request to the tool. */
    @Test
    public void dashboardFirmwareEligibilityAndInstall() throws Exception {
        String toolId = connectToolWithFirmwareWaiting();
        assertTrue(tool.firmwareInstalled);
        assertTrue(last(ToolsAPI.isToolEligibleForFirmwareUpdate(toolId)));

        openDashboard(toolId);
        idle(5000);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(0, ((ExportSettings) tool.messages.get(StpCommandType.MESSAGE_SOFTWARE_UPDATE)).mode_);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(30000);
        assertEquals(2, ((ExportSettings) tool.messages.get(StpCommandType.MESSAGE_SOFTWARE_UPDATE)).mode_);
    }

    /** Tool info of the connected tool: the firmware section stands folded under its header; a tap on the header opens it with its module line; its install switch
     *  (shown while an update waits) states its word. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void infoFirmwareHeaderOpensSection() {
        String toolId = connectGen2Tool(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_DEVICE_INFO, toolId));
        ToolInfoActivity info = Robolectric.buildActivity(ToolInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(3000);
        TextView header = (TextView) ((ViewGroup) info.findViewById(R.id.tool_fragment_info_content_section_firmware_update)).getChildAt(0);
        assertEquals(app.getString(R.string.tool_fragment_info_title_paragraph_specs), header.getText().toString());
        assertFalse(info.findViewById(R.id.text_ble_module_name).isShown());
        MyToolsTest.tapOn(header);
        assertTrue(info.findViewById(R.id.text_ble_module_name).isShown());
        assertEquals(app.getString(R.string.mytools_install_new_firmware), ((TextView) info.findViewById(R.id.switch_install_firmware)).getText().toString());
    }

    /** Firmware file choice (a hidden test option): the list offers the bundled file and the files in the folder; a tap selects one, import copies a picked file in. */
    @Test
    public void otaFileScreenSelectsAndImportsFiles() throws Exception {
        writeOtaFile("first.ota", 10);
        ToolSelectOtaFileActivity screen = Robolectric.buildActivity(ToolSelectOtaFileActivity.class).setup().get();
        RecyclerView files = screen.findViewById(R.id.recycler_view_fota_files);
        assertEquals(2, files.getAdapter().getItemCount());
        files.measure(0, 0);
        files.layout(0, 0, 1000, 2000);
        files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tool_feature_preset_content).performClick();
        assertEquals("first.ota", app.getSharedPreferences("OTA_FILE_SELECTED", 0).getString("key_file_option", null));

        screen.findViewById(R.id.button_import_ota_files).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "second.ota");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(3, files.getAdapter().getItemCount());
        assertEquals(3, new File(app.getExternalFilesDir(null), "MyTools/OtaFiles/second.ota").length());
    }
}
