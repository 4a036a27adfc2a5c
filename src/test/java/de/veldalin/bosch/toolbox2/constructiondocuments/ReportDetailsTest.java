/*
 * Tests the report details screen against the app database. Each test inserts a project and a
 * report using helpers from ConstructionDocumentsTest and ReportsArchiveTest, saves media paths as
 * report option values, and then opens ReportDetails with the report id. The checks cover enabled
 * tabs, deletion, video playback and PDF export. Work the screen does off the main thread is
 * either awaited by polling with main-looper idling or made synchronous by swapping RxJava's IO
 * scheduler.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import app.data.FieldType;
import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void onlyTabsWithMediaAreOpenAndDeleteRemovesReportAndFiles() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File photo = new File(context.getExternalFilesDir(null), "p1.jpg");
        assertTrue(photo.createNewFile());
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            report = ReportsArchiveTest.insertReport(db, project, Calendar.getInstance());
            // The report gets category 1 before its values are saved. Option id 1 receives one
            // tab-terminated photo path, and the test expects that path to enable the photos tab.
            DatabaseHelper.replaceReportCategories(db, report, java.util.Arrays.asList(1));
            DatabaseHelper.saveReportOptionValue(db, 1, report, photo.getPath() + "\t");
        }
        Intent intent = new Intent(context, ReportDetails.class).putExtra("id", report).putExtra("title", "House");
        ReportDetails details = Robolectric.buildActivity(ReportDetails.class, intent).setup().get();
        // Only the photos tab is open, because no audio value was saved.
        assertTrue(details.tabsByTag.get(details.getString(R.string.photos)).enabled);
        assertFalse(details.tabsByTag.get(details.getString(R.string.audio)).enabled);

        // The confirm dialog is a DialogFragment tagged "delete_dialog", and idling commits it
        // first. After the positive click, the loop waits up to 50 × 50 ms for the activity to
        // finish. By then the photo file and every report row must be gone.
        details.onDeleteClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("delete_dialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !details.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(details.isFinishing());
        assertFalse(photo.exists());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertTrue(DatabaseHelper.getReportIds(db).isEmpty());
        }
    }

    @Test
    public void eachTabShowsItsContentAgainWhenChosenAgain() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File audio = new File(context.getExternalFilesDir(null), "a1.3gpp");
        // Only the audio file is written with bytes. The other media values are bare names with no
        // files behind them.
        Files.write(audio.toPath(), new byte[] {1, 2, 3});
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            report = ReportsArchiveTest.insertReport(db, project, Calendar.getInstance());
            DatabaseHelper.replaceReportCategories(db, report, java.util.Arrays.asList(1));
            // option() looks up each media option by its FieldType, so every value is saved where
            // the screen reads it. The three photo paths produce the "1/3" counter checked at the
            // end.
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Photo), report, "p1.jpg\tp2.jpg\tp3.jpg\t");
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.MeasurementPhoto), report, "m_toolbox.jpg");
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Video), report, "v1.mp4");
            DatabaseHelper.saveReportOptionValue(db, ReportsArchiveTest.option(db, FieldType.Audio), report, audio.getPath());
        }
        Intent intent = new Intent(context, ReportDetails.class).putExtra("id", report).putExtra("title", "House");
        // visible() attaches the window, so views are laid out and get real heights.
        ReportDetails details = Robolectric.buildActivity(ReportDetails.class, intent).setup().visible().get();
        TabWidget tabs = details.tabHost.getTabWidget();
        // Four tabs are expected. They are clicked in the order 1, 2, 3 and then 0, so the first
        // tab is shown a second time. Each time, the fragment found under that tab's tag must be
        // visible with a nonzero height.
        assertEquals(4, tabs.getTabCount());
        for (int tab : new int[] {1, 2, 3, 0}) {
            tabs.getChildTabViewAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = details.getSupportFragmentManager().findFragmentByTag((String) details.tabTags.get(tab));
            assertTrue(shown != null && shown.isVisible() && shown.requireView().getHeight() > 0);
        }
        // The tab row stands above the chosen tab's content.
        View pane = details.findViewById(R.id.tabContentPane);
        assertTrue(tabs.getHeight() > 0 && pane.getHeight() > 0);
        // The tab row ends exactly where the content pane begins.
        assertEquals(tabs.getBottom(), pane.getTop());
        assertEquals(R.drawable.vector_new_edit, shadowOf(details.fab.getDrawable()).getCreatedFromResId());
        View photos = details.getSupportFragmentManager().findFragmentByTag(details.getString(R.string.photos)).requireView();
        assertEquals("1/3", ((TextView) photos.findViewById(R.id.counter)).getText().toString());
    }

    @Test
    public void videoTabPlaysTheReportsVideoReadOnly() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File video = new File(context.getExternalFilesDir(null), "v1.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            report = ReportsArchiveTest.insertReport(db, project, Calendar.getInstance());
            DatabaseHelper.replaceReportCategories(db, report, java.util.Arrays.asList(1));
            // Option id 4 receives the video path, which the test expects to enable the videos
            // tab. Tab index 2 is then selected directly.
            DatabaseHelper.saveReportOptionValue(db, 4, report, video.getPath());
        }
        Intent intent = new Intent(context, ReportDetails.class).putExtra("id", report).putExtra("title", "House");
        ReportDetails details = Robolectric.buildActivity(ReportDetails.class, intent).setup().visible().get();
        assertTrue(details.tabsByTag.get(details.getString(R.string.videos)).enabled);
        details.tabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the thumbnail must start ConstructionDocumentsVideoOverview with the report's
        // video.
        details.getSupportFragmentManager().findFragmentByTag(details.getString(R.string.videos))
                .requireView().findViewById(R.id.thumbnail).performClick();

        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(ConstructionDocumentsVideoOverview.class.getName(), play.getComponent().getClassName());
        ConstructionDocumentsVideoOverview player = Robolectric.buildActivity(ConstructionDocumentsVideoOverview.class, play).setup().get();
        // The player's bottom bar is hidden. Play must set the report's file path on the VideoView
        // and start it.
        assertEquals(View.GONE, player.findViewById(R.id.bottomBarLayout).getVisibility());
        player.onPlayClicked(null);
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }

    @Test
    public void reportIsExportedAsPdfAndHandedToAMail() throws Exception {
        // An immediate IO scheduler makes the export run on the calling thread, so idling once is
        // enough. The finally block resets the hooks so other tests keep the normal schedulers.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            long project = ConstructionDocumentsTest.insertProject(context, "House");
            long report;
            try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
                report = ReportsArchiveTest.insertReport(db, project, Calendar.getInstance());
                DatabaseHelper.replaceReportCategories(db, report, java.util.Arrays.asList(1));
            }
            Intent intent = new Intent(context, ReportDetails.class).putExtra("id", report).putExtra("title", "House");
            ReportDetails details = Robolectric.buildActivity(ReportDetails.class, intent).setup().get();
            details.onExportClicked(null);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment formats = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("export_format_dialog");
            ((ViewGroup) formats.requireView().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The started activity carries, in EXTRA_INTENT, an ACTION_SEND_MULTIPLE intent. Its
            // EXTRA_STREAM holds the attachments.
            Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            java.util.List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(1, files.size());
            assertTrue(files.get(0).getLastPathSegment().endsWith(".pdf"));
        } finally {
            RxJavaHooks.reset();
        }
    }
}
