package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportOverviewActivityTest {

    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    private long insertReport(String clientSignature) {
        Session report = new Session();
        report.device.name = "miller";
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        report.tag = clientSignature;
        return store.insertReport(report);
    }

    private View open(long id) {
        BottomPanelActivity.tabletSize = false;   // static, left by the home screen of an earlier test
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReportOverviewActivity.class).putExtra("extra_report_id", id);
        return Robolectric.buildActivity(ReportOverviewActivity.class, intent).setup().get().findViewById(R.id.rapport_container);
    }

    @Test
    public void storedReportOpensEditableUntilBothSignaturesMakeItReadOnly() {
        PreferenceConnector.writeString(ApplicationProvider.getApplicationContext(), "OWNER_SIGNATURE_IMAGE_PATH", "/sig/owner.png");
        View open = open(insertReport(null));
        assertEquals("miller", ((TextView) open.findViewById(R.id.tv_client_name_prename)).getText().toString().trim());
        assertEquals(View.VISIBLE, open.findViewById(R.id.imageViewEditTask).getVisibility());

        View signed = open(insertReport("/sig/client.png"));
        assertEquals(View.INVISIBLE, signed.findViewById(R.id.imageViewEditTask).getVisibility());
        assertTrue(ReportOverviewActivity.currentReport.archived);
    }

    @Test
    public void savedScreenExportsTheSavedReport() {
        long id = insertReport(null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReportSavedActivity.class).putExtra("extra_report_id", id);
        ReportSavedActivity activity = Robolectric.buildActivity(ReportSavedActivity.class, intent).setup().get();

        activity.findViewById(R.id.buttonSendPDF).performClick();

        Intent export = shadowOf(activity).getNextStartedActivity();
        while (!ExportDataActivity.class.getName().equals(export.getComponent().getClassName())) {
            export = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(id, export.getLongExtra("forceStart", -1));
    }
}
