/*
 * Checks that ReportUtils.exportReports puts several report PDFs into one zip, grouped by folders.
 * All three reports share the serial text, the summary and the start time, and two share a client
 * name. The test collects the file entries, normalises their separators, sorts them and checks
 * that each client has one folder under a folder taken from the serial, with the second PDF of the
 * same name given a -1 suffix.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model2.DeviceEntry;
import app.model2.Session;

import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {

    @Test
    public void severalReportsAreZippedOneFolderPerClientWithoutNameClashes() throws Exception {
        ExportDataActivity activity = Robolectric.buildActivity(ExportDataActivity.class).create().get();
        LinkedHashMap<Session, String> pdfs = new LinkedHashMap<>();
        String[] clients = {"Miller", "Miller", "Baker"};
        for (int i = 0; i < clients.length; i++) {
            Session report = new Session();
            report.device = new DeviceEntry();
            report.id = i + 1;   // stored reports, as the export gets them
            report.device.name = clients[i];
            // The expected paths show the slash of this serial dropped from the folder name.
            report.device.serial = "A/B Ltd";
            report.summary = "Wiring";
            report.startDate = new Date(1699963200000L);
            File pdf = File.createTempFile("report", ".pdf", activity.getCacheDir());
            // Each PDF is an empty temp file in the cache directory, since only its name and place
            // in the zip are checked.
            new FileOutputStream(pdf).close();
            pdfs.put(report, pdf.getPath());
        }

        String zip = ReportUtils.exportReports(activity, pdfs, Locale.US);

        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                if (!entry.isDirectory()) {
                    // Backslashes are turned into slashes so the path checks work whichever
                    // separator the zip used.
                    names.add(entry.getName().replace('\\', '/'));
                }
            }
        }
        // After sorting, Baker comes first, and Miller's suffixed name sorts before the plain one
        // because '-' is below '.'.
        Collections.sort(names);
        assertEquals(3, names.size());
        assertTrue(names.get(0).endsWith("AB Ltd/Baker/20231114_Wiring.pdf"));
        assertTrue(names.get(1).endsWith("AB Ltd/Miller/20231114_Wiring-1.pdf"));
        assertTrue(names.get(2).endsWith("AB Ltd/Miller/20231114_Wiring.pdf"));
    }
}
