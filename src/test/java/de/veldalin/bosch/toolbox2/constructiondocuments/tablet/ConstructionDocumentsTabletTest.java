/*
 * Robolectric tests for the tablet construction-documents screen, run in every test at the sw720dp
 * landscape qualifiers. Each test seeds the database directly or through shared helpers, then
 * builds ConstructionDocumentsTablet with setup() and usually visible(). It then drives the pane
 * beside the project list: project details, participants, the reports archive, the new-project
 * editor, report details, an export's lifetime, the tutorial and help, and the participant
 * editor's location lookup. openProject clicks a project row and returns its details fragment, and
 * later steps in the participants and archive tests build on that open project. After each action
 * the main looper is idled so posted fragment transactions and UI work run.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.address.ParticipantsFragment;
import app.address.ProjectDetailsFragment;
import app.address.ReportExportHolder;
import app.address.ReportsArchiveFragment;
import app.data.DatabaseHelper;
import app.documents.ConstructionDocumentsTabletFragment;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsVideoOverview;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsTest;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreenTest;
import org.robolectric.fakes.RoboMenuItem;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * These qualifiers apply to every test in the class: a smallest width of 720dp in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class ConstructionDocumentsTabletTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void listsProjectsAndTapShowsTheProjectDetailsBeside() {
        // BAUDOKU_INFO is set false here. The tutorial test sets it true and expects the tutorial
        // activity to start first.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        long id;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("name", "Bridge");
            values.put("date", "01.02.2025 - 10.00");
            // db.insert returns the new row id, which is used to find the row in the list and to
            // check the fragment's arguments.
            id = db.insert("Project", null, values);
        }
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        assertEquals(2, screen.tabLayout.getTabCount());
        // getItem returns the cursor moved to row 0, and its column 1 must hold the project name.
        assertEquals("Bridge", ((Cursor) screen.firstListAdapter.getItem(0)).getString(1));

        ProjectDetailsFragment details = openProject(screen, id, "Bridge");
        assertEquals(id, details.getArguments().getLong("id"));
        assertEquals(R.drawable.vector_new_edit, shadowOf(details.fab.getDrawable()).getCreatedFromResId());
        // The list and the pane stand side by side, each with room.
        View list = screen.findViewById(R.id.viewPager);
        View pane = screen.findViewById(R.id.fragmentContainer);
        int[] listAt = new int[2];
        int[] paneAt = new int[2];
        list.getLocationInWindow(listAt);
        pane.getLocationInWindow(paneAt);
        assertTrue(list.getWidth() > 0 && list.getHeight() > 0 && pane.getHeight() > 0);
        // The pane must start exactly at the list's right edge, with no gap or overlap.
        assertEquals(listAt[0] + list.getWidth(), paneAt[0]);
        // The pane must also reach the decor view's right edge, so together the list and the pane
        // fill the width.
        assertEquals(screen.getWindow().getDecorView().getWidth(), paneAt[0] + pane.getWidth());
    }

    /**
     * Scans the first pager page's project list for the row whose item id matches and clicks it.
     * The details fragment is then found by the tag PROJECT_DETAILS_FRAGMENT plus the project
     * name. If no row matches, nothing is clicked and assertNotNull fails the test.
     */
    static ProjectDetailsFragment openProject(ConstructionDocumentsTablet screen, long id, String name) {
        ListView list = ((ConstructionDocumentsTabletFragment) screen.pagerAdapter.getItem(0)).projectsList;
        // populateItems makes the shadow list create its row views, so getChildAt below returns
        // the rows.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == id) {
                list.performItemClick(list.getChildAt(i), i, id);
            }
        }
        // Idling runs the fragment transaction the click posted, so the tag lookup can find the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ProjectDetailsFragment details = (ProjectDetailsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("PROJECT_DETAILS_FRAGMENT" + name);
        assertNotNull(details);
        return details;
    }

    @Test
    public void participantsOfTheProjectOpenBesideTheList() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        long id;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("name", "Bridge");
            values.put("date", "01.02.2025 - 10.00");
            id = db.insert("Project", null, values);
            // The participants are stored under an option value that links the first Option row of
            // type 2 to the project.
            Cursor option = db.rawQuery("SELECT _id FROM Option WHERE type = 2", null);
            option.moveToFirst();
            long value = DatabaseHelper.insertOptionValue(db, option.getLong(0), id);
            DatabaseHelper.saveParticipants(db, new ArrayList<>(Arrays.asList(new Person("Anna", "Abel"), new Person("Bernd", "Berg"))), null, value);
        }
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        openProject(screen, id, "Bridge");
        screen.onParticipantsClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        ParticipantsFragment participants = (ParticipantsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("PARTICIPANTS_SCREEN_TABLET");
        // The adapter count must match the two persons saved above.
        assertEquals(2, participants.adapter.getCount());
        // A height above zero shows the list was laid out inside the visible pane.
        assertTrue(participants.requireView().findViewById(R.id.participants_list).getHeight() > 0);
    }

    @Test
    public void tappedDayOfTheArchiveListsItsReportsBesideTheList() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        // Both reports are dated today, because the test expects the archive grid to open on the
        // current month. Calendar.MONTH is zero-based and is stored as it is.
        Calendar today = Calendar.getInstance();
        long id;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("name", "Bridge");
            values.put("date", "01.02.2025 - 10.00");
            id = db.insert("Project", null, values);
            for (int i = 0; i < 2; i++) {
                ContentValues report = new ContentValues();
                report.put("project_id", id);
                report.put("year", today.get(Calendar.YEAR));
                report.put("month", today.get(Calendar.MONTH));
                report.put("day", today.get(Calendar.DAY_OF_MONTH));
                db.insert("Report", null, report);
            }
        }
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        openProject(screen, id, "Bridge");
        screen.onReportsArchiveClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        ReportsArchiveFragment archive = (ReportsArchiveFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("REPORTS_ARCHIVE_FRAGMENT");
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Maps today's date to a grid position in a week that starts on Monday.
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (dow + 5) % 7 gives Monday
        // 0 and Sunday 6 as the offset of the month's first day. Example: the 1st falls on a
        // Wednesday (4), giving an offset of 2, so the 15th lands at 15 + 2 - 1 = 16.
        int day = today.get(Calendar.DAY_OF_MONTH) + (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 - 1;
        // Position 10 or 11, whichever is not today's cell. No report lies there, so the list must
        // stay empty.
        int other = day == 10 ? 11 : 10;
        // The same number serves as child index, position and id, which assumes every grid cell
        // exists as a child.
        archive.calendarGrid.performItemClick(archive.calendarGrid.getChildAt(other), other, other);
        assertEquals(0, archive.reportsList.getAdapter().getCount());
        archive.calendarGrid.performItemClick(archive.calendarGrid.getChildAt(day), day, day);
        assertEquals(2, archive.reportsList.getAdapter().getCount());
        assertTrue(archive.reportsList.getWidth() > 0);
        assertEquals(R.drawable.vector_new_add, shadowOf(archive.archiveFab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newProjectIsEditedBesideTheListAndSaved() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        // Opens the editor fragment tagged NEW_PROJECT_FRAGMENT in the pane.
        screen.onNewProjectClicked(null);
        View editor = screen.getSupportFragmentManager().findFragmentByTag("NEW_PROJECT_FRAGMENT").getView();
        // The tablet's fields are typed in place.
        ((EditText) editor.findViewById(R.id.name_layout).findViewById(R.id.name_value)).setText("Tower");
        ((EditText) editor.findViewById(R.id.total_costs_value)).setText("12.5");
        // The right menu image saves the editor, and the looper idle lets the save finish.
        screen.findViewById(R.id.imgMenuRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            Cursor projects = DatabaseHelper.queryAllProjects(db);
            assertEquals(1, projects.getCount());
            assertEquals("Tower", projects.getString(1));
            // Expects the first non-null option value of the new project to be the typed cost,
            // stored as the string "12.5".
            Cursor costs = db.rawQuery("SELECT value FROM OptionValue WHERE project_id = ? AND value IS NOT NULL",
                    new String[] {projects.getString(0)});
            costs.moveToFirst();
            assertEquals("12.5", costs.getString(0));
        }
    }

    @Test
    public void reportDetailsBesideTheListShowThePhotosAndPlayTheVideoAndAudio() throws Exception {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        // The file only has to exist at a real path. Playback details come from the media info
        // provider set below.
        File video = new File(context.getExternalFilesDir(null), "v1.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues project = new ContentValues();
            project.put("name", "Bridge");
            project.put("date", "01.02.2025 - 10.00");
            ContentValues values = new ContentValues();
            values.put("project_id", db.insert("Project", null, project));
            values.put("year", 2025);
            values.put("month", 1);
            values.put("day", 3);
            report = db.insert("Report", null, values);
            DatabaseHelper.replaceReportCategories(db, report, Arrays.asList(1));
            // The two photo paths are separated by tabs, with a trailing tab, so the gallery
            // counter reads 1/2.
            DatabaseHelper.saveReportOptionValue(db, 1, report, "a.jpg\tb.jpg\t");
            DatabaseHelper.saveReportOptionValue(db, 4, report, video.getPath());
            // The audio path is derived by swapping the extension, and no file is created for it.
            // The media info provider answers for any source.
            DatabaseHelper.saveReportOptionValue(db, 5, report, video.getPath().replace(".mp4", ".3gpp"));
        }
        // Every media source reports a 3000 ms duration with no preparation delay, which the audio
        // label shows as 00:03.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        ReportExportHolder details = new ReportExportHolder();
        Bundle args = new Bundle();
        // The key project_id carries the report's id for this fragment.
        args.putLong("project_id", report);
        args.putString("title", "Daily report");
        details.setArguments(args);
        // The title is set to REPORT_DETAILS_FRAGMENT plus the report id.
        details.title = "REPORT_DETAILS_FRAGMENT" + report;
        screen.pushFragment(details);
        shadowOf(Looper.getMainLooper()).idle();

        // Tabs 0, 2 and 3 are the photo, video and audio tabs used below. Each tab's fragment is
        // found by its string-resource tag after idling.
        details.tabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        View gallery = screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.photos)).requireView();
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.counter)).getText().toString());
        assertEquals(R.drawable.vector_new_edit, shadowOf(details.fab.getDrawable()).getCreatedFromResId());

        details.tabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.videos))
                .requireView().findViewById(R.id.thumbnail).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConstructionDocumentsVideoOverview.class.getName(), play.getComponent().getClassName());
        // The viewer must be opened read-only from the report details.
        assertEquals(true, play.getBooleanExtra("EXTRA_READ_ONLY", false));

        details.tabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ui.viewers.AudioViewerFragment audio = (ui.viewers.AudioViewerFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(screen.getString(R.string.audio));
        assertEquals("00:00 / 00:03", ((TextView) audio.requireView().findViewById(R.id.time_label)).getText().toString());
        audio.requireView().findViewById(R.id.play_pause_bt).performClick();
        assertEquals(true, audio.mediaPlayer.isPlaying());
    }

    /** An export still running goes on while the screen is stopped and is cancelled when the screen is destroyed. */
    @Test
    public void runningExportOutlivesStopAndEndsWithTheScreen() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        ConstructionDocumentsTest.insertProject(context, "Bridge");
        // Every request for the io scheduler gets a fresh TestScheduler, which runs nothing until
        // advanced, so the export stays pending. The finally block resets the hooks so other tests
        // get normal schedulers.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler());
        try {
            ActivityController<ConstructionDocumentsTablet> controller = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible();
            ConstructionDocumentsTablet screen = controller.get();
            // Starts an export through the export click, the selection dialog, the export menu
            // item and the format dialog. At both dialogs the pick helper is given the dialog tag
            // and index 0.
            screen.onExportClicked(null);
            ConstructionDocumentsTest.pick(screen, "ExportSelectionOptionsDialog", 0);
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.export_menu_item));
            ConstructionDocumentsTest.pick(screen, "export_format_dialog", 0);

            // The subscription is captured before stopping, so the check holds whatever the
            // activity does with its field later.
            Subscription export = screen.subscription;
            controller.pause().stop();
            assertFalse(export.isUnsubscribed());
            // Only destroy, not pause or stop, may unsubscribe the running export.
            controller.destroy();
            assertTrue(export.isUnsubscribed());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void firstStartShowsTheTutorialAndTheMenuOpensTheTwoPaneHelp() {
        // With BAUDOKU_INFO true, setup must start the tutorial activity first.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", true).commit();
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().get();
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(CDTabletTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        CDTabletTutorialActivity steps = Robolectric.buildActivity(CDTabletTutorialActivity.class, tutorial).setup().get();
        // The next menu item must move the tutorial pager from page 0 to page 1.
        steps.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_next));
        assertEquals(1, steps.viewPager.getCurrentItem());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Intent help = shadowOf(screen).getNextStartedActivity();
        // The help activity is built from the intent the help menu item started.
        ConstructionDocumentsHelpActivityTablet panes = Robolectric.buildActivity(ConstructionDocumentsHelpActivityTablet.class, help).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(panes.getSupportFragmentManager().findFragmentById(R.id.leftHelpContainerRapport));
        assertNotNull(panes.getSupportFragmentManager().findFragmentById(R.id.rightHelpContainerRapport));
    }

    @Test
    @Config(shadows = ParticipantsScreenTest.CoordinatesGeocoder.class)
    public void participantEditorBesideTheListTakesTheAddressOfTheCurrentPosition() throws Exception {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        // Location permission is granted, so the editor can read the last known position.
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(50.5);
        fix.setLongitude(7.25);
        // The gps provider reports 50.5, 7.25 as its last known location.
        shadowOf(screen.getSystemService(android.location.LocationManager.class)).setLastKnownLocation("gps", fix);
        app.address.ParticipantEditFragment editor = new app.address.ParticipantEditFragment();
        editor.title = "EDIT_PARTICIPANT_FRAGMENT";
        Bundle args = new Bundle();
        args.putString("name", "New contact");
        args.putBoolean("new_contact", true);
        editor.setArguments(args);
        screen.pushFragment(editor);
        shadowOf(Looper.getMainLooper()).idle();

        editor.requireView().findViewById(R.id.buttonUseCurrentPosition).performClick();
        // Polls up to 50 times, 50 ms apart (about 2.5 s), until locationLoader becomes null.
        // Idling the main looper each time delivers the loader's result.
        for (int i = 0; i < 50 && editor.locationLoader != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The address comes from the shadow geocoder and includes the coordinates set above.
        assertEquals("Street at 50.5,7.25", editor.addressField.getText().toString());
    }
}
