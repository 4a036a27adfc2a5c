/*
 * Robolectric tests of TabletExportDataActivity in a large landscape configuration. The export
 * page's script cannot run here, so the tests take the bridge registered on the WebView as
 * "Android" and call redirect with the messages the page would send, idling the main looper after
 * each. One test loads a client's reports into the template, and one runs Send PDF from the
 * saved-report fragment of TabletRapportMainActivity up to the share-or-save offer. One holds the
 * IO scheduler still to show that the page writing outlives stop and ends with destroy. The last
 * two check the failure path for a client with no reports and a single progress dialog after a
 * folder is picked.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.Session;
import app.rapport.ReportSavedFragment;
import app.report.ReportUtils;
import app.report2.RapportMainFragment;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivityTest;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class TabletExportDataActivityTest {

    /** The page itself cannot run under Robolectric: this covers loading it with a client's reports. */
    @Test
    public void clientExportLoadsTheTemplateAndHandsTheFirstReportToItsScript() {
        ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        // The client id is read from the device of the stored copy, not from the object that was
        // passed in.
        long clientId = store.getReport(store.insertReport(report)).device.deviceId;

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TabletExportDataActivity.class).putExtra("client_id", clientId);
        TabletExportDataActivity activity = Robolectric.buildActivity(TabletExportDataActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Before any message from the page arrives, the last URL loaded is the template's index
        // page from the assets.
        assertEquals("file:///android_asset/rapport/export_templates/template1/index.html", shadowOf(webView).getLastLoadedUrl());

        ((ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android")).redirect("script_ready");
        // "script_ready" tells the activity the page can take data; idling lets it answer by
        // loading a javascript: URL.
        ShadowLooper.idleMainLooper();

        String call = shadowOf(webView).getLastLoadedUrl();
        // The answer calls startExport with the report data, which must contain the summary
        // "Wiring"; the URL serves as the failure message.
        assertTrue(call, call.startsWith("javascript:startExport(") && call.contains("Wiring"));
    }

    /** Send PDF beside a saved report runs the export to its end, as on the phone: share or save is offered. */
    @Test
    public void savedReportsSendPdfOffersShareOrSave() throws Exception {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.startDate = new Date(1700000000000L);
        // The static is set to the stored id before ReportSavedFragment is created and shown in
        // the right pane.
        RapportMainFragment.lastSavedReportId = new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
        TabletRapportMainActivity main = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ReportUtils.showFragment(main, new ReportSavedFragment(), "", R.id.rightContainerRapport);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.button).performClick();

        // Unlike the phone test, the first started intent is taken as the export.
        TabletExportDataActivity activity = Robolectric.buildActivity(TabletExportDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ReportExportBridge page = (ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android");
        AlertDialog offer = ExportDataActivityTest.exportToTheOffer(webView, page::redirect, activity.progressDialog);
        assertEquals(activity.getString(R.string.export_share), offer.getListView().getAdapter().getItem(0));
    }

    /** A page still being written goes on while the screen is stopped and is cancelled when the screen is destroyed. */
    @Test
    public void pageInWritingOutlivesStopAndEndsWithTheScreen() {
        // A TestScheduler that is never advanced holds back all work scheduled on the IO
        // scheduler, so the page writing stays in progress for the lifecycle checks.
        RxJavaHooks.setOnIOScheduler(scheduler -> new TestScheduler());
        try {
            Session report = new Session();
            report.device = new DeviceEntry();
            report.startDate = new Date(1700000000000L);
            long id = new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TabletExportDataActivity.class).putExtra("report_id", id);
            ActivityController<TabletExportDataActivity> controller = Robolectric.buildActivity(TabletExportDataActivity.class, intent).setup();
            WebView webView = controller.get().findViewById(R.id.webView);
            webView.setMinimumWidth(600);
            webView.setMinimumHeight(800);
            ReportExportBridge page = (ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android");
            page.redirect("script_ready");
            ShadowLooper.idleMainLooper();
            // Reports a page count of one. Idling a second of looper time runs delayed main-thread
            // steps so that the writing subscription is set.
            page.redirect("pages_counter:1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // Held in a local so the same subscription is checked after stop and after destroy.
            Subscription writing = controller.get().subscription;
            controller.pause().stop();
            // Pausing and stopping the screen must leave the writing running.
            assertFalse(writing.isUnsubscribed());
            controller.destroy();
            // Destroying the screen must unsubscribe it.
            assertTrue(writing.isUnsubscribed());
        } finally {
            // Runs in finally so the scheduler hook cannot reach later tests, even when an
            // assertion fails.
            RxJavaHooks.reset();
        }
    }

    /** A client without reports has nothing to export: the screen says the export failed and closes, as on the phone. */
    @Test
    public void clientWithoutReportsEndsWithTheFailureMessage() {
        // No report was stored for client 4711 in this test.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TabletExportDataActivity.class).putExtra("client_id", 4711L);
        TabletExportDataActivity activity = Robolectric.buildActivity(TabletExportDataActivity.class, intent).setup().get();
        // The failure ends the activity during setup, with its progress dialog dismissed and the
        // failure toast shown.
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.rapport_toast_export_failed), ShadowToast.getTextOfLatestToast());
    }

    /** A picked export folder runs the setup again: the first progress dialog goes, so only one stays. */
    @Test
    public void pickedFolderLeavesOneProgressDialog() {
        // exportOfOneReport builds the intent for an export of one report for the given activity
        // class.
        TabletExportDataActivity activity = Robolectric.buildActivity(TabletExportDataActivity.class, ExportDataActivityTest.exportOfOneReport(TabletExportDataActivity.class)).setup().get();
        // The first dialog is kept so it can be checked after the field is replaced.
        AlertDialog first = activity.progressDialog;
        ExportDataActivityTest.pickFolder(activity);
        // After the folder is picked the old dialog must be dismissed and the one now held in
        // progressDialog must show.
        assertFalse(first.isShowing());
        assertTrue(activity.progressDialog.isShowing());
    }
}
