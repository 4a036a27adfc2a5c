/*
 * Runs the tool list's repair flow against a RepairPrefillServer reached over loopback: the
 * confirm dialog's positive button sends the tool data, and the activity started with the server's
 * answer is checked. The server is set up with the base URL from resources and the API key the
 * app's navigator supplies, and it is stopped after each test.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;

import devices.DeviceSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import servers.RepairPrefillServer;

/** The tool list's repair entry posts the tool data to the prefill service and opens the repair form with its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RepairPrefillTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private RepairPrefillServer server;

    @Before
    public void start() throws Exception {
        DeviceSdk.restart(app);
        // The application is cast to NavigatorProvider to read the same API key the app sends, so
        // the server is set up with that key.
        server = new RepairPrefillServer(app.getString(R.string.repair_prefill_base_url),
                ((de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider) app).provideNavigator().getApiKeyForRepairPrefilling());
    }

    @After
    public void stop() {
        // Stops the server even when the test has failed.
        server.stop();
    }

    @Test
    public void repairConfirmPostsToolDataAndOpensForm() throws Exception {
        ActivityController<ToolMainActivity> controller = Robolectric.buildActivity(ToolMainActivity.class).setup();
        ToolMainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the pager adapter is the tool devices list.
        ToolDevicesFragment devices = (ToolDevicesFragment) main.sectionsAdapter.fragments.get(0);
        // The bare number 3601JG0100 is what must reach the server as productID.
        ToolDevice drill = ToolDevice.builder(ToolType.GSR_18V_85_C).setId("t1").setName("Drill").setBareNumber("3601JG0100").build();

        devices.showDeviceRepairConfirmDialog(drill);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no saved tools, the list may also open the add-devices screen by itself.
        Intent form = null;
        // Up to 400 turns, taking one started intent per turn and passing over any that is not
        // RepairService, such as the add-devices screen.
        for (int i = 0; i < 400 && (form == null || !RepairService.class.getName().equals(form.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            form = shadowOf(app).getNextStartedActivity();
            SystemClock.sleep(5);
            Thread.sleep(5); // the prefill answer comes over loopback, on the wall clock
        }

        assertEquals(RepairService.class.getName(), form.getComponent().getClassName());
        // prefill-1 is the id the server answered with; the form receives it as the prefill extra,
        // and the server keeps the posted body under the same id.
        assertEquals("prefill-1", form.getStringExtra("prefill"));
        assertTrue(server.prefills.get("prefill-1").contains("\"productID\":\"3601JG0100\""));
        // The list keeps watching the SDK until it is destroyed.
        controller.pause().stop().destroy();
    }
}
