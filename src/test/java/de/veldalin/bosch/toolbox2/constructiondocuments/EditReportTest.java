package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditReportTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void reportNeedsACategoryThenSavesDateNoteAndOpensItsDetails() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        Intent intent = new Intent(context, EditReport.class).putExtra("project_id", project).putExtra("title", "House")
                .putExtra("default_day", 3).putExtra("default_month", 1).putExtra("default_year", 2025);
        EditReport editor = Robolectric.buildActivity(EditReport.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        ((TextView) editor.findViewById(R.id.note_value)).setText("Walls plastered");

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
            assertEquals(Arrays.asList(2025, 1, 3), Arrays.asList(date.getInt(0), date.getInt(1), date.getInt(2)));
            assertEquals(Arrays.asList(2), DatabaseHelper.getEnabledReportCategoryIds(db, report));
            // The note and the start time, which a new report takes from now.
            Cursor note = db.rawQuery("SELECT value FROM ReportOptionValue WHERE report_id = ? AND report_option_id = 1",
                    new String[] {Long.toString(report)});
            note.moveToFirst();
            assertEquals("Walls plastered", note.getString(0));
            assertEquals(2, DatabaseHelper.queryReportOptionValues(db, report).getCount());
        }
    }

    @Test
    public void measuringPhotoIsCopiedIntoTheReportFolderWithItsData() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File captured = new File(context.getExternalFilesDir(null), "CapturedImages");
        assertTrue(captured.mkdirs());
        File photo = new File(captured, "m1_toolbox.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2});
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
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        shadow.clickMenuItem(2131362314);

        long report = shadow.getNextStartedActivity().getLongExtra("id", -1);
        File copies = new File(context.getExternalFilesDir(null), context.getString(R.string.scoped_building_documentation_folder)
                + "/" + context.getString(R.string.report_images) + "/CapturedImages");
        assertTrue(new File(copies, report + "m1_toolbox.jpg").exists());
        assertTrue(new File(copies, report + "m1.json").exists());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor value = db.rawQuery("SELECT value FROM ReportOptionValue WHERE report_id = ? AND report_option_id = 4",
                        new String[] {Long.toString(report)})) {
            value.moveToFirst();
            assertEquals(new File(copies, report + "m1_toolbox.jpg").getPath(), value.getString(0));
        }
    }
}
