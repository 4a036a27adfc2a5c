/*
 * Robolectric tests for the report overview screen and the saved-report screen, each built on a
 * report written straight into a ReportStore. The open helper starts ReportOverviewActivity with
 * the stored id under "extra_report_id" and returns the rapport_container view, from which the
 * tests read texts and visibilities or click edit icons. After each click that shows a fragment or
 * a dialog, ShadowLooper.idleMainLooper() runs the posted work before the next lookup. The last
 * test follows Send PDF from the saved screen into ExportDataActivity and uses
 * ExportDataActivityTest's helper to drive the export page up to its share-or-save offer.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.ReportExportBridge;

import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import time.TimeSpan;

@RunWith(RobolectricTestRunner.class)
public class ReportOverviewActivityTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own store bound to
     * the application context of that test.
     */
    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    /**
     * Stores a minimal report with a named device, a summary and a fixed start date, and returns
     * the id from insertReport for open or getReport. The argument goes into tag: the first test
     * passes null for an unsigned report and a file path for a signed one.
     */
    private long insertReport(String clientSignature) {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.summary = "Wiring";
        // A fixed instant keeps the report's date the same on every run.
        report.startDate = new Date(1700000000000L);
        report.tag = clientSignature;
        return store.insertReport(report);
    }

    private View open(long id) {
        BottomPanelActivity.tabletSize = false;   // static, left by the home screen of an earlier test
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReportOverviewActivity.class).putExtra("extra_report_id", id);
        // setup() takes the activity through create, start, resume and visible, so the overview's
        // views exist when findViewById runs.
        return Robolectric.buildActivity(ReportOverviewActivity.class, intent).setup().get().findViewById(R.id.rapport_container);
    }

    @Test
    public void storedReportOpensEditableUntilBothSignaturesMakeItReadOnly() {
        // With only the owner's signature set in preferences, the first report stays editable; the
        // second adds the client's signature through its tag.
        PreferenceConnector.writeString(ApplicationProvider.getApplicationContext(), "OWNER_SIGNATURE_IMAGE_PATH", "/sig/owner.png");
        View open = open(insertReport(null));
        assertEquals("miller", ((TextView) open.findViewById(R.id.tv_client_name_prename)).getText().toString().trim());
        assertEquals(View.VISIBLE, open.findViewById(R.id.imageViewEditTask).getVisibility());

        View signed = open(insertReport("/sig/client.png"));
        assertEquals(View.INVISIBLE, signed.findViewById(R.id.imageViewEditTask).getVisibility());
        // currentReport is static, so after the second open it holds the signed report.
        assertTrue(ReportOverviewActivity.currentReport.archived);
    }

    /** A task edited from the overview is stored when the edit closes. */
    @Test
    public void editedTaskOfAStoredReportIsStored() {
        long id = insertReport(null);
        View open = open(id);
        open.findViewById(R.id.imageViewEditTask).performClick();
        // Idling lets the task editor that the click opened come up before its field is looked up.
        ShadowLooper.idleMainLooper();
        ReportOverviewActivity activity = (ReportOverviewActivity) open.getContext();
        ((TextView) activity.findViewById(R.id.rapport_et_task)).setText("Wiring kitchen");
        // The apply item closes the edit. Reading the report back through the store checks that
        // the summary was written and not only shown.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();
        assertEquals("Wiring kitchen", store.getReport(id).summary);
    }

    @Test
    public void storedReportShowsItsOperationAndApproachTimes() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.startDate = new Date(1700000000000L);
        MeasurementValue approach = new MeasurementValue();
        approach.name = "To the site";
        approach.value = 12.5f;
        // Expected on screen as "01:05 h > 12.50 km": TimeSpan(1, 5) as 01:05 h and value 12.5f as
        // 12.50 km.
        approach.unit = new TimeSpan(1, 5);
        report.samples.add(approach);
        report.attachments.add(new Record(-1, "Drilling", new TimeSpan(2, 30), "Holes", new ArrayList<LabelPair>()));
        View open = open(store.insertReport(report));

        // The first child of the operations block is the row of the single stored operation;
        // TimeSpan(2, 30) shows as "02:30 h".
        ViewGroup row = (ViewGroup) ((ViewGroup) open.findViewById(R.id.ll_operations_block)).getChildAt(0);
        assertEquals("Drilling", ((TextView) row.findViewById(R.id.textViewOperationTitle)).getText().toString());
        assertEquals("02:30 h", ((TextView) row.findViewById(R.id.textViewOperationTime)).getText().toString());
        // The approach text is read from the block's second child.
        assertEquals("01:05 h > 12.50 km", ((TextView) ((ViewGroup) open.findViewById(R.id.ll_approach_block)).getChildAt(1)).getText().toString());
    }

    /** Opens the panel of one section, long-presses its first entry at row and confirms; returns the rows left. */
    private int deleteFirstEntry(Session report, int editIcon, int row) {
        report.device = new DeviceEntry();
        report.startDate = new Date(1700000000000L);
        // Only the device and the date are set here, on top of the entries the caller put into the
        // report.
        View open = open(store.insertReport(report));
        open.findViewById(editIcon).performClick();
        ShadowLooper.idleMainLooper();
        ReportOverviewActivity activity = (ReportOverviewActivity) open.getContext();
        app.rapport.detail.ListDetailFragment list = (app.rapport.detail.ListDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        // Calls the fragment's long-click handler directly with the row position and its adapter
        // id, as the ListView would on a long press.
        list.onItemLongClick(list.listView, null, row, list.adapter.getItemId(row));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("createRemoveDialog")).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the dialog tagged createRemoveDialog confirms the removal; idling
        // lets it take effect before the count is read.
        ShadowLooper.idleMainLooper();
        return list.adapter.getCount();
    }

    /** A long press on an operation or a material of its panel and the confirm button take the entry off the report. */
    @Test
    public void longPressAndConfirmDeleteAnOperationAndAMaterial() {
        Session report = new Session();
        report.attachments.add(new Record(-1, "Drilling", new TimeSpan(2, 30), "Holes", new ArrayList<LabelPair>()));
        // Rows 0 to 2 come before the operation, so four rows become three once it is removed.
        assertEquals(3, deleteFirstEntry(report, R.id.imageViewEditOperations, 3));
        // A fresh Session keeps the deleted operation out of the second report.
        report = new Session();
        report.records.add(new Sample("Screws", 4, "pcs"));
        // The materials panel has two rows before its entry, so three rows become two.
        assertEquals(2, deleteFirstEntry(report, R.id.imageViewEditMaterials, 2));
    }

    /** At phone size the overview scrolls from the client to the signatures; every material and photo has a width. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void overviewScrollsFromTheClientToTheSignatures() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.device.macAddress = "Main St 1";
        report.summary = "Wiring";
        report.records.add(new Sample("Cable", 25f, "m"));
        report.records.add(new Sample("Socket", 6f, "pcs"));
        for (String photo : new String[] {"/a.png", "/b.png", "/c.png"}) {
            report.photos.add(new FileEntry(photo));
        }
        report.synced = true;
        View open = open(store.insertReport(report));
        // Idling runs the posted work before any size is read.
        ShadowLooper.idleMainLooper();

        ScrollView scroll = open.findViewById(R.id.scrollView);
        View clientSign = open.findViewById(R.id.button_client_sign);
        // A scroll child taller than the ScrollView shows the content runs past the screen, and
        // the client sign button must still have been given a size.
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight() && clientSign.getWidth() > 0 && clientSign.getHeight() > 0);
        // Each child of both blocks must have been given a width by layout.
        for (int block : new int[] {R.id.ll_materials_block, R.id.ll_notes_block}) {
            ViewGroup rows = open.findViewById(block);
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertTrue(rows.getChildAt(i).getWidth() > 0);
            }
        }
    }

    /** Send PDF runs the export to its end: the page's answer is drawn into the PDF, then share or save is offered. */
    @Test
    public void savedScreenSendsTheSavedReportAsPdf() throws Exception {
        long id = insertReport(null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReportSavedActivity.class).putExtra("extra_report_id", id);
        ReportSavedActivity activity = Robolectric.buildActivity(ReportSavedActivity.class, intent).setup().get();

        // The click can start more than one activity, so the loop below drops started intents
        // until one targets ExportDataActivity.
        activity.findViewById(R.id.buttonSendPDF).performClick();

        Intent export = shadowOf(activity).getNextStartedActivity();
        while (!ExportDataActivity.class.getName().equals(export.getComponent().getClassName())) {
            export = shadowOf(activity).getNextStartedActivity();
        }
        // The export carries the saved report's id under forceStart; -1 is returned if the extra
        // is missing.
        assertEquals(id, export.getLongExtra("forceStart", -1));

        ExportDataActivity exporting = Robolectric.buildActivity(ExportDataActivity.class, export).setup().get();
        WebView webView = exporting.findViewById(R.id.webView);
        // The object registered on the WebView as "Android" is the page's bridge; calling its
        // redirect sends the messages the page would send.
        ReportExportBridge page = (ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android");
        // Drives the export until the dialog is offered and returns it; its first item must be the
        // share entry.
        AlertDialog offer = ExportDataActivityTest.exportToTheOffer(webView, page::redirect, exporting.progressDialog);
        assertEquals(exporting.getString(R.string.export_share), offer.getListView().getAdapter().getItem(0));
        // A PDF with content at filePath shows the page's answer was written out; the path serves
        // as the failure message.
        assertTrue(exporting.filePath, new File(exporting.filePath).length() > 0);
    }
}
