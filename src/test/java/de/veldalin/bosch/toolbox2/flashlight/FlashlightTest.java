/*
 * Robolectric tests for the flashlight. The home-screen widget and the in-app Led screen both
 * start TransparentActivity. Each start of that activity toggles the camera torch, and it finishes
 * once the torch is switched off. When the device reports no camera flash, it finishes at once and
 * starts a fallback screen that resolves to Led, whose screen-light button drives the window
 * brightness instead. TransparentActivity.camera is static, so it outlives each activity instance
 * and each test.
 */
package de.veldalin.bosch.toolbox2.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.widget.LedWidgetImpl1;
import de.veldalin.bosch.toolbox2.widget.helper.LedManipulator;
import de.veldalin.bosch.toolbox2.widget.helper.TransparentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    /**
     * A single application context serves setup, package-manager tweaks and the started-intent
     * queue in every test.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void releaseCamera() {
        // The static camera would otherwise carry one test's torch state into the next test run in
        // the same process.
        TransparentActivity.camera = null;
    }

    // Robolectric creates no surface, so the test hands the activity its surface callbacks.
    private ActivityController<TransparentActivity> toggle(Intent intent) {
        // setup() runs create, start and resume, so the activity is fully started before the
        // surface callbacks arrive.
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        TransparentActivity activity = controller.get();
        activity.surfaceCreated(null);
        activity.surfaceChanged(null, 0, 1, 1);
        return controller;
    }

    @Test
    public void widgetTapTogglesTheTorch() {
        // With the flash feature reported, the activity takes the torch path rather than the
        // screen-light fallback tested below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        LedWidgetImpl1 provider = new LedWidgetImpl1();
        provider.onEnabled(app);
        // createWidget inflates the widget layout through the provider class, so the button
        // carries the pending intent that the provider sets.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(LedWidgetImpl1.class, R.layout.flashlight_widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // Clicking the inflated button fires its pending intent, and the started activity lands in
        // the application's queue.
        widget.findViewById(R.id.widgetBtnFlashlight).performClick();

        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), tap.getComponent().getClassName());
        // The action marks the widget as the caller. The Led screen uses "IN_APP" instead, as the
        // last test shows.
        assertEquals("BOSCH_FLASHLIGHT_WIDGET", tap.getAction());

        // The first start switches the torch on, sets the camera's flash mode to torch and
        // broadcasts a UI update carrying active=true.
        toggle(tap);
        assertTrue(LedManipulator.isLightOn(app));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TransparentActivity.camera.getParameters().getFlashMode());
        // Only the first UPDATE_UI broadcast is checked. get() throws if none was sent, which
        // fails the test.
        Intent update = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "de.veldalin.bosch.toolbox2.widget.UPDATE_UI".equals(i.getAction())).findFirst().get();
        assertTrue(update.getBooleanExtra("active", false));

        // A second start with the same intent switches the torch off and finishes the activity.
        ActivityController<TransparentActivity> second = toggle(tap);
        assertFalse(LedManipulator.isLightOn(app));
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void noFlashFallsBackToTheScreenLight() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        Intent tap = new Intent(app, TransparentActivity.class).setAction("BOSCH_FLASHLIGHT_WIDGET");
        // Without a flash, the activity finishes straight away after starting a fallback screen.
        assertTrue(toggle(tap).get().isFinishing());
        Intent fallback = shadowOf(app).getNextStartedActivity();
        // The fallback is checked through package-manager resolution, so the assertion holds
        // whether the intent names Led directly or reaches it through its manifest entry.
        assertEquals(Led.class.getName(), app.getPackageManager().resolveActivity(fallback, 0).activityInfo.name);
    }

    /** Switched off again, the screen light gives back the system's brightness (0..255) on the window's 0..1 scale. */
    @Test
    public void screenLightOffRestoresTheSystemBrightness() {
        // A system brightness of 102 on the 0..255 scale is 102 / 255 = 0.4 on the window scale,
        // the value expected after switching off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        Led led = Robolectric.buildActivity(Led.class).setup().get();
        // The first click raises the window to full brightness, as the next test shows. The second
        // click switches the screen light off again.
        led.findViewById(R.id.screen_imagebutton).performClick();
        led.findViewById(R.id.screen_imagebutton).performClick();
        assertEquals(0.4f, led.getWindow().getAttributes().screenBrightness, 0.0f);
    }

    @Test
    public void screenButtonGivesFullBrightnessAndLedButtonCallsTheTorch() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Led led = Robolectric.buildActivity(Led.class).setup().get();
        // With the screen light on, the window brightness is exactly 1.0.
        led.findViewById(R.id.screen_imagebutton).performClick();
        assertEquals(1.0f, led.getWindow().getAttributes().screenBrightness, 0.0f);

        // With a flash present, the LED button starts TransparentActivity with action "IN_APP".
        // The "className" extra names Led as the calling screen.
        led.findViewById(R.id.led_imagebutton).performClick();
        Intent intent = shadowOf(led).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("IN_APP", intent.getAction());
        assertEquals(Led.class.getName(), intent.getStringExtra("className"));
    }
}
