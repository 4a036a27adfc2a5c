package app.measure.camera;

import static org.junit.Assert.assertEquals;

import app.model2.LabelPair;
import app.model2.Record;
import app.model2.Session;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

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
        report.attachments.add(new Record(-1, "Drilling", new TimeSpan(1, 30), "Wall A", workers));
        JSONObject file = new JSONObject().put("reports",
                new JSONArray().put(new JSONObject().put("operations", ReportsFragment.toOperationsJson(report))));

        ReportsFragment fragment = new ReportsFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Session imported = (Session) fragment.parseReports(file.toString()).get(0);

        assertEquals(report.attachments, imported.attachments);
    }
}
