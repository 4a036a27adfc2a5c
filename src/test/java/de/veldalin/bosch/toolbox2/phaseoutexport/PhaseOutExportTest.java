/*
 * Robolectric tests of the phase-out export screen. Report sheets go to ExportDataActivity with
 * the stored report id. The tile is hidden only while the captured-images folder is empty.
 * Measuring-camera images come out as a zip, and project documentation is exported on phone and on
 * tablet. Each flow clicks an export button, picks bottom-sheet buttons by tag and index, and
 * idles the main looper, then reads tealiumPayload for the produced file's path. The RxJava IO
 * scheduler is swapped for an immediate one before each test and restored after it, so export work
 * ends before the assertions run.
 */
package de.veldalin.bosch.toolbox2.phaseoutexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import app.model2.DeviceEntry;
import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;

import dialogs.DialogUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PhaseOutExportTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void runIoWorkInline() {
        // With IO work running on the calling thread, the export completes during the click
        // handling instead of racing the assertions from a background thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetRx() {
        // Restores the real IO scheduler so test classes run later are not left with inline
        // scheduling.
        RxJavaHooks.reset();
    }

    private PhaseOutExportActivity open(Class<? extends PhaseOutExportActivity> type) {
        // A camera feature is declared before setup, so the screen is built as on a device with a
        // camera.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra("tile", "phase_out_export")).setup().get();
    }

    /** Clicks button {@code index} of the bottom sheet tagged {@code tag}. */
    private void pick(PhaseOutExportActivity screen, String tag, int index) {
        // Idling first lets the sheet shown by the previous click attach. Without it,
        // findFragmentByTag returns null and requireView fails.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((ViewGroup) sheet.requireView().findViewById(R.id.ll_buttons)).getChildAt(index).performClick();
        // A second idle runs what the click posts, such as showing the next sheet or starting the
        // export.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allReportSheetsGoToTheReportExport() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.startDate = new Date(1700000000000L);
        // The returned row id is what the export intent must carry, as a string.
        long id = new ReportStore(context).insertReport(report);

        // Built directly, without open(), so no camera feature is declared for this screen.
        PhaseOutExportActivity screen = Robolectric.buildActivity(PhaseOutExportActivity.class,
                new Intent(context, PhaseOutExportActivity.class).putExtra("tile", "phase_out_export")).setup().get();
        // This test inserts no Project row; the project tests below insert one before pressing
        // this button.
        assertFalse(screen.findViewById(R.id.btn_export_project_doc).isEnabled());
        screen.findViewById(R.id.btn_export_report_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment scopes = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ExportSelectionOptionsBottomSheetDialog");
        ((ViewGroup) scopes.requireView().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent export = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExportDataActivity.class.getName(), export.getComponent().getClassName());
        // reports_list carries ids as strings, here only the single inserted report's id.
        assertEquals(Collections.singletonList(String.valueOf(id)), export.getStringArrayListExtra("reports_list"));
    }

    @Test
    public void tileIsHiddenOnlyWhileNoMeasuringCameraImageExists() throws Exception {
        // The empty captured-images folder hides the tile, and creating one file there shows it.
        assertTrue(DialogUtils.shouldHidePhaseOutExport(context));
        new File(StorageUtils.getFolderPath(context, context.getString(R.string.captured_images)), "a.jpg").createNewFile();
        assertFalse(DialogUtils.shouldHidePhaseOutExport(context));
    }

    @Test
    public void measuringCameraImagesAreZipped() throws Exception {
        File image = new File(StorageUtils.getFolderPath(context, context.getString(R.string.captured_images)), "a.jpg");
        // A real 4×4 JPEG is written twice, as the capture and as its preview, instead of empty
        // files.
        BufferedImage pixels = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(pixels, "jpg", image);
        ImageIO.write(pixels, "jpg", new File(image.getParent(), "a_toolbox.jpg")); // its rendered preview
        PhaseOutExportActivity screen = open(PhaseOutExportActivity.class);
        screen.findViewById(R.id.btn_export_measure_camera).performClick();
        pick(screen, "ExportSelectionOptionsBottomSheetDialog", 0);
        // Index 1 picks the second export method, which produces the zip.
        pick(screen, "MeasureCameraExportMethodBottomSheetDialog", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.tealiumPayload.endsWith(".zip"));
        ZipFile zip = new ZipFile(screen.tealiumPayload);
        // Only the name of the first entry is checked.
        assertEquals("a_toolbox_drawing.jpg", zip.entries().nextElement().getName());
        zip.close();
    }

    @Test
    public void projectDocumentationIsExported() {
        // Raw SQL adds one project so the documentation export has something to write.
        new DatabaseHelper(context).getWritableDatabase().execSQL("INSERT INTO Project(name, date) VALUES ('P', '2024-01-01')");
        PhaseOutExportActivity screen = open(PhaseOutExportActivity.class);
        screen.findViewById(R.id.btn_export_project_doc).performClick();
        pick(screen, "ExportSelectionOptionsBottomSheetDialog", 0);
        // Index 0 of the format dialog is used on the phone; the tablet test picks index 1, the
        // text format.
        pick(screen, "export_format_dialog", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(screen.tealiumPayload).exists());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletExportsProjectDocumentationAsText() {
        new DatabaseHelper(context).getWritableDatabase().execSQL("INSERT INTO Project(name, date) VALUES ('P', '2024-01-01')");
        PhaseOutExportActivity screen = open(TabletPhaseOutExportActivity.class);
        screen.findViewById(R.id.btn_export_project_doc).performClick();
        pick(screen, "ExportSelectionOptionsBottomSheetDialog", 0);
        pick(screen, "export_format_dialog", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(screen.tealiumPayload).exists());
    }
}
