/*
 * Robolectric tests for the report editor, both the phone activity EditReport and the tablet
 * ReportEditFragment pushed into ConstructionDocumentsTablet, each started with a project id for a
 * new report or with a report id to edit. Each test fills the note, weather, times, measuring
 * photo, video or audio note, answers the category picker with a result, saves, and checks the
 * ReportOptionValue rows and copied files through DatabaseHelper or direct SQL. One test measures
 * the drawn time row under two screen sizes, two clock formats and two languages. Two private
 * helpers find a clock label by exact text and read one stored option value.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.timepicker.MaterialTimePicker;

import app.address.ReportEditFragment;
import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.mytools.MyToolsTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EditReportTest {

    /**
     * The application context gives the tests the database, preferences, content resolver and
     * external files folder that the screens under test also use.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void reportNeedsACategoryThenSavesDateNoteWeatherAndOpensItsDetails() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        // The default_day, default_month and default_year extras set the new report's date; they
        // come back unchanged as 2025, 1, 3 below, so the month is passed through as given.
        Intent intent = new Intent(context, EditReport.class).putExtra("project_id", project).putExtra("title", "House")
                .putExtra("default_day", 3).putExtra("default_month", 1).putExtra("default_year", 2025);
        EditReport editor = Robolectric.buildActivity(EditReport.class, intent).setup().visible().get();
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.note_layout).performClick();
        EditProjectTest.typeIntoDialog("Walls plastered");
        ((CompoundButton) editor.findViewById(R.id.check)).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.weather_details).getVisibility());
        EditText temperature = editor.findViewById(R.id.temperature);
        temperature.setText("18");
        // Confirming with the keyboard's done action makes the editor reformat the plain "18" into
        // "18°".
        temperature.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("18\u00b0", temperature.getText().toString());

        // Without a category nothing is saved.
        shadow.clickMenuItem(2131362314);
        assertFalse(editor.isFinishing());

        editor.onCategoryClicked(null);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("ReportCategory", pick.getStringExtra("table"));
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(2))));
        shadow.clickMenuItem(2131362314);

        Intent details = shadow.getNextStartedActivity();
        assertEquals(ReportDetails.class.getName(), details.getComponent().getClassName());
        long report = details.getLongExtra("id", -1);
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            Cursor date = DatabaseHelper.queryReportDate(db, report);
            // The cursor is read without moveToFirst, so queryReportDate must hand it back already
            // on its row.
            assertEquals(Arrays.asList(2025, 1, 3), Arrays.asList(date.getInt(0), date.getInt(1), date.getInt(2)));
            assertEquals(Arrays.asList(2), DatabaseHelper.getEnabledReportCategoryIds(db, report));
            // The note, the start time, which a new report takes from now, and the weather.
            Cursor note = db.rawQuery("SELECT value FROM ReportOptionValue WHERE report_id = ? AND report_option_id = 3",
                    new String[] {Long.toString(report)});
            note.moveToFirst();
            assertEquals("Walls plastered", note.getString(0));
            Cursor weather = db.rawQuery("SELECT weather_temp, weather_condition, weather_wind FROM ReportOptionValue"
                    + " WHERE report_id = ? AND report_option_id = 7", new String[] {Long.toString(report)});
            weather.moveToFirst();
            // Only the temperature was typed; the other two weather columns come back as 50 each
            // without being set by the test.
            assertEquals(Arrays.asList(18, 50, 50), Arrays.asList(weather.getInt(0), weather.getInt(1), weather.getInt(2)));
            // Exactly three stored values means a new report saves no end time unless one is
            // confirmed on its clock.
            assertEquals(3, DatabaseHelper.queryReportOptionValues(db, report).getCount());
        }
    }

    /** On the tablet too a typed temperature moves its bar and is saved with the report. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void aTemperatureTypedOnTheTabletIsSavedWithTheReport() {
        // The flag is written with commit rather than apply, so it is on disk before the tablet
        // activity is created and reads it.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            // The report gets the current date and category 2 before any screen opens, so the
            // tablet form edits an existing report.
            report = ReportsArchiveTest.insertReport(db, project, Calendar.getInstance());
            DatabaseHelper.replaceReportCategories(db, report, Arrays.asList(2));
        }
        // With edit set to true and the report's id, the fragment loads that report instead of
        // starting a new one.
        Bundle args = new Bundle();
        args.putBoolean("edit", true);
        args.putLong("id", report);
        args.putString("title", "House");
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        ReportEditFragment editor = new ReportEditFragment();
        editor.setArguments(args);
        editor.title = "EDIT_REPORT_FRAGMENT";
        screen.pushFragment(editor);
        // Idling lets the fragment transaction from pushFragment run, so the fragment has a view
        // before requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        View form = editor.requireView();
        ((CompoundButton) form.findViewById(R.id.check)).performClick();
        EditText temperature = form.findViewById(R.id.temperature);
        temperature.setText("18");
        temperature.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("18\u00b0", temperature.getText().toString());
        // On the tablet the save is triggered by the screen's right menu image, not by an options
        // menu item; the idle runs the work it posts.
        screen.findViewById(R.id.imgMenuRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor weather = db.rawQuery("SELECT weather_temp, weather_condition, weather_wind FROM ReportOptionValue"
                        + " WHERE report_id = ? AND report_option_id = 7", new String[] {Long.toString(report)})) {
            weather.moveToFirst();
            assertEquals(Arrays.asList(18, 50, 50), Arrays.asList(weather.getInt(0), weather.getInt(1), weather.getInt(2)));
        }
    }

    /** On the phone each of the four time texts is a finger's target; its tap opens the clock, and the time picked on it stands in the form. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTapOnEachTimeOpensItsClockAndThePickedTimeStandsInTheForm() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        EditReport editor = Robolectric.buildActivity(EditReport.class, new Intent(context, EditReport.class)
                .putExtra("project_id", project)).setup().visible().get();
        // The text tapped, the form's hour and minutes texts, and the time picked.
        int[][] texts = {{R.id.start_hour, R.id.start_hour, R.id.start_minutes, 7, 30}, {R.id.start_minutes, R.id.start_hour, R.id.start_minutes, 8, 15},
                {R.id.end_hour, R.id.end_hour, R.id.end_minutes, 4, 45}, {R.id.end_minutes, R.id.end_hour, R.id.end_minutes, 5, 10}};
        for (int[] row : texts) {
            TextView time = editor.findViewById(row[0]);
            // Both sides must be at least 48dp, converted with the display density; at density 2
            // that is 96 pixels.
            assertTrue(Math.min(time.getWidth(), time.getHeight()) >= 48 * context.getResources().getDisplayMetrics().density);
            MyToolsTest.tapOn(time);
            // The picker's tag depends on whether the row belongs to the start time or the end
            // time, whichever text was tapped.
            View clock = ((MaterialTimePicker) editor.getSupportFragmentManager()
                    .findFragmentByTag(row[1] == R.id.start_hour ? "startTimePicker" : "endTimePicker")).requireDialog().getWindow().getDecorView();
            // Tapping the hour text puts the clock into hour mode; after the hour label is tapped
            // the test goes straight on to the minute label, so the clock must switch to minutes
            // on its own.
            MyToolsTest.tapOn(clock.findViewById(com.google.android.material.R.id.material_hour_tv));
            MyToolsTest.tapOn(label(clock, Integer.toString(row[3])));
            MyToolsTest.tapOn(label(clock, Integer.toString(row[4])));
            MyToolsTest.tapOn(clock.findViewById(com.google.android.material.R.id.material_timepicker_ok_button));
            // The expected text is built from plain ints, so the form must show these hours
            // without a leading zero and these two-digit minutes as they are.
            assertEquals(row[3] + ":" + row[4], ((TextView) editor.findViewById(row[1])).getText() + ":"
                    + ((TextView) editor.findViewById(row[2])).getText());
        }
    }

    /** A new report's end clock opens at the current time, as its start does; confirmed, that time stands in the form, opens the clock again and is saved. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aNewReportsEndClockOpensAtTheCurrentTimeAndSavesIt() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        EditReport editor = Robolectric.buildActivity(EditReport.class, new Intent(context, EditReport.class)
                .putExtra("project_id", project)).setup().visible().get();
        MyToolsTest.tapOn(editor.findViewById(R.id.end_hour));
        MaterialTimePicker clock = (MaterialTimePicker) editor.getSupportFragmentManager().findFragmentByTag("endTimePicker");
        // The end clock's starting hour and minute are read before confirming it; they must equal
        // the editor's start time, which a new report takes from the current time.
        int hour = clock.getHour(), minute = clock.getMinute();
        assertEquals(Arrays.asList(editor.startHour, editor.startMinute), Arrays.asList(hour, minute));
        MyToolsTest.tapOn(clock.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button));
        // formatTimeParts gives the hour and minute texts exactly as the form shows them, so the
        // check does not depend on the clock format.
        String[] shown = editor.formatTimeParts(hour, minute);
        assertEquals(shown[0] + ":" + shown[1], ((TextView) editor.findViewById(R.id.end_hour)).getText() + ":"
                + ((TextView) editor.findViewById(R.id.end_minutes)).getText());
        // Opening the end clock again from its minutes text must show the confirmed time, not the
        // current time again.
        MyToolsTest.tapOn(editor.findViewById(R.id.end_minutes));
        clock = (MaterialTimePicker) editor.getSupportFragmentManager().findFragmentByTag("endTimePicker");
        assertEquals(Arrays.asList(hour, minute), Arrays.asList(clock.getHour(), clock.getMinute()));
        MyToolsTest.tapOn(clock.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button));

        editor.onCategoryClicked(null);
        ShadowActivity shadow = shadowOf(editor);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(2))));
        shadow.clickMenuItem(2131362314);
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            Cursor end = db.rawQuery("SELECT end FROM ReportOptionValue WHERE report_id = ? AND end IS NOT NULL",
                    new String[] {Long.toString(shadow.getNextStartedActivity().getLongExtra("id", -1))});
            end.moveToFirst();
            // The end time is stored as milliseconds since midnight; 14:05, for example, gives 14
            // × 3600000 + 5 × 60000 = 50700000.
            assertEquals(minute * 60000L + hour * 3600000L, end.getLong(0));
        }
    }

    /** Phone and tablet, on either clock and with English or Spanish am/pm flags, the time row reads start hour ":" minutes and flag, "-", end hour ":" minutes and flag, then the "h", each text on one line within the row; a tap on a time opens its clock. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    @Config(qualifiers = "w411dp-h891dp")
    public void theTimeRowReadsStartAndEndAlikeEachWithItsOwnFlag() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            // The report is stored with a start of 7 × 3600000 and an end of 16 × 3600000, which
            // is 07:00 to 16:00 as milliseconds since midnight.
            report = ReportsArchiveTest.insertReport(db, project, new GregorianCalendar(2025, Calendar.FEBRUARY, 3));
            DatabaseHelper.saveTimeRange(db, 6, report, new long[] {7 * 3600000L, 16 * 3600000L});
        }
        Bundle args = new Bundle();
        args.putBoolean("edit", true);
        args.putLong("id", report);
        args.putString("title", "House");
        for (String qualifiers : new String[] {"w411dp-h891dp", "sw720dp-w1280dp-h800dp-land"}) {
            // setQualifiers changes the configuration for activities built after this call, so
            // each pass builds a fresh phone or tablet screen.
            RuntimeEnvironment.setQualifiers(qualifiers);
            // Spanish am/pm markers are longer than the English ones and hold a no-break space.
            for (String[] clockAndLanguage : new String[][] {{"24", "en_GB"}, {"12", "en_GB"}, {"12", "es_ES"}}) {
                String clock = clockAndLanguage[0];
                // The system 12/24-hour setting and the persisted app language are set before the
                // screen is built, so its time row is laid out with them.
                Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, clock);
                LocaleHelper.persist(context, clockAndLanguage[1]);
                View row;
                if (qualifiers.startsWith("w411")) {
                    row = Robolectric.buildActivity(EditReport.class, new Intent(context, EditReport.class).putExtras(args))
                            .setup().visible().get().findViewById(R.id.time_tracking_layout);
                } else {
                    ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
                    ReportEditFragment editor = new ReportEditFragment();
                    editor.setArguments(args);
                    editor.title = "EDIT_REPORT_FRAGMENT";
                    screen.pushFragment(editor);
                    shadowOf(Looper.getMainLooper()).idle();
                    row = editor.requireView().findViewById(R.id.time_tracking_layout);
                    // On the tablet a tap on the end minutes text must add the end clock to the
                    // fragment's own child fragment manager.
                    MyToolsTest.tapOn(row.findViewById(R.id.end_minutes));
                    assertTrue(editor.getChildFragmentManager().findFragmentByTag("endTimePicker").isAdded());
                }
                // The shown texts, left to right, each ending before the next begins.
                StringBuilder read = new StringBuilder();
                float end = 0;
                for (int id : new int[] {R.id.start_hour, R.id.start_colon, R.id.start_minutes, R.id.start_flag, R.id.time_dash,
                        R.id.end_hour, R.id.end_colon, R.id.end_minutes, R.id.end_flag, R.id.guideline_floodlight_brightness}) {
                    TextView text = row.findViewById(id);
                    // Hidden texts are skipped, so in 24-hour mode the am/pm flags add nothing to
                    // the text read.
                    if (!text.isShown()) continue;
                    int[] at = new int[2];
                    text.getLocationInWindow(at);
                    // The left edge of the glyphs is the view's x in the window plus its left
                    // padding plus the first line's left offset, so centred or right-aligned text
                    // is measured where it is actually drawn.
                    float left = at[0] + text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0);
                    // Each text must begin at or after the point where the previous one ends, so
                    // no two texts overlap.
                    assertTrue(text.getText() + " after " + read, left >= end);
                    assertEquals(text.getText() + " on one line", 1, text.getLayout().getLineCount());
                    end = at[0] + text.getTotalPaddingLeft() + text.getLayout().getLineRight(0);
                    read.append(text.getText());
                }
                int[] rowAt = new int[2];
                row.getLocationInWindow(rowAt);
                // The last drawn text must end before the row's right padding starts.
                assertTrue(read + " within the row", end <= rowAt[0] + row.getWidth() - row.getPaddingRight());
                String[] marks = new DateFormatSymbols(LocaleHelper.getLocale(context)).getAmPmStrings();
                // In 24-hour mode the row reads "07:00-16:00h"; in 12-hour mode the hour has no
                // leading zero and each flag is lowercased, so with marks AM and PM it reads
                // "7:00am-4:00pmh".
                assertEquals(clock.equals("24") ? "07:00-16:00h"
                        : "7:00" + marks[0].toLowerCase() + "-4:00" + marks[1].toLowerCase() + "h", read.toString());
            }
        }
    }

    /**
     * Finds the clock label whose text is exactly the given text and fails with that text if there
     * is none.
     */
    private static View label(View clock, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any label containing the text, ignoring case, so "5" also
        // finds "15" and "45"; the exact comparison below picks only "5".
        clock.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (((TextView) view).getText().toString().equals(text)) return view;
        throw new AssertionError(text);
    }

    @Test
    public void measuringPhotoIsCopiedIntoTheReportFolderWithItsDataOnceAndKeptOnEdit() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File captured = new File(context.getExternalFilesDir(null), "CapturedImages");
        // mkdirs returns false if the folder already exists, so this check needs a fresh external
        // files folder for each test.
        assertTrue(captured.mkdirs());
        File photo = new File(captured, "m1_toolbox.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2});
        // A JSON file with the photo's base name "m1" sits next to it; the save copies this data
        // file along with the photo.
        Files.write(new File(captured, "m1.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(context, EditReport.class).putExtra("project_id", project);
        EditReport editor = Robolectric.buildActivity(EditReport.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        editor.onCategoryClicked(null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(1))));
        editor.onMeasuringPhotoClicked(null);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals("de.veldalin.bosch.toolbox2.measuringcamera.PICK", camera.getAction());
        // The measuring camera screen answers with the photo's path in the "path" extra.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        shadow.clickMenuItem(2131362314);

        Intent shown = shadow.getNextStartedActivity();
        long report = shown.getLongExtra("id", -1);
        File copies = new File(context.getExternalFilesDir(null), context.getString(R.string.scoped_building_documentation_folder)
                + "/" + context.getString(R.string.report_images) + "/CapturedImages");
        // Copies are named with the report id in front; report 5, for example, gets
        // "5m1_toolbox.jpg" and "5m1.json".
        assertTrue(new File(copies, report + "m1_toolbox.jpg").exists());
        assertTrue(new File(copies, report + "m1.json").exists());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor value = db.rawQuery("SELECT value FROM ReportOptionValue WHERE report_id = ? AND report_option_id = 2",
                        new String[] {Long.toString(report)})) {
            value.moveToFirst();
            // Report option 2 stores the copy's path, not the path of the original capture.
            assertEquals(new File(copies, report + "m1_toolbox.jpg").getPath(), value.getString(0));
        }

        // Edited from its details and saved unchanged, the report keeps its one copy; a tap shows it.
        ReportDetails details = Robolectric.buildActivity(ReportDetails.class, shown).setup().get();
        details.onEditClicked(null);
        // The second editor is built from the intent ReportDetails started for a result, so it
        // edits the saved report.
        EditReport again = Robolectric.buildActivity(EditReport.class, shadowOf(details).getNextStartedActivityForResult().intent)
                .setup().get();
        // With a photo already stored, the click starts a screen that gets the stored copy's path
        // as imagePath.
        again.onMeasuringPhotoClicked(null);
        assertEquals(new File(copies, report + "m1_toolbox.jpg").getPath(),
                shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
        shadowOf(again).clickMenuItem(2131362314);
        assertTrue(again.isFinishing());
        assertEquals(new File(copies, report + "m1_toolbox.jpg").getPath(), storedValue(context, report, 2));
        // Exactly two files in the folder shows that saving the unchanged report did not copy the
        // photo or its data again.
        assertEquals(2, copies.list().length);
    }

    /** A measuring photo taken, then the screen rotated before the save: the report keeps the photo. */
    @Test
    public void measuringPhotoTakenBeforeARotationIsSavedWithTheReport() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File captured = new File(context.getExternalFilesDir(null), "CapturedImages");
        assertTrue(captured.mkdirs());
        File photo = new File(captured, "m1_toolbox.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2});

        ActivityController<EditReport> controller = Robolectric.buildActivity(EditReport.class,
                new Intent(context, EditReport.class).putExtra("project_id", project)).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        controller.get().onCategoryClicked(null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(1))));
        controller.get().onMeasuringPhotoClicked(null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));

        // The screen is recreated between taking the photo and saving, so the photo must survive
        // through saved state.
        controller.recreate();
        shadowOf(controller.get()).clickMenuItem(2131362314);
        long report = shadowOf(controller.get()).getNextStartedActivity().getLongExtra("id", -1);
        File copies = new File(context.getExternalFilesDir(null), context.getString(R.string.scoped_building_documentation_folder)
                + "/" + context.getString(R.string.report_images) + "/CapturedImages");
        assertEquals(new File(copies, report + "m1_toolbox.jpg").getPath(), storedValue(context, report, 2));
    }

    /**
     * Reads the value of one report option, or null when that option has no row; only the first
     * matching row is read.
     */
    private static String storedValue(Context context, long report, int option) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor value = db.rawQuery("SELECT value FROM ReportOptionValue WHERE report_id = ? AND report_option_id = ?",
                        new String[] {Long.toString(report), Integer.toString(option)})) {
            // The cursor and the database are closed by the try block before the string is
            // returned.
            return value.moveToFirst() ? value.getString(0) : null;
        }
    }

    @Test
    public void videoFromTheCameraAndARecordedAudioNoteAreSavedWithTheReport() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        // Both permissions and the camera feature are set up front, so the video and audio paths
        // are not stopped by permission requests or a missing camera.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        // Every media source reports a 75000 ms duration and a 0 ms preparation delay, which shows
        // as "01:15" below because 75 s is 1 min 15 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        EditReport editor = Robolectric.buildActivity(EditReport.class, new Intent(context, EditReport.class)
                .putExtra("project_id", project)).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        editor.onCategoryClicked(null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(1))));

        // Video: the chooser's first item records with the camera app into the helper's file.
        editor.onVideoClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser dialog fragment is found by its "add_photo" tag, even though it was opened
        // for a video.
        DialogFragment chooser = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("add_photo");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera app is expected to write to the capture helper's current URI, so the test
        // writes three bytes there itself before delivering the result.
        File video = new File(editor.captureHelper.currentUri.getPath());
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        // The OK result carries no data; the editor has to take the video from the capture
        // helper's file.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        // Audio: the recorder screen hands back the path of its recording, which is copied.
        File recording = new File(context.getCacheDir(), "note.3gpp");
        Files.write(recording.toPath(), new byte[] {4, 5});
        editor.onAudioClicked(null);
        Intent recorder = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PinAudioOverview.class.getName(), recorder.getComponent().getClassName());
        // The recorder screen answers with the recording's path in the EXTRA_RES_RECORD_CHANGED
        // extra.
        shadow.receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RES_RECORD_CHANGED", recording.getPath()));
        assertEquals("00:00 / 01:15", editor.audioPlayTime.getText().toString());

        shadow.clickMenuItem(2131362314);
        long report = shadow.getNextStartedActivity().getLongExtra("id", -1);
        // Report option 4 stores the capture file's own path.
        assertEquals(video.getPath(), storedValue(context, report, 4));
        File audio = new File(storedValue(context, report, 5));
        // Report option 5 stores a different .3gpp file holding the recording's two bytes, so the
        // audio note is a copy and not the cache file itself.
        assertTrue(audio.getPath().endsWith(".3gpp") && !audio.equals(recording));
        assertEquals(2, audio.length());
    }
}
