package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import app.sketch.Line;
import export.options.ExportOption;
import export.options.ExportOptionsFragment;
import app.sketch.Sketch;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsTest {

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawnLineGetsAValueAndIsSavedToTheSidecar() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true)
                .putBoolean("NOTEPAD_TIP_SINGLE_FIRST", false).commit();
        File photo = new File(app.getExternalFilesDir(null), "wall.jpg");
        MeasuringCameraTest.writeJpeg(photo);
        ImageDetails screen = Robolectric.buildActivity(ImageDetails.class,
                new Intent(app, ImageDetails.class).putExtra("imagePath", photo.getPath())).setup().get();
        ShadowLooper.idleMainLooper();

        screen.metricsButton.performClick();
        screen.singleArrowButton.performClick();
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(screen.measureView, MotionEvent.ACTION_MOVE, 120, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 120, 20);
        assertEquals(1, screen.measureView.measure.lines.size());
        // a tap on the new line selects it for editing
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 70, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 70, 20);
        assertEquals(screen.measureView.measure.lines.get(0), screen.measureView.getSelectedObject());

        screen.lineUnitButton.performClick();
        Intent keypad = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetailsUnitPicker.class.getName(), keypad.getComponent().getClassName());
        ImageDetailsUnitPicker picker = Robolectric.buildActivity(ImageDetailsUnitPicker.class, keypad).setup().get();
        for (int id : new int[]{R.id.button1, R.id.buttonSpace, R.id.button1, R.id.buttonInv, R.id.button2}) {
            picker.findViewById(id).performClick();
        }
        Spinner units = picker.findViewById(R.id.converter_unit_select1);
        units.setSelection(1);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.done_menu_item));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent entered = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(keypad, Activity.RESULT_OK, entered);

        Line line = screen.measureView.measure.lines.get(0);
        assertEquals("1  1/2", line.value);
        assertEquals(units.getSelectedItem().toString(), line.unit);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_image_details_confirm));
        ShadowLooper.idleMainLooper();
        File sidecar = new File(photo.getPath().replace(".jpg", ".json"));
        assertTrue(sidecar.exists());
        Sketch saved = Sketch.fromJson(new String(Files.readAllBytes(sidecar.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, saved.lines.size());
        assertEquals("1  1/2", saved.lines.get(0).value);
    }

    private static ImageDetails open(Application app) throws Exception {
        // FileProvider keeps the roots it read in a static cache; each test has its own app dirs
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true)
                .putBoolean("NOTEPAD_TIP_SINGLE_FIRST", false).commit();
        File photo = new File(app.getExternalFilesDir(null), "wall.jpg");
        MeasuringCameraTest.writeJpeg(photo);
        ImageDetails screen = Robolectric.buildActivity(ImageDetails.class,
                new Intent(app, ImageDetails.class).putExtra("imagePath", photo.getPath())).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void export(ImageDetails screen, ExportOption option) {
        screen.shareButton.performClick();
        ShadowLooper.idleMainLooper();
        ExportOptionsFragment sheet = (ExportOptionsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MeasureCameraExportMethodBottomSheetDialog");
        sheet.onOptionSelected.invoke(option);
        screen.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void drawingIsRenderedAndSharedAsAPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ImageDetails screen = open(app);
        export(screen, ExportOption.SHARE);
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals("wall_toolbox_drawing.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletEditorTakesTheValueAndUnitOnItsOwnKeypad() throws Exception {
        ImageDetails screen = open(ApplicationProvider.getApplicationContext());
        screen.metricsButton.performClick();
        screen.singleArrowButton.performClick();
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(screen.measureView, MotionEvent.ACTION_MOVE, 120, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 120, 20);
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 70, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 70, 20);

        screen.lineUnitButton.performClick();
        assertTrue(screen.unitDialog.isShowing());
        for (int id : new int[]{R.id.button2, R.id.buttonDec, R.id.button5}) {
            screen.unitDialog.findViewById(id).performClick();
        }
        android.widget.ListView units = screen.unitDialog.findViewById(R.id.converter_unit_select1);
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
        screen.unitDialog.findViewById(R.id.ivAcceptTabletUnits).performClick();

        Line line = screen.measureView.measure.lines.get(0);
        assertEquals("2" + screen.getDecimalSeparator() + "5", line.value);
        assertEquals(screen.getResources().getStringArray(R.array.line_unit_entries)[0], line.unit);
    }
}
