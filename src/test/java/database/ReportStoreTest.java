/*
 * Stores a Session through ReportStore and reads it back, checking that the client, the sample,
 * record and attachment lists and the photo paths are kept. newReport builds a report with one
 * entry of each kind. The first test checks the read copy, the name given on insert and the
 * lookups by client and by day. The second edits and updates a stored report, then deletes it.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import time.TimeSpan;

@RunWith(RobolectricTestRunner.class)
public class ReportStoreTest {

    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    private Session newReport() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.device.room = "ann";
        report.summary = "Wiring";
        // getReportIdsByDay finds the report through this start time in the first test.
        report.startDate = new Date(1700000000000L);
        MeasurementValue approach = new MeasurementValue();
        approach.value = 12.5f;
        approach.unit = new TimeSpan(0, 30);
        report.samples.add(approach);
        report.records.add(new Sample("Cable", 3f, "m"));
        report.attachments.add(new Record(-1, "Install", new TimeSpan(2, 15), "hall",
                new ArrayList<>(Arrays.asList(new LabelPair("Bob", "Electrician")))));
        report.photos.add(new FileEntry("/p/1.png"));
        return report;
    }

    @Test
    public void reportWithClientAndEntriesIsStoredAndReadBack() {
        long id = store.insertReport(newReport());
        Session read = store.getReport(id);

        // The report gets the name MA-0 from the store, since none was set on it.
        assertEquals("MA-0", read.name);
        assertEquals("miller", read.device.name);
        // No end date was set, and it comes back null.
        assertNull(read.endDate);
        assertEquals(12.5f, read.samples.get(0).value, 0f);
        assertEquals("Cable", read.records.get(0).label);
        Record operation = read.attachments.get(0);
        assertEquals(2, operation.unit.hours);
        assertEquals("Bob", operation.items.get(0).label);
        assertEquals("/p/1.png", read.photos.get(0).path);
        assertEquals(1, store.getReportsByClient(read.device.deviceId).size());
        // The lookup by the client id the store assigned and the lookup by year, month and day
        // each find just this report.
        assertEquals(Arrays.asList(id), store.getReportIdsByDay(2023, 10).get(14));
    }

    @Test
    public void updateDropsRemovedEntriesAndKeepsArchivedClientCopy() {
        // The report is read back first, so it carries the ids the store assigned, and
        // updateReport works on those.
        Session report = store.getReport(store.insertReport(newReport()));
        report.samples.clear();
        report.photos.clear();
        report.records.get(0).value = 5f;
        report.archived = true;
        // backupDevice takes the client as stored before the rename. After the update, the
        // report's client shows the new name while the archived copy keeps the old one.
        report.backupDevice = store.findClient(report.device.deviceId);
        report.device.name = "changed";
        store.updateReport(report);

        Session read = store.getReport(report.id);
        // Clearing a list in memory removes its stored rows as well, so none come back on read.
        assertTrue(read.samples.isEmpty() && read.photos.isEmpty());
        assertEquals(5f, read.records.get(0).value, 0f);
        assertEquals("changed", read.device.name);
        assertEquals("miller", read.backupDevice.name);
        // The untouched attachment and its worker are kept through the update.
        assertEquals("Bob", read.attachments.get(0).items.get(0).label);

        store.deleteReport(report.id);
        // After deletion, getReport returns null for that id.
        assertNull(store.getReport(report.id));
    }
}
