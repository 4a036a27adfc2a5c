package de.veldalin.bosch.toolbox2.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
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
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rx.observers.TestSubscriber;

/** My Tools from the home tile, with no device in range: SDK start, main screens, alerts, floodlight groups. */
@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The host has Bluetooth LE, as the SDK start asks; the app start then builds both device SDKs. */
    @Before
    public void startAppWithBluetoothLe() throws Exception {
        // One process per test here: the SDK's singleton forgets the Application of the previous test.
        Field application = DeviceApplicationWrapper.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        application.set(DeviceApplicationWrapper.getInstance(), null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        app.onCreate();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> List<T> values(rx.Observable<T> observable) {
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

    /** Phone: the tile opens ToolMainActivity with a tools tab and a floodlight-groups tab. */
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
        main.pager.setCurrentItem(1, false);
        idle();
        assertTrue(main.sectionsAdapter.fragments.get(1) instanceof FloodlightGroupsFragment);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tablet: the tile opens TabletToolMainActivity with the same two tabs. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void tileOpensTabletMain() {
        bluetooth(true);
        Intent next = openTile();
        assertEquals(TabletToolMainActivity.class.getName(), next.getComponent().getClassName());
        TabletToolMainActivity main = Robolectric.buildActivity(TabletToolMainActivity.class, next).setup().get();
        idle();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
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

    /** Floodlight groups tab: the create dialog saves a named group; the same name again is refused. */
    @Test
    public void groupsTabCreatesGroupAndRefusesDuplicateName() {
        bluetooth(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        main.pager.setCurrentItem(1, false);
        idle();
        for (int i = 0; i < 2; i++) {
            main.onToolBottomBarItemClick(-2);
            idle();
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

    /** Alerts of all tools (the link without a device): opening the screen marks them read; clear deletes them all. */
    @Test
    public void alertsScreenMarksAllReadAndClears() {
        bluetooth(true);
        for (String tool : new String[] {"t2", "t3"}) {
            values(ToolsAPI.updateToolAlert(ToolAlert.builder().setId("x" + tool).setToolUniqueId(tool).setDeviceId(tool)
                    .setDeviceName("Drill").setToolType(ToolType.GAL_18V_160_C).setAlertType(ToolAlertType.BATTERY_DEFECT_WARNING).build()));
        }
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_ALERTS));
        Intent next = shadowOf(main).getNextStartedActivity();
        ToolAlertsActivity screen = Robolectric.buildActivity(ToolAlertsActivity.class, next).setup().get();
        idle();
        assertTrue(values(ToolsAPI.requestToolAlerts("t3")).get(0).get(0).isRead);
        ((ToolAlertsFragment) screen.getSupportFragmentManager()
                .findFragmentById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_activity_alerts_content)).removeAlerts();
        idle();
        assertTrue(values(ToolsAPI.requestToolAlerts(null)).get(0).isEmpty());
    }

    /** Settings, from the main screen's link: the screen shows the app's version name and code. */
    @Test
    public void settingsShowAppVersion() {
        bluetooth(true);
        ToolMainActivity main = Robolectric.buildActivity(ToolMainActivity.class).setup().get();
        assertTrue(main.go(ToolNavigator.LINK_SETTINGS));
        ToolSettingsActivity settings = Robolectric.buildActivity(ToolSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        TextView version = settings.findViewById(de.veldalin.bosch.toolbox2.boschdevice.R.id.tool_fragment_settings_textVersion);
        assertTrue(version.getText().toString().startsWith("v.1.0(1)"));
    }
}
