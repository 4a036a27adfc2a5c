/*
 * Checks ReportsFragment's import path and its list adapter inside a Robolectric FragmentActivity.
 * Three tests build a JSON document with a reports array holding one report object, pass it to
 * parseReports and compare the resulting Session with what was written: operations from
 * toOperationsJson, a task date and a Base64 client signature. The last test drives
 * SettingsListAdapter directly to check that a recycled row is rebound to its own report. attach()
 * commits the fragment synchronously so its activity exists before a test uses it.
 */
package app.measure.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.model2.DeviceEntry;
import app.model2.LabelPair;
import app.model2.Record;
import app.model2.Session;

import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import time.TimeSpan;

@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {

    /** A report's operations, written as the export writes them, come back with their workers on import. */
    @Test
    public void importedReportKeepsItsOperationsAndWorkers() throws Exception {
        Session report = new Session();
        ArrayList<LabelPair> workers = new ArrayList<>();
        workers.add(new LabelPair("Anna", "Foreman"));
        // The whole attachments list is compared with equals below, so every field of this record,
        // including its worker list, must survive the round trip.
        report.attachments.add(new Record(-1, "Drilling", new TimeSpan(1, 30), "Wall A", workers));
        JSONObject file = new JSONObject().put("reports",
                new JSONArray().put(new JSONObject().put("operations", ReportsFragment.toOperationsJson(report))));

        // parseReports returns a list; the single report written sits at index 0 and is cast to
        // Session.
        Session imported = (Session) attach().parseReports(file.toString()).get(0);

        assertEquals(report.attachments, imported.attachments);
    }

    /** A task date that the export wrote in a zone the old Date(String) parser does not know comes back on import. */
    @Test
    public void importedReportKeepsItsTaskDateInCentralEuropeanTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped here and restored in finally, so the tests that follow keep
        // the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Date date = new Date(1709543730000L);
            // The Date goes into the JSON as text, and parseReports must read that text back to
            // the same instant.
            JSONObject file = new JSONObject().put("reports", new JSONArray().put(new JSONObject().put("taskDate", date)));

            assertEquals(date, ((Session) attach().parseReports(file.toString()).get(0)).startDate);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The client signature that the export embeds as Base64 is written to a file that the imported report names. */
    @Test
    public void importedReportKeepsItsClientSignature() throws Exception {
        // The bytes need not form a valid image, because the test only checks that they are
        // written back unchanged.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        JSONObject file = new JSONObject().put("reports", new JSONArray().put(
                new JSONObject().put("clientSignaturePath", Base64.encodeToString(image, Base64.DEFAULT))));

        Session imported = (Session) attach().parseReports(file.toString()).get(0);

        // imported.tag holds the path of the file that the import wrote.
        assertArrayEquals(image, Files.readAllBytes(new File(imported.tag).toPath()));
    }

    /** A row recycled for another report shows that report's selection, not the ticked one before it. */
    @Test
    public void recycledRowShowsItsOwnReportUnticked() {
        ReportsFragment fragment = attach();
        // Two reports named A-1 and A-2, each with an empty DeviceEntry, make up the list the
        // adapter shows.
        fragment.reports = new ArrayList<>();
        for (String number : new String[] {"A-1", "A-2"}) {
            Session report = new Session();
            report.name = number;
            report.device = new DeviceEntry();
            fragment.reports.add(report);
        }
        SettingsListAdapter adapter = new SettingsListAdapter(fragment, fragment.getActivity(), 0, fragment.reports, 2);
        // A null convertView makes the adapter inflate a new row for report 0.
        View row = adapter.getView(0, null, fragment.listView);
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);

        // Passing the ticked row back as convertView rebinds it to report 1, as a ListView does
        // when it scrolls.
        row = adapter.getView(1, row, fragment.listView);

        assertFalse(((CheckBox) row.findViewById(R.id.check)).isChecked());
        // Only A-1, ticked on row 0, is in reportsToSave, so rebinding the row to report 1 neither
        // added nor removed a report.
        assertEquals(fragment.reports.subList(0, 1), fragment.reportsToSave);
    }

    private static ReportsFragment attach() {
        ReportsFragment fragment = new ReportsFragment();
        // commitNow attaches the fragment before it returns, so getActivity is non-null when a
        // test uses the fragment.
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
