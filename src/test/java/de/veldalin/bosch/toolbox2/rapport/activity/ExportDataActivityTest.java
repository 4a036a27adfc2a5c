package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.calendar.ReportExportBridge;
import app.model2.DeviceEntry;
import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.StorageFolderCallback;

import java.time.Duration;
import java.util.Date;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExportDataActivityTest {

    /**
     * Answers as the export page would (it cannot run under Robolectric: the test gives the drawn
     * page its size) and waits until the PDF is written; returns the offer then shown.
     */
    public static AlertDialog exportToTheOffer(WebView webView, Consumer<String> redirect, Dialog progress) throws InterruptedException {
        webView.setMinimumWidth(600);
        webView.setMinimumHeight(800);
        redirect.accept("script_ready");
        ShadowLooper.idleMainLooper();
        redirect.accept("pages_counter:1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 50 && progress.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The page itself cannot run under Robolectric: this covers loading it and handing it the report. */
    @Test
    public void exportLoadsTheTemplateAndHandsTheReportToItsScript() throws Exception {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        long id = new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ExportDataActivity.class).putExtra("report_id", id);
        ExportDataActivity activity = Robolectric.buildActivity(ExportDataActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();

        ((ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android")).redirect("script_ready");
        ShadowLooper.idleMainLooper();

        String call = shadowOf(webView).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:startExport(") && call.contains("Wiring") && call.contains("miller"));

        // the page answers with a 14-character prefix and the page count; anything else fails the export
        ((ReportExportBridge) shadowOf(webView).getJavascriptInterface("Android")).redirect("pages_counter:");
        assertTrue(activity.exportFailed && activity.isFinishing());
    }

    /** The export screen's intent for one new saved report. */
    public static Intent exportOfOneReport(Class<?> screen) {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.startDate = new Date(1700000000000L);
        long id = new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
        return new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("report_id", id);
    }

    /** Picks an export folder as the folder picker hands it back; the screen runs its setup again. */
    public static void pickFolder(RapportBaseActivity activity) {
        new StorageFolderCallback(activity).onActivityResult(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AReports"));
    }

    /** A picked export folder runs the setup again: the first progress dialog goes, so only one stays. */
    @Test
    public void pickedFolderLeavesOneProgressDialog() {
        ExportDataActivity activity = Robolectric.buildActivity(ExportDataActivity.class, exportOfOneReport(ExportDataActivity.class)).setup().get();
        AlertDialog first = activity.progressDialog;
        pickFolder(activity);
        assertFalse(first.isShowing());
        assertTrue(activity.progressDialog.isShowing());
    }
}
