/*
 * Runs the construction-documents project list against its SQLite database, covering sorting,
 * delete mode, opening details, export and the first-start tutorial. Setup stores two projects and
 * turns the tutorial flag off. Tests that set RxJava IO hooks reset them in a finally block, so
 * the other tests are not affected. The helpers insertProject and pick are public static.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import app.data.FieldType;
import app.documents.ConstructionDocumentsFragment;
import app.listener.ProjectListAdapter;
import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ConstructionDocumentsTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private long zeta;
    private long alpha;

    /**
     * Inserts a project row directly and returns its row id, which SQLiteDatabase.insert gives as
     * -1 on failure.
     */
    public static long insertProject(Context context, String name) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("date", "01.02.2025 - 10.00");
            return db.insert("Project", null, values);
        }
    }

    @Before
    public void twoProjects() {
        // With this flag false the screen starts no tutorial; the last test sets it true to start
        // one.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        // Zeta is stored first, so a list ordered by name has to reorder the rows.
        zeta = insertProject(context, "Zeta");
        alpha = insertProject(context, "Alpha");
    }

    private static String name(Cursor row) {
        // Column 1 of the project queries holds the name.
        return row.getString(1);
    }

    @Test
    public void listsProjectsByNameAndByDateAndDeletesInDeleteMode() throws Exception {
        // Zeta has a report with every kind of value; deleting Zeta deletes its files too.
        File dir = context.getExternalFilesDir(null);
        // Real files, so the test can check that deleting the project removes them.
        File[] files = {new File(dir, "p1.jpg"), new File(dir, "p2.jpg"), new File(dir, "m_toolbox.jpg"),
                new File(dir, "m.json"), new File(dir, "v.mp4"), new File(dir, "a.3gpp")};
        for (File file : files) {
            assertTrue(file.createNewFile());
        }
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            long report = ReportsArchiveTest.insertReport(db, zeta, Calendar.getInstance());
            // Several photo paths go into one value, each followed by a tab.
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Photo), report,
                    files[0].getPath() + "\t" + files[1].getPath() + "\t");
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.MeasurementPhoto), report, files[2].getPath());
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.String), report, "Walls plastered");
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Video), report, files[4].getPath());
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Audio), report, files[5].getPath());
            // Milliseconds since midnight: 34200000 is 9:30 and 61200000 is 17:00.
            DatabaseHelper.saveTimeRange(db, ReportsArchiveTest.option(db, FieldType.TimeTracking), report, new long[] {34200000L, 61200000L});
            DatabaseHelper.saveWeather(db, ReportsArchiveTest.option(db, FieldType.Weather), report, new int[] {20, 50, 0});
        }
        ConstructionDocuments screen = Robolectric.buildActivity(ConstructionDocuments.class).setup().visible().get();
        assertEquals(2, screen.tabLayout.getTabCount());
        // Ordered by name, Alpha comes before Zeta even though it was inserted later.
        assertEquals("Alpha", name((Cursor) screen.primaryPage.getItem(0)));
        assertEquals("Alpha", name((Cursor) screen.secondPage.getItem(0)));
        assertEquals("Zeta", name((Cursor) screen.primaryPage.getItem(1)));

        ListView list = ((ConstructionDocumentsFragment) screen.pagerAdapter.getItem(0)).projectsList;
        shadowOf(list).populateItems();
        // Long-clicking Zeta's row, passing its id, switches the list into delete mode.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, zeta);
        assertTrue(screen.primaryPage.deleteMode);
        // The rows are built again so they show delete mode.
        shadowOf(list).populateItems();
        View delete = list.getChildAt(1).findViewById(R.id.delete_bt);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            // Deletion may finish after the click returns, so this polls up to 50 × 50 ms while
            // also running main-looper tasks, and stops once every file is gone.
            for (int i = 0; i < 50 && Arrays.stream(files).anyMatch(File::exists); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Cursor left = DatabaseHelper.queryAllProjects(db);
            assertEquals(1, left.getCount());
            assertEquals("Alpha", name(left));
        }
        assertFalse(Arrays.stream(files).anyMatch(File::exists));
    }

    @Test
    public void tapOpensProjectDetailsWhichOffersEditNewReportAndArchive() {
        ConstructionDocuments screen = Robolectric.buildActivity(ConstructionDocuments.class).setup().visible().get();
        ListView list = ((ConstructionDocumentsFragment) screen.pagerAdapter.getItem(0)).projectsList;
        shadowOf(list).populateItems();
        // Row 0 is Alpha, and its id is passed as the item id.
        list.performItemClick(list.getChildAt(0), 0, alpha);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProjectDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(alpha, open.getLongExtra("id", -1));

        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            // Option 1 is the value ProjectDetails shows in its project-number row.
            DatabaseHelper.saveOptionValue(db, 1, alpha, "P-17");
        }
        ProjectDetails details = Robolectric.buildActivity(ProjectDetails.class, open).setup().get();
        assertEquals(R.drawable.vector_new_edit, shadowOf(details.fab.getDrawable()).getCreatedFromResId());
        TextView projectNo = details.findViewById(R.id.project_no_layout).findViewById(R.id.value);
        assertEquals("P-17", projectNo.getText().toString());

        details.onEditClicked(null);
        details.onNewReportClicked(null);
        details.onReportsArchiveClicked(null);
        String[] started = new String[3];
        // The shadow returns the most recently started activity first, so the order is the reverse
        // of the clicks; the new-report intent (i == 1) carries "project_id" instead of "id".
        for (int i = 0; i < 3; i++) {
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(alpha, next.getLongExtra(i == 1 ? "project_id" : "id", -1));
            started[i] = next.getComponent().getClassName();
        }
        assertEquals(Arrays.asList(ReportsArchive.class.getName(), EditReport.class.getName(),
                EditProject.class.getName()), Arrays.asList(started));
    }

    public static void pick(FragmentActivity screen, String tag, int index) {
        // Runs pending work, so the bottom sheet fragment is attached before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((ViewGroup) sheet.requireView().findViewById(R.id.ll_buttons)).getChildAt(index).performClick();
        // Runs the work the button started, such as the next sheet being shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "All" in the export sheet with no projects selects nothing and does not crash. */
    @Test
    public void exportAllWithNoProjectsSelectsNothing() {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            // Removes both projects from setup.
            db.delete("Project", null, null);
        }
        ConstructionDocuments screen = Robolectric.buildActivity(ConstructionDocuments.class).setup().visible().get();
        screen.onExportClicked(null);
        // Button 0 of the selection sheet is "All".
        pick(screen, "ExportSelectionOptionsDialog", 0);
        ListView list = ((ConstructionDocumentsFragment) screen.pagerAdapter.getItem(0)).projectsList;
        assertTrue(((ProjectListAdapter) list.getAdapter()).getSelectedIds().isEmpty());
    }

    @Test
    public void allProjectsAreExportedAsPdfZippedAndSavedToThePickedDocument() throws Exception {
        // An immediate IO scheduler runs the export on the calling thread, so the zip exists when
        // the format pick returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            ConstructionDocuments screen = Robolectric.buildActivity(ConstructionDocuments.class).setup().visible().get();
            screen.onExportClicked(null);
            pick(screen, "ExportSelectionOptionsDialog", 0);
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.export_menu_item));
            // Button 0 of the format sheet picks PDF.
            pick(screen, "export_format_dialog", 0);
            try (ZipFile zip = new ZipFile(screen.pendingFilePath)) {
                // a folder per project, with its PDF and a folder for its reports
                assertTrue(zip.getEntry("Alpha/20250201_Alpha.pdf") != null && zip.getEntry("Zeta/Reports/") != null);
            }

            pick(screen, "export_fragment", 0);
            // Saving opens the system document picker, expecting a result.
            Intent save = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
            File picked = new File(context.getCacheDir(), "picked.zip");
            long size = new File(screen.pendingFilePath).length();
            // Answering with a file URI makes the screen copy the zip there; the equal sizes show
            // the whole file was written.
            shadowOf(screen).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertEquals(size, picked.length());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** An export still running goes on while the screen is stopped and is cancelled when the screen is destroyed. */
    @Test
    public void runningExportOutlivesStopAndEndsWithTheScreen() {
        // A TestScheduler that is never advanced keeps the export running for the rest of the
        // test.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler());
        try {
            ActivityController<ConstructionDocuments> controller = Robolectric.buildActivity(ConstructionDocuments.class).setup().visible();
            ConstructionDocuments screen = controller.get();
            screen.onExportClicked(null);
            pick(screen, "ExportSelectionOptionsDialog", 0);
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.export_menu_item));
            pick(screen, "export_format_dialog", 0);

            Subscription export = screen.loadSubscription;
            // Stopping the screen must not cancel the export subscription.
            controller.pause().stop();
            assertFalse(export.isUnsubscribed());
            // Destroying the screen unsubscribes it.
            controller.destroy();
            assertTrue(export.isUnsubscribed());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void firstStartShowsTheTutorialToItsLastStep() {
        // The flag is set true, so this start shows the tutorial.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", true).commit();
        ConstructionDocuments screen = Robolectric.buildActivity(ConstructionDocuments.class).setup().get();
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(CDTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Starting the tutorial sets the flag back to false, so it is shown only once.
        assertEquals(false, context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("BAUDOKU_INFO", true));

        CDTutorialActivity steps = Robolectric.buildActivity(CDTutorialActivity.class, tutorial).setup().get();
        for (int i = 0; i < 3; i++) {
            steps.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_next));
        }
        // Three taps on next move from page 0 to page 3.
        assertEquals(3, steps.viewPager.getCurrentItem());
        steps.onOptionsItemSelected(new RoboMenuItem(R.id.done_menu_item));
        assertTrue(steps.isFinishing());
    }
}
