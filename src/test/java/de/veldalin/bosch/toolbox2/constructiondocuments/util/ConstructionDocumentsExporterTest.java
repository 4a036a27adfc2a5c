/*
 * Builds one project with a single dated report in the database and exports it twice through
 * ConstructionDocumentsExporter.exportProject. Format argument 2 must produce text files, and 1
 * must produce PDFs. The returned list holds file paths, with the project's file first and the
 * report's file second.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstructionDocumentsExporterTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Inserts the project with two option values and a category, then one report with a note, a
     * time range and a category. Returns the project id that the export takes.
     */
    private long projectWithReport(SQLiteDatabase db) {
        ContentValues project = new ContentValues();
        project.put("name", "Kindergarten");
        project.put("date", "01.02.2025 - 10.00");
        long projectId = db.insert("Project", null, project);
        DatabaseHelper.saveOptionValue(db, 1, projectId, "P-17");
        DatabaseHelper.saveOptionValue(db, 7, projectId, "1250.5");
        DatabaseHelper.replaceProjectCategories(db, projectId, new ArrayList<>(Arrays.asList(2)));
        ContentValues report = new ContentValues();
        report.put("project_id", projectId);
        report.put("year", 2025);
        report.put("month", 1);
        report.put("day", 3);
        long reportId = db.insert("Report", null, report);
        DatabaseHelper.saveReportOptionValue(db, 3, reportId, "Walls plastered");
        // The times are milliseconds since midnight: 34,200,000 ms is 9.5 h, or 09:30, and
        // 61,200,000 ms is 17 h, or 17:00. These are the times the report text must show.
        DatabaseHelper.saveTimeRange(db, 6, reportId, new long[] {34200000L, 61200000L});
        DatabaseHelper.replaceReportCategories(db, reportId, Arrays.asList(1));
        return projectId;
    }

    @Test
    public void projectAndItsReportsAreWrittenAsTextAndPdf() throws Exception {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            long projectId = projectWithReport(db);

            ArrayList<String> text = ConstructionDocumentsExporter.exportProject(context, db, projectId, 2);
            // Two files are expected: one for the project and one for its single report.
            assertEquals(2, text.size());
            String project = new String(Files.readAllBytes(new File(text.get(0)).toPath()), StandardCharsets.UTF_8);
            // The file text is the failure message, so a failing check prints the whole export.
            assertTrue(project, project.startsWith("Kindergarten\n"));
            assertTrue(project, project.contains("Project no.: P-17\n"));
            // The category stored as id 2 must appear by name.
            assertTrue(project, project.contains("Category: Renovation\n"));
            String report = new String(Files.readAllBytes(new File(text.get(1)).toPath()), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("Daily report\n"));
            assertTrue(report, report.contains("Note: Walls plastered\nTime tracking: 09:30 - 17:00\n"));

            ArrayList<String> pdf = ConstructionDocumentsExporter.exportProject(context, db, projectId, 1);
            byte[] bytes = Files.readAllBytes(new File(pdf.get(1)).toPath());
            assertTrue(pdf.get(1).endsWith(".pdf"));
            // The first four bytes must be the %PDF signature that starts a PDF file.
            assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        }
    }
}
