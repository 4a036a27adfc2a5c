/*
 * Drives a sequential export of a list of picture paths. startExport loads one path's drawing,
 * PictureGenerationSubscriber and BitmapExportTask render and save it, and the finished path calls
 * back through finishExport, finishEmptyPath or the zip branch, where advanceExport starts the
 * next path in list order. State such as exportedFiles, pictureFiles, progressDialog and
 * subscription is shared across the whole run. A null progressDialog marks that no run is in
 * progress, so the first startExport of a run resets exportedFiles and opens a progress sheet.
 * exportMode selects the ending: 3 also sends the collected files to the gallery, and 6 zips all
 * files grouped by photo.
 */
package export;

import storage.StorageUtils;

import runnables.TaskRunnable;

import app.coroutines.ResultHandler;
import app.measuring.callbacks.DrawingExporter;
import app.measuring.callbacks.ExportCallback;
import app.ui.datepicker.ExportBottomSheet;

import ranges.DateRange;

import dialogs.DialogUtils;

import kotlin.collections.EmptyList;


import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class ExportController implements ExportCallback {
    /**
     * Receives the zip file path in finishZip; it must be set before a zip export finishes or
     * finishZip throws.
     */
    public ResultHandler onZipReady;
    public DrawingExporter exportManager;
    /**
     * Holds the List of path strings for the current run. It must be set before startExport, and
     * it is reset to an empty list when a non-zip run finishes.
     */
    public Object pathsToExport;
    public MeasuredImageGenerationViews measuredImageViews;
    public int exportMode;
    public Subscription subscription;
    public ExportBottomSheet progressDialog;
    public int zipOption;
    /**
     * Files gathered across all paths of a non-zip run; cleared when a new run opens its progress
     * sheet.
     */
    public final ArrayList exportedFiles = new ArrayList();
    /**
     * Zip mode only: maps each Photo to the files saved for it, consumed and cleared by finishZip.
     */
    public final HashMap pictureFiles = new HashMap();

    public static final void finishZip(ExportController exportController, FragmentActivity fragmentActivity) {
        HashMap pictureFiles = exportController.pictureFiles;
        String zipPath = ExportDialogHelper.zipPictures(fragmentActivity, pictureFiles);
        // Cleared before the handler check, so the map is empty for the next run even if finishZip
        // then throws.
        pictureFiles.clear();
        ResultHandler resultHandler = exportController.onZipReady;
        if (resultHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onZipReadyToSave");
            throw null;
        }
        // A failed zip (null) has no archive to hand on; finishProgress says the export failed.
        if (zipPath != null)
            resultHandler.invoke(zipPath);
        // finishProgress gets the zip path, which may be null, and clearing the sheet lets the
        // next startExport begin a fresh run.
        ExportBottomSheet exportBottomSheet = exportController.progressDialog;
        if (exportBottomSheet != null) {
            ExportDialogHelper.finishProgress(exportBottomSheet, fragmentActivity, zipPath, exportController.zipOption);
            exportController.progressDialog = null;
        }
    }

    /**
     * Counts one path as done with no files. Other modes finish it with an empty list; zip mode
     * stores nothing for it and zips once it was the last path.
     */
    public static final void finishEmptyPath(ExportController exportController, FragmentActivity fragmentActivity, String path) {
        if (exportController.exportMode != 6) {
            finishExport(exportController, fragmentActivity, EmptyList.INSTANCE, path);
        } else if (exportController.advanceExport(fragmentActivity, path)) {
            finishZip(exportController, fragmentActivity);
        }
    }

    /**
     * Adds this path's files to the run total; the closing steps run only when advanceExport
     * reports the last path.
     */
    public static final void finishExport(ExportController exportController, FragmentActivity fragmentActivity, List files, String path) {
        ArrayList exportedFiles = exportController.exportedFiles;
        exportedFiles.addAll(files);
        if (exportController.advanceExport(fragmentActivity, path)) {
            if (exportController.exportMode == 3) {
                DrawingExporter drawingExporter = exportController.exportManager;
                if (drawingExporter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exportManager");
                    throw null;
                }
                // Gallery mode exports every file collected over the whole run at once, not one
                // path at a time.
                drawingExporter.exportToGallery(exportedFiles);
            }
            String doneText = fragmentActivity.getString(R.string.done);
            View toastView = LayoutInflater.from(fragmentActivity).inflate(R.layout.custom_toast, null);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.imageView);
            imageView.setImageResource(R.drawable.vector_new_checkmark);
            imageView.setImageTintList(ColorStateList.valueOf(fragmentActivity.getColor(R.color.white)));
            TextView textView = (TextView) toastView.findViewById(R.id.textView);
            if (doneText != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(doneText);
            } else {
                textView.setVisibility(View.GONE);
            }
            Toast toast = new Toast(fragmentActivity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
            ExportBottomSheet exportBottomSheet = exportController.progressDialog;
            if (exportBottomSheet != null) {
                exportBottomSheet.dismiss();
            }
            exportController.progressDialog = null;
            exportController.pathsToExport = EmptyList.INSTANCE;
            Subscription subscription = exportController.subscription;
            if (subscription != null) {
                subscription.unsubscribe();
            }
            exportController.subscription = null;
        }
    }

    /**
     * Example with a range of 1000 to 2000 ms: a file modified at 2000 passes the date test and
     * one at 2001 fails, so the range is inclusive at both ends. Without a range only the name is
     * checked.
     */
    public static boolean isExportableFile(File file, DateRange dateRange) {
        String name = file.getName();
        if (dateRange != null) {
            long start = dateRange.start.getTime();
            long end = dateRange.end.getTime();
            long lastModified = file.lastModified();
            if (start > lastModified || lastModified > end) {
                return false;
            }
        }
        Intrinsics.checkNotNull(name);
        // Keeps plain .jpg files: photo.jpg passes, while photo_toolbox.jpg and
        // photo_toolbox_drawing.jpg are excluded.
        return name.endsWith(".jpg") && !name.endsWith("_toolbox.jpg") && !name.endsWith("_toolbox_drawing.jpg");
    }

    @Override // app.measuring.callbacks.ExportCallback
    public final void onPrepared() {
    }

    @Override // app.measuring.callbacks.ExportCallback
    public final void onFinished() {
    }

    // Returns true once the last path has been handled; otherwise starts the next one
    public final boolean advanceExport(FragmentActivity fragmentActivity, String path) {
        Object paths = this.pathsToExport;
        if (paths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
            throw null;
        }
        // indexOf returns the first match, so a duplicated path resolves to its first position. A
        // path not in the list (-1) skips the rest and counts as finished.
        int index = ((List) paths).indexOf(path);
        if (index != -1) {
            if (this.progressDialog != null) {
                fragmentActivity.runOnUiThread(new TaskRunnable(26, this, path));
            }
            Object pathsToCount = this.pathsToExport;
            if (pathsToCount == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                throw null;
            }
            // Example with paths [a, b, c]: b has index 1 < 2, so c is started and false is
            // returned; c has index 2, not below 2, so true is returned.
            if (index < ((List) pathsToCount).size() - 1) {
                int nextIndex = index + 1;
                Object pathsToStart = this.pathsToExport;
                if (pathsToStart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                startExport(fragmentActivity, (String) ((List) pathsToStart).get(nextIndex));
                return false;
            }
        }
        return true;
    }

    public final void startExport(FragmentActivity fragmentActivity, String path) {
        // Only the first path of a run opens a sheet, because later paths find progressDialog
        // already set.
        if (this.progressDialog == null) {
            this.exportedFiles.clear();
            if (this.exportMode == 3) {
                ExportBottomSheet newSheet = ExportDialogHelper.createProgressSheet(fragmentActivity.getString(R.string.mytools_in_progress));
                this.progressDialog = newSheet;
                newSheet.setCloseHidden(true);
                ExportBottomSheet exportBottomSheet = this.progressDialog;
                if (exportBottomSheet != null) {
                    exportBottomSheet.setAdditionalInfo("");
                }
                DialogFragment dialogFragment = this.progressDialog;
                if (dialogFragment != null) {
                    dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "ExportMethodOptionsBottomSheetDialog");
                }
            } else {
                ExportBottomSheet progressSheet = ExportDialogHelper.showProgressDialog(fragmentActivity);
                this.progressDialog = progressSheet;
                Object paths = this.pathsToExport;
                if (paths == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                progressSheet.setProgress(0, ((List) paths).size());
            }
        }
        DrawingExporter drawingExporter = this.exportManager;
        if (drawingExporter != null) {
            // Results are delivered on the main thread, where the subscriber touches views, and
            // the subscription is kept so finishExport can cancel it. StorageUtils.shouldUseCache
            // decides the cache flag passed to the loader.
            this.subscription = drawingExporter.loadDrawingImage(path, StorageUtils.shouldUseCache(fragmentActivity)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PictureGenerationSubscriber(path, this, fragmentActivity));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("exportManager");
            throw null;
        }
    }
}
