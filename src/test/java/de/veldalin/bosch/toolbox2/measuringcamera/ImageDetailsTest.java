package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.sketch.Line;
import export.options.ExportOption;
import export.options.ExportOptionsFragment;
import app.sketch.Sketch;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsTest {

    /**
     * Builds a single-pointer event at the given point in view coordinates and dispatches it. The
     * event is recycled after use. The main looper is drained afterwards, so work posted in
     * response has run before the next touch.
     */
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
        // Turning off the single-measure tip keeps it from appearing over the editor, where it
        // could interfere with the touches below.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true)
                .putBoolean("NOTEPAD_TIP_SINGLE_FIRST", false).commit();
        File photo = new File(app.getExternalFilesDir(null), "wall.jpg");
        MeasuringCameraTest.writeJpeg(photo);
        ImageDetails screen = Robolectric.buildActivity(ImageDetails.class,
                new Intent(app, ImageDetails.class).putExtra("imagePath", photo.getPath())).setup().get();
        ShadowLooper.idleMainLooper();

        // The first button is expected to open the measuring tools and the second to choose the
        // single-arrow line, so that the next drag draws one line.
        screen.metricsButton.performClick();
        screen.singleArrowButton.performClick();
        // The down, move and up events draw a horizontal line from x 20 to x 120 at y 20.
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
        // The keys 1, space, 1, fraction and 2 are expected to build the mixed number "1  1/2",
        // which is later read back from the line with two spaces.
        for (int id : new int[]{R.id.button1, R.id.buttonSpace, R.id.button1, R.id.buttonInv, R.id.button2}) {
            picker.findViewById(id).performClick();
        }
        Spinner units = picker.findViewById(R.id.converter_unit_select1);
        // Chooses the second unit in the spinner; the assert below compares it with whatever label
        // that entry has.
        units.setSelection(1);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.done_menu_item));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent entered = shadowOf(picker).getResultIntent();
        // Hands the picker's result intent back to the editor as the result for the keypad
        // request, which is how the value and unit reach the selected line.
        shadowOf(screen).receiveResult(keypad, Activity.RESULT_OK, entered);

        Line line = screen.measureView.measure.lines.get(0);
        assertEquals("1  1/2", line.value);
        assertEquals(units.getSelectedItem().toString(), line.unit);

        // Confirming the editor writes the drawing to a sidecar named like the photo, with ".jpg"
        // replaced by ".json".
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_image_details_confirm));
        ShadowLooper.idleMainLooper();
        File sidecar = new File(photo.getPath().replace(".jpg", ".json"));
        assertTrue(sidecar.exists());
        // The sidecar is parsed back with Sketch.fromJson, so the check covers both what was
        // written and that it reads back.
        Sketch saved = Sketch.fromJson(new String(Files.readAllBytes(sidecar.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, saved.lines.size());
        assertEquals("1  1/2", saved.lines.get(0).value);
    }

    /**
     * Shared setup for the remaining tests: the same preferences, photo and editor as in the first
     * test, with the looper drained once after setup.
     */
    private static ImageDetails open(Application app) throws Exception {
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true)
                .putBoolean("NOTEPAD_TIP_SINGLE_FIRST", false).commit();
        File photo = new File(app.getExternalFilesDir(null), "wall.jpg");
        MeasuringCameraTest.writeJpeg(photo);
        ImageDetails screen = Robolectric.buildActivity(ImageDetails.class,
                new Intent(app, ImageDetails.class).putExtra("imagePath", photo.getPath())).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Opens the export bottom sheet by its tag and calls its selection callback directly with the
     * given option. The sheet is then removed at once with commitNow, so the next test step does
     * not find it still attached.
     */
    private static void export(ImageDetails screen, ExportOption option) {
        screen.shareButton.performClick();
        ShadowLooper.idleMainLooper();
        ExportOptionsFragment sheet = (ExportOptionsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MeasureCameraExportMethodBottomSheetDialog");
        sheet.onOptionSelected.invoke(option);
        screen.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
    }

    /**
     * Sleeps 20 ms, drains the looper and reads the next started intent, up to 100 times, which is
     * about two seconds. It returns null if nothing was started in that time.
     */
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
    public void infoShowsThePhotosDetailsUntilBack() throws Exception {
        ImageDetails screen = open(ApplicationProvider.getApplicationContext());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_image_details_info));
        ShadowLooper.idleMainLooper();
        TextView name = screen.findViewById(R.id.image_info_name);
        // isShown and a non-zero height together confirm that the info panel was laid out visibly,
        // not merely inflated.
        assertTrue(name.isShown() && name.getHeight() > 0);
        assertEquals("wall.jpg", name.getText().toString());
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.measureView.isShown());
        // After back, the info name view is either detached or hidden; both count as the panel
        // being closed.
        assertTrue(screen.findViewById(R.id.image_info_name) == null || !screen.findViewById(R.id.image_info_name).isShown());
    }

    @Test
    public void drawingIsRenderedAndSharedAsAPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ImageDetails screen = open(app);
        export(screen, ExportOption.SHARE);
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does, so
        // the share details are read from that inner intent.
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The shared file is expected to take the photo's base name with "_toolbox_drawing.jpg"
        // appended.
        assertEquals("wall_toolbox_drawing.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

    }

    /** Stands in for the media store, which takes no "image/jpg" under Robolectric: keeps the picture in a file. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Values passed to the last insert, kept so the test can read the display name and
         * relative path it received.
         */
        ContentValues record;
        /**
         * File that openFile writes into; the test sets it before exporting.
         */
        File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Keeps the inserted values and returns the given URI with "1" appended as the new row.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { record = values; return Uri.withAppendedPath(uri, "1"); }
        /**
         * Opens the preset picture file in create and write-only mode, so the exported JPEG bytes
         * end up in that file.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        }
        /**
         * The remaining operations are not used by the export in this test and return null or
         * zero.
         */
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy ImageDecoder shadow decodes no content URI
    public void drawingIsSavedToTheGalleryThroughTheMediaStore() throws Exception {
        ImageDetails screen = open(ApplicationProvider.getApplicationContext());
        // Registering the provider under the media store authority routes the export's MediaStore
        // URIs to it.
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        gallery.picture = new File(screen.getCacheDir(), "gallery.jpg");
        export(screen, ExportOption.SAVE_TO_GALLERY);
        // Polls for up to about two seconds until the export has written some bytes into the
        // picture file.
        for (int i = 0; i < 100 && gallery.picture.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The keys are the MediaStore column names for the display name and the relative folder of
        // the inserted image.
        assertEquals("wall_toolbox_drawing.jpg", gallery.record.getAsString("_display_name"));
        assertEquals("Pictures/" + screen.getString(R.string.app_name), gallery.record.getAsString("relative_path"));
        byte[] jpeg = Files.readAllBytes(gallery.picture.toPath());
        // A JPEG file begins with the bytes 0xFF 0xD8, so this checks that a JPEG image was
        // written, not just that the file is non-empty.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }

    @Test
    public void drawingIsPrintedInColourOnLandscapePaper() throws Exception {
        ImageDetails screen = open(ApplicationProvider.getApplicationContext());
        // the host has no print service: one that records the jobs takes its place
        List<Object[]> jobs = new ArrayList<>();
        // IPrintManager is a hidden interface, so it is loaded by name. A dynamic proxy implements
        // it, records the arguments of every print call and returns null for every method.
        Class<?> service = Class.forName("android.print.IPrintManager");
        Object printService = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getName().equals("print")) {
                jobs.add(args);
            }
            return null;
        });
        // PrintManager is built through its hidden constructor taking the context, the service and
        // two integer IDs, both zero here. It is then installed as the print system service, so
        // the export reaches the recording proxy.
        PrintManager manager = PrintManager.class.getConstructor(Context.class, service, int.class, int.class)
                .newInstance(screen, printService, 0, 0);
        ((ShadowContextImpl) Shadow.extract(screen.getBaseContext())).setSystemService(Context.PRINT_SERVICE, manager);
        export(screen, ExportOption.PRINT);
        for (int i = 0; i < 100 && jobs.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The first argument of print is the job name, expected to be the photo name without its
        // extension. The third argument is the PrintAttributes asked for.
        assertEquals("wall", jobs.get(0)[0]);
        PrintAttributes attributes = (PrintAttributes) jobs.get(0)[2];
        assertEquals(PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE, attributes.getMediaSize());
        assertEquals(PrintAttributes.COLOR_MODE_COLOR, attributes.getColorMode());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletEditorTakesTheValueAndUnitOnItsOwnKeypad() throws Exception {
        ImageDetails screen = open(ApplicationProvider.getApplicationContext());
        screen.metricsButton.performClick();
        screen.singleArrowButton.performClick();
        // The same line as in the first test is drawn from x 20 to x 120, then selected by a tap
        // at its midpoint, x 70.
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(screen.measureView, MotionEvent.ACTION_MOVE, 120, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 120, 20);
        touch(screen.measureView, MotionEvent.ACTION_DOWN, 70, 20);
        touch(screen.measureView, MotionEvent.ACTION_UP, 70, 20);

        screen.lineUnitButton.performClick();
        assertTrue(screen.unitDialog.isShowing());
        // The keys 2, decimal and 5 are expected to give "2", the locale's decimal separator and
        // "5".
        for (int id : new int[]{R.id.button2, R.id.buttonDec, R.id.button5}) {
            screen.unitDialog.findViewById(id).performClick();
        }
        android.widget.ListView units = screen.unitDialog.findViewById(R.id.converter_unit_select1);
        // Clicks list position 1 with a view taken from the adapter for that position; the assert
        // below expects this to give entry 0 of line_unit_entries.
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
        screen.unitDialog.findViewById(R.id.ivAcceptTabletUnits).performClick();

        Line line = screen.measureView.measure.lines.get(0);
        assertEquals("2" + screen.getDecimalSeparator() + "5", line.value);
        assertEquals(screen.getResources().getStringArray(R.array.line_unit_entries)[0], line.unit);
    }
}
