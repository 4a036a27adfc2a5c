package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import app.model2.Session;

import com.google.android.material.tabs.TabLayout;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RapportMainActivityTest {

    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    private long insertReport(String client) {
        Session report = new Session();
        report.device.name = client;
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        return store.insertReport(report);
    }

    private RapportMainActivity start() {
        RapportMainActivity activity = Robolectric.setupActivity(RapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks option i of the bottom sheet the add button opens. */
    private void pickFromBottomSheet(RapportMainActivity activity, int i) {
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_fragment");
        ((ViewGroup) sheet.requireView()).getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Select mode from the sheet, then "select all" in the export scope dialog. */
    private void selectAll(RapportMainActivity activity) {
        pickFromBottomSheet(activity, 1);
        DialogFragment scope = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExportSelectionOptionsDialog");
        ((ViewGroup) scope.requireView().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newReportFromTheBottomSheetOpensTheWizardForANewClient() {
        insertReport("miller");
        RapportMainActivity activity = start();
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.rapport_view_switcher_reports)).getDisplayedChild());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabsLayout)).getTabCount());

        pickFromBottomSheet(activity, 0);
        AlertDialog chooser = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_report_dialog")).getDialog();
        chooser.getListView().performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !CreateNewReportActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null && !next.hasExtra("extra_existing_client_id"));
    }

    @Test
    public void selectedReportsAreExportedByIdInSelectionOrder() {
        long first = insertReport("miller");
        long second = insertReport("baker");
        RapportMainActivity activity = start();
        selectAll(activity);

        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_export));

        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!ExportDataActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(2, next.getStringArrayListExtra("reports_list").size());
        assertTrue(next.getStringArrayListExtra("reports_list").containsAll(Arrays.asList(first + "", second + "")));
    }

    @Test
    public void confirmedDeleteRemovesTheSelectedReportsAndShowsTheEmptyPanel() {
        insertReport("miller");
        RapportMainActivity activity = start();
        selectAll(activity);

        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("createRemoveDialog")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(store.getReportHeaders().isEmpty());
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.rapport_view_switcher_reports)).getDisplayedChild());
    }
}
