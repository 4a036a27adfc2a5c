/*
 * Two tests share one ReportStore. The first checks that the client picker lists clients under
 * letter section headers and returns the tapped client's id. The second checks that the client
 * report screen counts only reports on that client's device. insertReport stores a session with a
 * named device and a fixed start time, then reads it back so the store's ids are filled in.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClientPickerActivityTest {

    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    /**
     * Reads the report back by the id insertReport returns, so the returned Session carries the
     * device id the store assigned.
     */
    private Session insertReport(String client) {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = client;
        report.startDate = new Date(1700000000000L);
        return store.getReport(store.insertReport(report));
    }

    /**
     * Tapping the first client row returns that client's device id under "EXTRA_CLIENT_ID".
     */
    @Test
    public void pickedClientIsReturnedFromTheLetterIndexedList() {
        insertReport("Miller");
        long baker = insertReport("Baker").device.deviceId;
        // Idling after setup lets list and index work posted to the main looper finish before the
        // views are checked.
        ClientPickerActivity activity = Robolectric.setupActivity(ClientPickerActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(((LinearLayout) activity.findViewById(R.id.list_index)).getChildCount() > 0);

        ListView list = activity.findViewById(R.id.section_list_view);
        ListAdapter adapter = list.getAdapter();
        // Section headers are disabled rows, so the loop stops at the first enabled one. With
        // names in order, Baker comes before Miller, so that row is Baker.
        int row = 0;
        while (!adapter.isEnabled(row)) {
            row++;   // section header "B"
        }
        list.performItemClick(null, row, adapter.getItemId(row));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned id must be Baker's stored device id, not Miller's.
        assertEquals(baker, shadowOf(activity).getResultIntent().getLongExtra("EXTRA_CLIENT_ID", 0));
    }

    @Test
    public void clientReportsListsOnlyThatClientsReports() {
        Session first = insertReport("Miller");
        Session second = new Session();
        // The second report reuses the first report's device, so both belong to Miller. Baker gets
        // a device of its own and must not be counted.
        second.device = first.device;
        second.startDate = new Date(1700000000000L);
        store.insertReport(second);
        insertReport("Baker");

        // "client_id" carries the device id, the value that ties reports to a client.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ClientReportActivity.class).putExtra("client_id", first.device.deviceId);
        ClientReportActivity activity = Robolectric.buildActivity(ClientReportActivity.class, intent).setup().get();

        assertEquals(2, ((ListView) activity.findViewById(R.id.client_report_listView)).getAdapter().getCount());
        // the new-report button shows the add icon
        assertTrue(((ImageView) activity.findViewById(R.id.fabAddReportItems)).getDrawable() != null);
    }
}
