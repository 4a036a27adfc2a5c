package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import app.model2.Session;
import app.rapport3.EditClientFragment;
import app.rapport3.ReportDetailsFragment;
import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import model.MaterialEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateNewReportActivityTest {

    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    /** Opens the wizard for a stored client and passes the first step (client, task, date). */
    private CreateNewReportActivity startWizard() {
        BottomPanelActivity.tabletSize = false;   // static, left by the home screen of an earlier test
        Session old = new Session();
        old.device.name = "miller";
        old.startDate = new Date(1700000000000L);
        old = store.getReport(store.insertReport(old));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateNewReportActivity.class)
                .putExtra("extra_existing_client_id", old.device.deviceId);
        CreateNewReportActivity activity = Robolectric.buildActivity(CreateNewReportActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.rapport_et_task)).setText("Wiring");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void approachIsAddedOnlyWithAFlatChargeNoteOrADistance() {
        CreateNewReportActivity activity = startWizard();
        activity.findViewById(R.id.fabAddReportItems).performClick();   // approaches tab
        ShadowLooper.idleMainLooper();

        ((CompoundButton) activity.findViewById(R.id.checkBoxFlatCharge)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        assertTrue(activity.report.samples.isEmpty());

        ((CompoundButton) activity.findViewById(R.id.checkBoxFlatCharge)).setChecked(false);
        ((EditText) activity.findViewById(R.id.editTextDistance)).setText("12.5");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();
        assertEquals(12.5f, activity.report.samples.get(0).value, 0f);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container) instanceof ReportDetailsFragment);
    }

    @Test
    public void materialPresetFillsTheMaterialAndItsUnit() {
        new RapportDBHelper(ApplicationProvider.getApplicationContext()).getWritableDatabase()
                .insert("pre_saved_materials", null, ReportStore.presetMaterialValues(new MaterialEntry("Cable", "m")));
        CreateNewReportActivity activity = startWizard();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);   // materials tab
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();

        AutoCompleteTextView material = activity.findViewById(R.id.editTextMaterial);
        assertEquals("Cable", material.getAdapter().getItem(0));
        material.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) activity.findViewById(R.id.editTextAmount)).setText("3");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);

        assertEquals("Cable", activity.report.records.get(0).label);
        assertEquals("m", activity.report.records.get(0).unit);
        assertEquals(3f, activity.report.records.get(0).value, 0f);
    }

    @Test
    public void clientFormNeedsANameAndFillsTheNewReportsClient() {
        BottomPanelActivity.tabletSize = false;
        CreateNewReportActivity activity = Robolectric.setupActivity(CreateNewReportActivity.class);
        activity.findViewById(R.id.textview_client_info).performClick();
        ShadowLooper.idleMainLooper();

        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);   // no name: stays
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container) instanceof EditClientFragment);
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Miller");
        ((EditText) activity.findViewById(R.id.editTextPreName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.editTextCompany)).setText("Miller Ltd");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();

        assertEquals("Miller Ltd", activity.report.device.serial);
        assertEquals("Miller, Ann", ((TextView) activity.findViewById(R.id.rapport_tv_client_name)).getText().toString());
    }

    @Test
    public void measuringCameraImageIsCopiedIntoTheReportFolder() throws Exception {
        CreateNewReportActivity activity = startWizard();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.buttonAddPhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        while (!"de.veldalin.bosch.toolbox2.measuringcamera.PICK".equals(pick.getAction())) {
            pick = shadowOf(activity).getNextStartedActivity();
        }
        File image = new File(activity.getCacheDir(), "CapturedImages/room/a.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", image.getPath()));

        String copy = activity.report.notes.get(0).path;
        assertTrue(copy, copy.startsWith(activity.getExternalFilesDir(null).getPath()) && copy.contains("CapturedImages/room/") && copy.endsWith("_a.png"));
        assertTrue(new File(copy).exists());
    }

    @Test
    public void wizardForAnExistingClientSignsSavesAndOpensTheSavedScreen() throws Exception {
        PreferenceConnector.writeString(ApplicationProvider.getApplicationContext(), "OWNER_SIGNATURE_IMAGE_PATH", "/sig/owner.png");
        CreateNewReportActivity activity = startWizard();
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
