/*
 * Finishes one page of a picture export after the export view has been posted. It renders the
 * scroll view content to a bitmap, saves it, and either gathers the page's files for one zip (page
 * index 6) or appends their provider URIs to a list that goes to the gallery or to sharing. The
 * three kinds run the same steps on the fields of FolderBrowser, MeasuringCamera or
 * TabletMeasuringCamera, each reached through the subscriber that posted the task. The screen's
 * next-folder call decides when a batch is complete. Only then is the batch delivered and that
 * screen's export state reset.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import app.sketch.Photo;
import app.sketch.Sketch;
import app.ui.datepicker.ExportFragment;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import androidx.core.util.Pair;
import export.ExportDialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Renders the exported drawing view to a bitmap and continues the picture
 * export for the screen selected by kind.
 */
public final class PictureExportTask implements Runnable {

    /**
     * Each kind must be paired with the subscriber class its branch casts to:
     * ExportPictureSubscriber, ExportPreviewSubscriber or ExportedDrawingSubscriber.
     */
    static final int FOLDER_BROWSER = 0;
    static final int MEASURING_CAMERA = 1;
    static final int TABLET_MC = 2;

    /**
     * Used only to reach the screen that owns the export, through the subscriber's screen field.
     */
    public final Subscriber subscriber;
    public final ScrollView scrollView;
    public final Photo pageData;
    /**
     * Export mode of this page: 6 takes the zip branch with audio notes, and any other value takes
     * the URI-list branch.
     */
    public final int pageIndex;
    /**
     * Its second element is the page's Sketch, read only when audio notes are copied for the zip
     * branch.
     */
    public final Pair attachments;
    public final String reportTitle;
    public final int kind;

