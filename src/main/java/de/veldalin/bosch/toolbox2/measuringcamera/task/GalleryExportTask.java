/*
 * Copies a set of image URIs into the gallery export directory on a background thread while a
 * modal progress dialog is shown. Both constructors collect the URIs from an adapter and
 * immediately show the dialog, so a task must be built on the UI thread with a context that can
 * host a dialog. doInBackground copies each URI under a timestamped .jpg name and asks the gallery
 * to scan it. onPostExecute removes the dialog and reports success, and dismissing the dialog
 * cancels the task.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.measuringcamera.adapter.MeasuringCameraFoldersGridAdapter;
import de.veldalin.bosch.toolbox2.measuringcamera.adapter.MeasuringCameraPhotosGridAdapter;
import de.veldalin.bosch.toolbox2.measuringcamera.util.GalleryExportHelper;
import de.veldalin.bosch.toolbox2.util.IoHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryExportTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog mProgressDialog;
    private Context mContext;

    private ArrayList<Uri> mExportUris;

    /**
     * Starts from the photo adapter's URIs for the selected positions; when fromImages is false,
     * the folder URIs for the same positions are appended to that list.
     */
    public GalleryExportTask(Context context, MeasuringCameraPhotosGridAdapter adapter,
            ArrayList<Integer> selectedPositions, boolean fromImages) {
        mContext = context;
        mExportUris = adapter.getImageUrisForGalleryExport(context, selectedPositions);
        if (!fromImages) {
            mExportUris.addAll(adapter.getImageUrisFromFoldersExport(context, selectedPositions));
        }
        initProgressDialog();
    }

    public GalleryExportTask(Context context, MeasuringCameraFoldersGridAdapter adapter,
            ArrayList<Integer> selectedPositions) {
        mContext = context;
        mExportUris = adapter.getImageUrisForGalleryFromExportFolderPositions(context, selectedPositions);
        initProgressDialog();
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Clears the window background so only the custom layout is drawn.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
        // Applied after show(), once the dialog has built its default content, so the custom
        // layout replaces it.
        mProgressDialog.setContentView(R.layout.progressdialog_layout);

        // Outside touches are blocked, but any other dismissal, such as the back key, cancels the
        // export.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel(true);
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // short delay so the progress dialog is shown
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt status that the exception cleared; the export then continues.
            Thread.currentThread().interrupt();
        }
        File targetDir = GalleryExportHelper.getExportDirectory(mContext);
        // When the directory neither exists nor can be created, no file is copied and the task
        // still finishes normally.
        if (targetDir.exists() || targetDir.mkdirs()) {
            for (Uri uri : mExportUris) {
                // Checked once per file, so a cancel stops the export between copies, not inside
                // one.
                if (isCancelled()) {
                    return null;
                }
                File to = new File(targetDir, uri.getLastPathSegment());
                // Cuts at the last dot of the full path, so the source name should carry an
                // extension: a segment photo.png becomes photo_<timestamp>.jpg in the target
                // directory.
                String pathWithoutExt = to.getPath().substring(0, to.getPath().lastIndexOf("."));
                String newPath = String.format("%s_%s.%s",
                        pathWithoutExt, getTimestamp(), "jpg");
                File to1 = new File(newPath);
                IoHelper.copyUriToFile(mContext, uri, to1);

                // notifies the gallery about data adding
                GalleryExportHelper.scanImage(mContext, to1);
            }
        }
        return null;
    }

    /**
     * Formats the current time as 17 digits in the application's locale: year, month, day, hour on
     * a 12-hour clock, minutes, seconds and milliseconds.
     */
    public static String getTimestamp() {
        SimpleDateFormat s = new SimpleDateFormat(
                "yyyyMMddhhmmssSSS", ToolboxApplication.getLocale());
        return s.format(new Date());
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The dialog goes first; cancelling it fires the dismiss listener, which calls
        // cancel(true) on this task after its background work has completed.
        dropProgressDialog();
        showSuccessDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dropProgressDialog();
    }

    /**
     * From API 11 on, the base onCancelled(Void) calls onCancelled(), so the dialog is dropped
     * twice; the null check in dropProgressDialog turns the second call into nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        dropProgressDialog();
    }

    private void showSuccessDialog() {
        // An AlertDialog needs a live activity window, so nothing is shown for other contexts or
        // for a finishing activity.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            b.setTitle(R.string.export);
            b.setMessage(R.string.alert_export_to_gallery);
            b.setPositiveButton(android.R.string.ok, null);
            b.show();
        }
    }

    private void dropProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            // Nulling the field makes later calls no-ops.
            mProgressDialog = null;
        }
    }
}
