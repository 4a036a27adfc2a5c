package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.model2.Session;
import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateNewReportActivityTest {

    @Test
    public void wizardForAnExistingClientSignsSavesAndOpensTheSavedScreen() throws Exception {
        ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());
        Session old = new Session();
        old.device.name = "miller";
        old.startDate = new Date(1700000000000L);
        old = store.getReport(store.insertReport(old));
        PreferenceConnector.writeString(ApplicationProvider.getApplicationContext(), "OWNER_SIGNATURE_IMAGE_PATH", "/sig/owner.png");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateNewReportActivity.class)
                .putExtra("extra_existing_client_id", old.device.deviceId);
        CreateNewReportActivity activity = Robolectric.buildActivity(CreateNewReportActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.rapport_et_task)).setText("Wiring");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);   // client, task, date
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);   // approaches, operations, materials
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);   // notes and photos
        ShadowLooper.idleMainLooper();

        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        assertTrue(overview instanceof RapportMainFragment);
        overview.onActivityResult(ReportOverviewFragment.REQUEST_SIGN_NEW, Activity.RESULT_OK,
                new Intent().putExtra("extra_signature_path", "/sig/client.png"));
        // both signatures: read-only
        assertTrue(activity.report.archived);
        assertEquals(View.INVISIBLE, overview.requireView().findViewById(R.id.imageViewEditTask).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent saved = shadowOf(activity).getNextStartedActivity();
        while (!ReportSavedActivity.class.getName().equals(saved.getComponent().getClassName())) {
            saved = shadowOf(activity).getNextStartedActivity();
        }
        Session read = store.getReport(saved.getLongExtra("extra_report_id", 0));
        assertEquals("Wiring", read.summary);
        assertEquals("miller", read.backupDevice.name);
        assertEquals("/sig/client.png", read.tag);
    }
}