    public PictureExportTask(Subscriber subscriber, ScrollView scrollView,
                      Photo pageData, int pageIndex,
                      Pair attachments, String reportTitle,
                      int kind) {
        this.subscriber = subscriber;
        this.scrollView = scrollView;
        this.pageData = pageData;
        this.pageIndex = pageIndex;
        this.attachments = attachments;
        this.reportTitle = reportTitle;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case FOLDER_BROWSER: {
                ExportPictureSubscriber sub = (ExportPictureSubscriber) subscriber;
                FolderBrowser activity = sub.browser;
                // The capture is sized from the scroll view's single child, so it covers the whole
                // content, pin rows included, and not just the visible part. If no bitmap comes
                // back, nothing below runs for this page: nothing is saved and the next-folder
                // call is not made.
                Bitmap bitmap = ViewHelper.viewToBitmap(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                    DrawingExporter exporter = activity.exporter;
                    HashMap<Photo, java.util.List<File>> map = activity.itemFlags;
                    // Named from the photo's first path part; the returned path becomes the first
                    // file in this page's list.
                    String path = exporter.saveDrawingBitmap(pageData.getPathPart(0), bitmap);
                    scrollView.setVisibility(View.GONE);
                    ArrayList<File> pictures = new ArrayList<>();
                    File sketch = new File(path);
                    pictures.add(sketch);
                    // Audio notes are copied only for page index 6. If copying fails, the error is
                    // logged and the page goes on with its drawing alone.
                    if (pageIndex == 6) {
                        try {
                            pictures.addAll(activity.exporter.copyAudioNotes((Sketch) attachments.second, pageData));
                        } catch (IOException e) {
                            Timber.e("Error loading picture attachments %s", reportTitle);
                        }
                    }
                    // The source bitmap is recycled once the capture is saved, so pageData.bitmap
                    // must not be drawn after this point.
                    if (pageData.bitmap != null) {
                        pageData.bitmap.recycle();
                    }
                    // For pageIndex 6, pages gather in the map and are zipped together once
                    // openNextFolder returns true. The map is then cleared so a later export
                    // starts empty.
                    if (pageIndex == 6) {
                        // Keyed by Photo, so adding a Photo equal to one already in the map
                        // replaces its file list instead of adding a second entry.
                        map.put(pageData, pictures);
                        // Earlier pages only accumulate and stop here. For example, if this
                        // returns false, false, then true over three pages, the map holds three
                        // entries when zipPictures runs, and one zip is produced.
                        if (activity.openNextFolder(reportTitle)) {
                            String zipPath = ExportDialogHelper.zipPictures(activity, map);
                            map.clear();
                            activity.setProgressVisible(false);
                            activity.pendingPath = zipPath;
                            ExportFragment fragment = activity.progressDialog;
                            if (fragment != null) {
                                // Delivery code 5 is passed on unchanged, and the fragment
                                // reference is cleared so the same dialog is not finished twice.
                                ExportDialogHelper.finishProgress(fragment, activity, zipPath, 5);
                                activity.progressDialog = null;
                            }
                        }
                        break;
                    }
                    // Other page indexes collect provider URIs across pages into pendingPaths. The
                    // list is created on the first page.
                    List<Uri> providerUris = DrawingExporter.toProviderUris(activity, pictures);
                    if (activity.pendingPaths == null) {
                        activity.pendingPaths = new ArrayList<>();
                    }
                    activity.pendingPaths.addAll(providerUris);
                    // When openNextFolder returns true, the selection and the export flags are
                    // reset and the load subscription is dropped, so the next export starts from
                    // empty state.
                    if (activity.openNextFolder(reportTitle)) {
                        activity.gridAdapter.clearCheckedPositions();
                        activity.gridAdapter.setSelectionMode(false);
                        // With pageIndex 3 the files go to the gallery. Any other mode hides
                        // progress first and passes the mode on to shareOrPrint.
                        if (activity.pageIndex == 3) {
                            activity.exporter.exportToGallery(activity.pendingPaths);
                        } else {
                            activity.setProgressVisible(false);
                            // pageData here is the page that completed the batch, not every page
                            // in the list.
                            activity.exporter.shareOrPrint(activity.pendingPaths, pageData, activity.pageIndex);
                        }
                        activity.folderPaths.clear();
                        activity.folderExportMode = false;
                        activity.exportStarted = false;
                        activity.exportAll = false;
                        activity.selectionMode = false;
                        if (activity.loadSubscription != null) {
                            activity.loadSubscription.unsubscribe();
                            activity.loadSubscription = null;
                        }
                    }
                }
                break;
            }
            case MEASURING_CAMERA: {
                // Same sequence as FOLDER_BROWSER, on MeasuringCamera fields. cache,
                // selectedPaths and exportRequestCode take the place of itemFlags,
                // pendingPaths and pageIndex.
                ExportPreviewSubscriber sub = (ExportPreviewSubscriber) subscriber;
                // folderPresenter, advanceFolder, pendingExportName and pageLoader take the roles
                // of exporter, openNextFolder, pendingPath and progressDialog.
                MeasuringCamera activity = sub.camera;
                Bitmap bitmap = ViewHelper.viewToBitmap(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                    DrawingExporter exporter = activity.folderPresenter;
                    HashMap<Photo, java.util.List<File>> map = activity.cache;
                    String path = exporter.saveDrawingBitmap(pageData.getPathPart(0), bitmap);
                    scrollView.setVisibility(View.GONE);
                    ArrayList<File> pictures = new ArrayList<>();
                    File sketch = new File(path);
                    pictures.add(sketch);
                    if (pageIndex == 6) {
                        try {
                            pictures.addAll(activity.folderPresenter.copyAudioNotes((Sketch) attachments.second, pageData));
                        } catch (IOException e) {
                            Timber.e("Error loading picture attachments %s", reportTitle);
                        }
                    }
                    if (pageData.bitmap != null) {
                        pageData.bitmap.recycle();
                    }
                    if (pageIndex == 6) {
                        map.put(pageData, pictures);
                        if (activity.advanceFolder(reportTitle)) {
                            String zipPath = ExportDialogHelper.zipPictures(activity, map);
                            map.clear();
                            activity.setProgressVisible(false);
                            activity.pendingExportName = zipPath;
                            ExportFragment fragment = activity.pageLoader;
                            if (fragment != null) {
                                // Delivery passes 8 instead of 5.
                                ExportDialogHelper.finishProgress(fragment, activity, zipPath, 8);
                                activity.pageLoader = null;
                            }
                        }
                        break;
                    }
                    List<Uri> providerUris = DrawingExporter.toProviderUris(activity, pictures);
                    if (activity.selectedPaths == null) {
                        activity.selectedPaths = new ArrayList<>();
                    }
                    activity.selectedPaths.addAll(providerUris);
                    if (activity.advanceFolder(reportTitle)) {
                        activity.folderAdapter.clearCheckedPositions();
                        activity.folderAdapter.setSelectionMode(false);
                        if (activity.exportRequestCode == 3) {
                            activity.folderPresenter.exportToGallery(activity.selectedPaths);
                        } else {
                            activity.setProgressVisible(false);
                            activity.folderPresenter.shareOrPrint(activity.selectedPaths, pageData, activity.exportRequestCode);
                        }
                        activity.folderPaths.clear();
                        activity.folderExportMode = false;
                        // The flag set differs from FOLDER_BROWSER: exportSingle is reset here in
                        // place of exportAll and selectionMode.
                        activity.exportSingle = false;
                        activity.exportStarted = false;
                        if (activity.subscription != null) {
                            activity.subscription.unsubscribe();
                            activity.subscription = null;
                        }
                    }
                }
                break;
            }
            // Any kind value other than 0 or 1 is treated as the tablet screen.
            case TABLET_MC:
            default: {
                ExportedDrawingSubscriber sub = (ExportedDrawingSubscriber) subscriber;
                TabletMeasuringCamera activity = sub.camera;
                Bitmap bitmap = ViewHelper.viewToBitmap(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                    // presenter, itemMap, continueExport, pendingResultName and pagerAdapter take
                    // the roles of exporter, itemFlags, openNextFolder, pendingPath and
                    // progressDialog.
                    DrawingExporter exporter = activity.presenter;
                    HashMap<Photo, java.util.List<File>> map = activity.itemMap;
                    String path = exporter.saveDrawingBitmap(pageData.getPathPart(0), bitmap);
                    scrollView.setVisibility(View.GONE);
                    ArrayList<File> pictures = new ArrayList<>();
                    File sketch = new File(path);
                    pictures.add(sketch);
                    if (pageIndex == 6) {
                        try {
                            pictures.addAll(activity.presenter.copyAudioNotes((Sketch) attachments.second, pageData));
                        } catch (IOException e) {
                            Timber.e("Error loading picture attachments %s", reportTitle);
                        }
                    }
                    if (pageData.bitmap != null) {
                        pageData.bitmap.recycle();
                    }
                    if (pageIndex == 6) {
                        map.put(pageData, pictures);
                        if (activity.continueExport(reportTitle)) {
                            activity.setProgressVisible(false);
                            String zipPath = ExportDialogHelper.zipPictures(activity, map);
                            map.clear();
                            activity.setProgressVisible(false);
                            activity.pendingResultName = zipPath;
                            ExportFragment fragment = activity.pagerAdapter;
                            if (fragment != null) {
                                // Delivers with code 8, as the MEASURING_CAMERA branch does.
                                ExportDialogHelper.finishProgress(fragment, activity, zipPath, 8);
                                activity.pagerAdapter = null;
                            }
                        }
                        break;
                    }
                    List<Uri> providerUris = DrawingExporter.toProviderUris(activity, pictures);
                    // selectedItems and pendingMode take the roles of pendingPaths and pageIndex
                    // in the URI-list branch.
                    if (activity.selectedItems == null) {
                        activity.selectedItems = new ArrayList<>();
                    }
                    activity.selectedItems.addAll(providerUris);
                    if (activity.continueExport(reportTitle)) {
                        activity.adapter.clearCheckedPositions();
                        activity.adapter.setSelectionMode(false);
                        if (activity.pendingMode == 3) {
                            activity.presenter.exportToGallery(activity.selectedItems);
                        } else {
                            activity.setProgressVisible(false);
                            activity.presenter.shareOrPrint(activity.selectedItems, pageData, activity.pendingMode);
                        }
                        activity.folderPaths.clear();
                        // These three exporting flags are the ones this screen resets, in place of
                        // folderExportMode and the other flags cleared in the FOLDER_BROWSER
                        // branch.
                        activity.exportingFolders = false;
                        activity.exportingSelected = false;
                        activity.exportingItems = false;
                        if (activity.loadSubscription != null) {
                            activity.loadSubscription.unsubscribe();
                            activity.loadSubscription = null;
                        }
                    }
                }
                break;
            }
        }
    }
}
