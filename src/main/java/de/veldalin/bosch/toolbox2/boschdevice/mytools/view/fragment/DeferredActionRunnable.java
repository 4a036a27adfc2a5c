/*
 * Runs one deferred UI step, picked by an integer action code, against an untyped target, so one
 * Runnable class can be posted for many screens. run casts target to the type its code expects, so
 * a mismatched pair throws ClassCastException only when the runnable executes. Codes 3 and 7 both
 * go to exportReportImage, which branches on the code again: 3 uses the tablet export activity and
 * 7 the phone one. Codes without a case, such as 9 or 11, do nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import folders.ReportFolders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.browser.BrowserWebView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.rapport3.ReportDetailsFragment;

public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToolDevicesFragment.clearItems((ToolDevicesFragment) target);
                return;
            case 1:
                ((CustomBottomSheetDialog) target).show();
                return;
            case 2:
                ((ToolSelectDeviceFragment) target).clear();
                return;
            case 3:
                exportReportImage();
                return;
            case 4:
                TabletRapportMainActivity.handlePostedAction((TabletRapportMainActivity) target);
                return;
            case 5:
                ((BrowserWebView) target).loadingView.setLoading(true);
                return;
            case 6:
                ((ConstructionDocuments) target).enterExportMode();
                return;
            case 7:
                exportReportImage();
                return;
            case 8:
                RapportMainActivity.invokeStartMultipleSelectionMode((RapportMainActivity) target);
                return;
            case 10:
                int defaultIndex = ConstructionDocumentsTablet.DEFAULT_INDEX;
                ((ConstructionDocumentsTablet) target).enterExportMode();
                return;
            case 12:
                ReportDetailsFragment reportDetailsFragment = (ReportDetailsFragment) target;
                // The icon changes only when the approaches, operations and materials are all
                // non-empty. If any one is empty, the icon stays as it is.
                if (reportDetailsFragment.reportProvider.getReport().samples.isEmpty() || reportDetailsFragment.reportProvider.getReport().attachments.isEmpty() || reportDetailsFragment.reportProvider.getReport().records.isEmpty()) {
                    return;
                }
                // mContainerTwoRight is reached through the class, so this changes whatever view
                // that static field holds now.
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                return;
        }
    }

    /**
     * Renders the export web view into a bitmap and writes it as temp/image.png under the
     * report folder 4 (ReportFolders.getFolder). Then it hands the same bitmap to the bridge.
     */
    private void exportReportImage() {
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (action == 3) {
                de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge reportExportBridge = (de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge) target;
                TabletExportDataActivity tabletExportDataActivity = reportExportBridge.activity;
                // makeMeasureSpec(0, 0) means size 0 in UNSPECIFIED mode, so the web view reports
                // the size it wants with no parent limit; layout then fixes it at that size before
                // drawing.
                tabletExportDataActivity.webView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                int measuredWidth = tabletExportDataActivity.webView.getMeasuredWidth();
                tabletExportDataActivity.pageCount = tabletExportDataActivity.webView.getMeasuredHeight();
                View view = tabletExportDataActivity.webView;
                view.layout(0, 0, measuredWidth, view.getMeasuredHeight());
                // Width is layoutHeight when scaling to fit, else twice layoutHeight; height is
                // the content height or the measured height kept in pageCount. For example, a
                // layoutHeight of 600 and a measured height of 2400 give a 1200 by 2400 ARGB_8888
                // bitmap, 4 bytes a pixel, about 11.5 MB. A zero size makes createBitmap throw
                // IllegalArgumentException, which the Exception catch absorbs.
                if (tabletExportDataActivity.scaleToFit) {
                    bitmap = Bitmap.createBitmap(tabletExportDataActivity.layoutHeight, tabletExportDataActivity.webView.getContentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(tabletExportDataActivity.layoutHeight * 2, tabletExportDataActivity.pageCount, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                tabletExportDataActivity.webView.draw(canvas);
                // createNewFile throws IOException when the temp folder is missing, which ends the
                // export before the bridge is called; when the file already exists it returns
                // false and the stream overwrites it.
                String tempFolderPath = ReportFolders.getFolder(tabletExportDataActivity.activity, 4) + File.separator + "temp";
                File file = new File(tempFolderPath, "image.png");
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                reportExportBridge.generatePdfFromBitmap(bitmap);
            } else if (action == 7) {
                app.calendar.ReportExportBridge reportExportBridge = (app.calendar.ReportExportBridge) target;
                ExportDataActivity exportDataActivity = reportExportBridge.activity;
                exportDataActivity.webView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                exportDataActivity.exportWidth = exportDataActivity.webView.getMeasuredWidth();
                exportDataActivity.exportHeight = exportDataActivity.webView.getMeasuredHeight();
                View view = exportDataActivity.webView;
                view.layout(0, 0, exportDataActivity.exportWidth, view.getMeasuredHeight());
                if (exportDataActivity.scaleToFit) {
                    bitmap = Bitmap.createBitmap(exportDataActivity.exportWidth, exportDataActivity.webView.getContentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(exportDataActivity.exportWidth, exportDataActivity.exportHeight, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                exportDataActivity.webView.draw(canvas);
                String tempFolderPath = ReportFolders.getFolder(exportDataActivity.activity, 4) + File.separator + "temp";
                File file = new File(tempFolderPath, "image.png");
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                reportExportBridge.exportBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError unused) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        } finally {
            // On success the stream is already closed and closing it again has no effect; this
            // close matters when writing failed midway.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
