/*
 * Collects the reports to export from the launching intent, shows a non-cancelable progress dialog
 * and loads a bundled HTML template into a WebView with JavaScript enabled. The page can call a
 * ReportExportBridge registered under the name "Android", and it reads the current report through
 * getReport, which hands out the entry at reportIndex. generateReport runs from onCreate and again
 * from onSetup; each run rebuilds reports and templateParams and replaces the dialog. The resumed
 * flag follows onResume and onPause, and onDestroy unsubscribes a still-active subscription.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import folders.ReportFolders;

import app.adapters.FragmentTransactions;

import dialogs.DialogUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model2.Session;

import app.rapport.detail.ReportProvider;

import app.ui.datepicker.ExportBottomSheet;

import util.Strings;

import app.web.UrlOverrideWebViewClient;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import rx.Subscription;

public class TabletExportDataActivity extends RapportBaseActivity implements ReportProvider {

    /**
     * Points at this same instance once onCreate has run; generateReport uses it as the Context
     * for folders and dialogs, so it is set before the first export.
     */
    public TabletExportDataActivity activity;

    public int counter = 0;
    public WebView webView;
    public int pageCount;
    public AlertDialog progressDialog;
    /**
     * Pixel height chosen in onCreate from the display's real height; 827 is both the initial
     * value and the fallback for heights not listed there.
     */
    public int layoutHeight = 827;
    public String filePath;
    /**
     * Position in reports of the report getReport returns; it starts at 0 and is not changed in
     * this class.
     */
    public int reportIndex = 0;

    public boolean scaleToFit = false;

    /**
     * True between onResume and onPause; TabletExportCallback reads it before showing its export
     * alert.
     */
    public boolean resumed = false;

    public ExportBottomSheet progressView;
    public Session report;

    public HashMap templateParams = new HashMap();
    /**
     * Ids from the reports_list extra, kept as strings; generateReport parses each with
     * Long.parseLong, so a non-numeric id throws NumberFormatException there.
     */
    public ArrayList<String> reportIds = new ArrayList<>();

    /**
     * Session objects to export, rebuilt by each generateReport run; nulls are stripped before
     * use, so the list is non-empty once the WebView is set up.
     */
    public ArrayList reports = new ArrayList();
    public Subscription subscription;

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_export_data;
    }

    @Override
    public final void  onCreate(Bundle savedInstanceState) {
        // Android requires this before any WebView is created, so it is called before
        // super.onCreate and everything else.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        setupToolbar();
        setTitle(getTitle());
        setHomeAsUpEnabled(false);

        activity = this;

        boolean isLandScape = getResources().getBoolean(R.bool.isTablet);
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // Read through the window manager: the locale-wrapped base context has no display of its
        // own, so Context.getDisplay throws on API 30 and later.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // Known screen heights map to a layout height: a 1080-pixel-high display gives 1240, 736
        // or 800 give 567, 480 gives 621, and any unlisted height falls back to 827.
        switch (metrics.heightPixels) {
            case 736:
            case 800:
                layoutHeight = 567;
                break;
            case 1440:
                layoutHeight = 827;
                break;
            case 1080:
                layoutHeight = 1240;
                break;
            case 1600:
                layoutHeight = 930;
                break;
            case 480:
                layoutHeight = 621;
                break;
            default:
                layoutHeight = 827;
        }

        Intent oldIntent = getIntent();

        // The ids are kept for generateReport, which uses them only when none of the report_id,
        // client_id or date extras is present.
        if (oldIntent.hasExtra("reports_list")) {
            reportIds = oldIntent.getStringArrayListExtra("reports_list");

        }

        // Copies forceStart into report_id before generating, since generateReport reads the same
        // intent.
        if (oldIntent.hasExtra("forceStart")) {
            // Because report_id is checked first in generateReport, forceStart takes precedence
            // over any client_id, date or reports_list extra.
            oldIntent.putExtra("report_id",oldIntent.getLongExtra("forceStart",-1));
        }

        // The first export runs only when the activity is not already finishing; progressView is
        // created only here, and generateReport allows it to be null.
        if (!isFinishing()) {
            progressView = ExportBottomSheet.createExportSheet(this);
            generateReport();
        }

    }

    /**
     * Runs the whole export setup again, rereading the intent and reloading the template page.
     */
    @Override
    public final void onSetup() {
        generateReport();
    }

    public final void generateReport() {
        scaleToFit = false;

        String reportImagesPath = ReportFolders.getFolder(activity, 4);
        File dir = new File(reportImagesPath);
        if (!dir.exists()) {
            dir.mkdirs(); //create folders where write files
        }
        String tempPath = FragmentTransactions.concat(Strings.builderOf(reportImagesPath), File.separator, "temp");
        File temp = new File(tempPath);

        if (!temp.exists()) {
            temp.mkdirs(); //create folders where write files
        }

        templateParams = new HashMap();

        // The current day, formatted as yyyyMMdd in the activity's locale, is passed to
        // ReportFolders.getFilePath to build the image path.
        SimpleDateFormat subSdf = new SimpleDateFormat("yyyyMMdd", getLocale());
        String dateImage = subSdf.format(new Date());

        String reportImagePath = ReportFolders.getFilePath(activity, 4, dateImage);
        File file = new File(reportImagePath);
        filePath = file.getAbsolutePath();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.report_is_being_generated_dialog_text);

        // The user cannot dismiss this dialog; code must dismiss it, as the empty-result branch
        // below does.
        builder.setCancelable(false);
        // A later run (onSetup) replaces the dialog, so the one still shown goes first.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = builder.create();
        progressDialog.show();

        ReportStore db = new ReportStore(this);

        reports = new ArrayList();

        Intent intent = getIntent();
        // Only the first extra found is used, checked in this order: report_id, client_id, date,
        // reports_list.
        if (intent.hasExtra("report_id")) {

            long reportId = intent.getLongExtra("report_id", -1);

            if (reportId == -1)
                super.onBackPressed();
            reports.add(db.getReport(reportId));

        } else if (intent.hasExtra("client_id")) {
            long clientId = intent.getLongExtra("client_id", -1);

            if (clientId == -1)
                super.onBackPressed();

            reports.addAll(db.getReportsByClient(clientId));
        } else if (intent.hasExtra("date")) {

            //e os reports gerados por data
            long timestamp = intent.getLongExtra("date", 0);
            reports.addAll(db.getReportsByDate(new Date(timestamp)));

        }else if (intent.hasExtra("reports_list")) {

            for (String report_id:reportIds) {
                reports.add(db.getReport(Long.parseLong(report_id)));
            }

        }

        // Nothing to export (no reports, or none under the ids given): as on the phone, say the
        // export failed and close.
        reports.removeAll(Collections.singleton(null));
        if (reports.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.rapport_toast_export_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        webView =  findViewById(R.id.webView);

        webView.setWebViewClient(new UrlOverrideWebViewClient(1));

        if (scaleToFit) {
            webView.setInitialScale(75);
            webView.getSettings().setUseWideViewPort(true);
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // JavaScript must be on for the template to reach the bridge, which the page sees as the
        // global Android object.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new ReportExportBridge(this, this), "Android");


        if (progressView != null) {
            progressView.setProgress(0, reports.size());
        }

        // At least one report has been loaded here. The value is set before the page loads so
        // getReport can return it.
        report = (Session) reports.get(reportIndex);

        webView.loadUrl("file:///android_asset/rapport/export_templates/template1/index.html");
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The subscription is unsubscribed only while it is still active, and the field is cleared
        // only in that case.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

    }





    /**
     * Returns the report chosen at reportIndex by the last generateReport run, or null before any
     * run has set it.
     */
    @Override
    public final Session getReport() {
        return report;
    }


}
