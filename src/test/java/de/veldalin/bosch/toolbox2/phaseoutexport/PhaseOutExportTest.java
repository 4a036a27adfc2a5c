package de.veldalin.bosch.toolbox2.phaseoutexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;

import dialogs.DialogUtils;

import java.io.File;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PhaseOutExportTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void allReportSheetsGoToTheReportExport() {
        Session report = new Session();
        report.startDate = new Date(1700000000000L);
        long id = new ReportStore(context).insertReport(report);

        PhaseOutExportActivity screen = Robolectric.buildActivity(PhaseOutExportActivity.class,
                new Intent(context, PhaseOutExportActivity.class).putExtra("tile", "phase_out_export")).setup().get();
        assertFalse(screen.findViewById(R.id.btn_export_project_doc).isEnabled());
        screen.findViewById(R.id.btn_export_report_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment scopes = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ExportSelectionOptionsBottomSheetDialog");
        ((ViewGroup) scopes.requireView().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent export = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExportDataActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(Collections.singletonList(String.valueOf(id)), export.getStringArrayListExtra("reports_list"));
    }

    @Test
    public void tileIsHiddenOnlyWhileNoMeasuringCameraImageExists() throws Exception {
        assertTrue(DialogUtils.shouldHidePhaseOutExport(context));
        new File(StorageUtils.getFolderPath(context, context.getString(R.string.captured_images)), "a.jpg").createNewFile();
        assertFalse(DialogUtils.shouldHidePhaseOutExport(context));
    }
}
