/*
 * Turns one or more saved reports into export files by loading an export template in a WebView.
 * The report source comes from intent extras. generateReport checks them in a fixed order, loads
 * the matching reports from the store, drops missing ones, and opens the template with the first
 * report as current. The page reaches this activity through the "Android" JavaScript bridge, which
 * asks for the current report through getReport. An empty selection ends through
 * handleExportError. onSetup repeats the whole preparation, and onStop cancels a running
 * subscription.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import app.calendar.ReportExportBridge;
import dialogs.DialogUtils;
import app.model2.Session;
import app.rapport.detail.ReportProvider;
import app.ui.datepicker.ExportBottomSheet;
import app.web.UrlOverrideWebViewClient;
import database.ReportStore;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;
import folders.ReportFolders;
import rx.Subscription;

/**
 * Phone export: renders each chosen report in the export page, slices it into a PDF and, for
 * several reports, packs the PDFs into a zip. Extras as on the tablet: report_id, client_id, date,
 * reports_list or forceStart.
 */
public class ExportDataActivity extends RapportBaseActivity implements ReportProvider {

    /**
     * Both fields are set to this in onCreate.
     */
    public ExportDataActivity activity;
    public ExportDataActivity instance;
    /**
     * Handler bound to the main thread's looper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WebView webView;
    public int pageCount;
    public int exportWidth;
    public int exportHeight;
    public boolean scaleToFit = false;
    public boolean exportFailed;
    public boolean exportToGallery;
    public String exportFolder;
    public String filePath;

    public AlertDialog progressDialog;
    public ExportBottomSheet progressView;
    public Subscription subscription;

    /**
     * The report that the page currently renders, read by getReport.
     */
    public Session report;
    /**
     * Position of the current report in reports. generateReport resets it to 0.
     */
    public int reportIndex = 0;
    /**
     * Raw list holding Session objects. Each entry is cast back to Session when read.
     */
    public ArrayList reports = new ArrayList();
    /**
     * Report ids as strings. Each one is parsed with Long.parseLong in generateReport.
     */
    public ArrayList<String> reportIds = new ArrayList<>();
    public HashMap templateParams = new HashMap();

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_export_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Lets the WebView draw the whole page, not just the visible part.
        WebView.enableSlowWholeDocumentDraw();
        // The whole-document switch above must be set before any WebView is created, which is why
        // it comes before super.onCreate.
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity and restart
        // the export.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        instance = this;

        Intent intent = getIntent();
        if (intent.hasExtra("reports_list")) {
            reportIds = intent.getStringArrayListExtra("reports_list");
        }
        if (intent.hasExtra("forceStart")) {
            // forceStart is copied into report_id, so generateReport's first branch selects that
            // single report. -1 is used when the value is missing.
            intent.putExtra("report_id", intent.getLongExtra("forceStart", -1));
        }
        // Preparation starts only if the activity has not already been told to finish.
        if (!isFinishing()) {
            progressView = ExportBottomSheet.createExportSheet(this);
            generateReport();
        }
    }

    @Override
    public final void onSetup() {
        // A second setup runs the whole preparation again, resetting index, params and dialog.
        generateReport();
    }

    /**
     * Loads the reports named by the intent (the first extra present wins) and the export page for
     * the first of them.
     */
    public final void generateReport() {
        exportFolder = ReportFolders.getFolder(this, 4);
        // Creates the temp subfolder. If the folder already exists, mkdirs returns false and
        // nothing changes.
        new File(exportFolder, "temp").mkdirs();
        // Base path of the export output inside the folder.
        filePath = new File(exportFolder, "report").getAbsolutePath();
        templateParams = new HashMap();
        reportIndex = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.report_is_being_generated_dialog_text);
        // Cannot be dismissed by the user. It closes only through code, as in handleExportError.
        builder.setCancelable(false);
        // A later run (onSetup) replaces the dialog, so the one still shown goes first.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = builder.create();
        progressDialog.show();

        ReportStore db = new ReportStore(this);
        reports = new ArrayList();
        Intent intent = getIntent();
        // Only the first present extra counts. For example, with both report_id and reports_list,
        // only the single report is exported.
        if (intent.hasExtra("report_id")) {
            reports.add(db.getReport(intent.getLongExtra("report_id", -1)));
        } else if (intent.hasExtra("client_id")) {
            reports.addAll(db.getReportsByClient(intent.getLongExtra("client_id", -1)));
        } else if (intent.hasExtra("date")) {
            // The date is read from milliseconds. A missing value would default to 0.
            reports.addAll(db.getReportsByDate(new Date(intent.getLongExtra("date", 0))));
        } else if (intent.hasExtra("reports_list")) {
            for (String reportId : reportIds) {
                // A non-numeric id throws NumberFormatException here.
                reports.add(db.getReport(Long.parseLong(reportId)));
            }
        }
        // Drops every null entry, for example ids that no report matches, before the empty check.
        reports.removeAll(Collections.singleton(null));
        if (reports.isEmpty()) {
            handleExportError();
            return;
        }

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOverrideWebViewClient(1));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes the bridge to the page as window.Android, with this activity as the source of
        // the current report.
        webView.addJavascriptInterface(new ReportExportBridge(this, this), "Android");

        if (progressView != null) {
            // Progress starts at 0 out of the number of reports found. For example, three reports
            // give 0 of 3.
            progressView.setProgress(0, reports.size());
        }
        // Rendering starts with the first report, because reportIndex was reset above.
        report = (Session) reports.get(reportIndex);
        webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
    }

    /**
     * The export page sent no usable page count, or there was nothing to export.
     */
    public final void handleExportError() {
        // The progress dialog is dismissed before finishing, so a failed export leaves no dialog
        // open.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.rapport_toast_export_failed, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unsubscribes a running subscription when the screen stops, and clears the field.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public final Session getReport() {
        // Null until generateReport has found at least one report.
        return report;
    }
}
