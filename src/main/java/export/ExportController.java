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

/**
 * Exports pathsToExport one path at a time. Each path starts only after the previous one has
 * finished. Results collect in exportedFiles, or in pictureFiles when exportMode is 6 (zip).
 */
public final class ExportController implements ExportCallback {
    public ResultHandler onZipReady;
    public DrawingExporter exportManager;
    public Object pathsToExport;
    public MeasuredImageGenerationViews measuredImageViews;
    public int exportMode;
    public Subscription subscription;
    public ExportBottomSheet progressDialog;
    public int zipOption;
    public final ArrayList exportedFiles = new ArrayList();
    public final HashMap pictureFiles = new HashMap();

    /**
     * Runs once the last path in zip mode is done. It zips all stored picture files, empties the
     * map, hands the zip path to onZipReady and closes the progress sheet.
     */
    public static final void finishZip(ExportController exportController, FragmentActivity fragmentActivity) {
        HashMap hashMap = exportController.pictureFiles;
        String zipPictures = ExportDialogHelper.zipPictures(fragmentActivity, hashMap);
        // Cleared right after zipping, so the next zip export starts from an empty map.
        hashMap.clear();
        ResultHandler resultHandler = exportController.onZipReady;
        if (resultHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onZipReadyToSave");
            throw null;
        }
        resultHandler.invoke(zipPictures);
        ExportBottomSheet exportBottomSheet = exportController.progressDialog;
        if (exportBottomSheet != null) {
            ExportDialogHelper.finishProgress(exportBottomSheet, fragmentActivity, zipPictures, exportController.zipOption);
            exportController.progressDialog = null;
        }
    }

    /**
     * Counts one path as done with no files. Other modes finish it with an empty list; zip mode
     * stores nothing for it and zips once it was the last path.
     */
    public static final void finishEmptyPath(ExportController exportController, FragmentActivity fragmentActivity, String str) {
        if (exportController.exportMode != 6) {
            finishExport(exportController, fragmentActivity, EmptyList.INSTANCE, str);
        } else if (exportController.advanceExport(fragmentActivity, str)) {
            finishZip(exportController, fragmentActivity);
        }
    }

    /**
     * Adds the files of one finished path. Everything else runs only when that path was the last
     * one. Mode 3 also copies all collected files to the gallery.
     */
    public static final void finishExport(ExportController exportController, FragmentActivity fragmentActivity, List list, String str) {
        ArrayList arrayList = exportController.exportedFiles;
        arrayList.addAll(list);
        if (exportController.advanceExport(fragmentActivity, str)) {
            if (exportController.exportMode == 3) {
                DrawingExporter drawingExporter = exportController.exportManager;
                if (drawingExporter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exportManager");
                    throw null;
                }
                drawingExporter.exportToGallery(arrayList);
            }
            String string = fragmentActivity.getString(R.string.done);
            int i = R.drawable.vector_new_checkmark;
            View inflate = LayoutInflater.from(fragmentActivity).inflate(R.layout.custom_toast, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
            imageView.setImageResource(i);
            imageView.setImageTintList(ColorStateList.valueOf(fragmentActivity.getColor(R.color.white)));
            TextView textView = (TextView) inflate.findViewById(R.id.textView);
            if (string != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(string);
            } else {
                textView.setVisibility(View.GONE);
            }
            Toast toast = new Toast(fragmentActivity);
            // A duration of 0 is Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.setView(inflate);
            toast.show();
            ExportBottomSheet exportBottomSheet = exportController.progressDialog;
            if (exportBottomSheet != null) {
                exportBottomSheet.dismiss();
            }
            exportController.progressDialog = null;
            // With an empty list, later advanceExport calls find no path and return true without
            // starting anything.
            exportController.pathsToExport = EmptyList.INSTANCE;
            Subscription subscription = exportController.subscription;
            if (subscription != null) {
                subscription.unsubscribe();
            }
            exportController.subscription = null;
        }
    }

    /**
     * A file passes when its name ends with ".jpg" but not with "_toolbox.jpg" or
     * "_toolbox_drawing.jpg". The match is case-sensitive, so ".JPG" is rejected. With a range,
     * lastModified must lie within start..end, both ends inclusive.
     */
    public static boolean isExportableFile(File file, DateRange dateRange) {
        String name = file.getName();
        if (dateRange != null) {
            long time = dateRange.start.getTime();
            long time2 = dateRange.end.getTime();
            long time3 = file.lastModified();
            if (time > time3 || time3 > time2) {
                return false;
            }
        }
        Intrinsics.checkNotNull(name);
        return name.endsWith(".jpg") && !name.endsWith("_toolbox.jpg") && !name.endsWith("_toolbox_drawing.jpg");
    }

    @Override // app.measuring.callbacks.ExportCallback
    public final void onPrepared() {
    }

    @Override // app.measuring.callbacks.ExportCallback
    public final void onFinished() {
    }

    // Returns true once the last path has been handled; otherwise starts the next one
    public final boolean advanceExport(FragmentActivity fragmentActivity, String str) {
        Object obj = this.pathsToExport;
        if (obj == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
            throw null;
        }
        // A path that is not in the list also returns true, which lets the caller run its
        // finishing steps.
        int indexOf = ((List) obj).indexOf(str);
        if (indexOf != -1) {
            // Progress is reported only while a sheet is shown.
            if (this.progressDialog != null) {
                fragmentActivity.runOnUiThread(new TaskRunnable(26, this, str));
            }
            Object obj2 = this.pathsToExport;
            if (obj2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                throw null;
            }
            // For example, with 3 paths, finishing index 0 or 1 starts index 1 or 2 and returns
            // false. Finishing index 2 returns true.
            if (indexOf < ((List) obj2).size() - 1) {
                int i = indexOf + 1;
                Object obj3 = this.pathsToExport;
                if (obj3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                startExport(fragmentActivity, (String) ((List) obj3).get(i));
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the progress sheet only for the first path of a run. It then loads this path's
     * drawing and delivers it to a PictureGenerationSubscriber on the main thread.
     */
    public final void startExport(FragmentActivity fragmentActivity, String str) {
        if (this.progressDialog == null) {
            this.exportedFiles.clear();
            // Mode 3 shows a sheet with no close button and no counter. Other modes get a progress
            // dialog sized to the number of paths.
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
                ExportBottomSheet createProgressDialog = ExportDialogHelper.showProgressDialog(fragmentActivity);
                this.progressDialog = createProgressDialog;
                Object obj = this.pathsToExport;
                if (obj == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                createProgressDialog.setProgress(0, ((List) obj).size());
            }
        }
        DrawingExporter drawingExporter = this.exportManager;
        if (drawingExporter != null) {
            // The subscription is replaced for each path. finishExport unsubscribes the current
            // one when the run ends.
            this.subscription = drawingExporter.loadDrawingImage(str, StorageUtils.shouldUseCache(fragmentActivity)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PictureGenerationSubscriber(str, this, fragmentActivity));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("exportManager");
            throw null;
        }
    }
}
