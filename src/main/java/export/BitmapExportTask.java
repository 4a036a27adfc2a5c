/*
 * Captures the laid-out drawing for one exported picture as a bitmap, saves it, and hands the
 * resulting files back to ExportController. It runs on the UI thread after
 * PictureGenerationSubscriber has filled the shared views and posted it to the scroll view. In zip
 * mode (6) the files are stored per photo and the next path is started, and the archive is built
 * after the last path. Every other mode passes provider URIs to finishExport.
 */
package export;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import androidx.core.util.Pair;

import app.sketch.Photo;
import app.sketch.Sketch;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.measuring.callbacks.DrawingExporter;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapExportTask implements Runnable {
    public final ExportController exportController;
    public final Photo measuredPicture;
    public final Pair pair;
    public final String path;
    public final ScrollView scrollView;
    public final FragmentActivity activity;

    public BitmapExportTask(ScrollView scrollView, ExportController exportController, Photo photo, Pair exportResult, String path, FragmentActivity activity) {
        this.scrollView = scrollView;
        this.exportController = exportController;
        this.measuredPicture = photo;
        this.pair = exportResult;
        this.path = path;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Pair exportResult = this.pair;
        ScrollView scrollView = this.scrollView;
        // Uses the height and width of the scroll view's first child, so the whole scrollable
        // content is captured, including pin rows below the visible area.
        Bitmap drawingBitmap = ViewHelper.viewToBitmap(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
        // A null bitmap saves nothing for this path, but the path is still finished or advanced so
        // the next path is started from here.
        if (drawingBitmap != null) {
            ExportController exportController = this.exportController;
            DrawingExporter drawingExporter = exportController.exportManager;
            if (drawingExporter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exportManager");
                throw null;
            }
            Photo photo = this.measuredPicture;
            // Throws if the controller's exportManager was never set. The saver gets the photo's
            // first path part along with the captured bitmap.
            String drawingPath = drawingExporter.saveDrawingBitmap(photo.getPathPart(0), drawingBitmap);
            scrollView.setVisibility(View.GONE);
            ArrayList files = new ArrayList();
            files.add(new File(drawingPath));
            int exportMode = exportController.exportMode;
            String path = this.path;
            // Zip export also bundles the picture's attachments
            if (exportMode == 6) {
                try {
                    DrawingExporter exportManager = exportController.exportManager;
                    if (exportManager != null) {
                        files.addAll(exportManager.copyAudioNotes((Sketch) exportResult.second, photo));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("exportManager");
                        throw null;
                    }
                } catch (IOException unused) {
                    // A failed attachment copy is only logged; the drawing file alone still goes
                    // on to be exported.
                    Timber.e("Error loading picture attachments %s", path);
                }
            }
            // The photo's bitmap was needed only for the capture above and is released here, so it
            // must not be drawn again afterwards.
            Bitmap bitmap = photo.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            int currentMode = exportController.exportMode;
            FragmentActivity fragmentActivity = this.activity;
            // Example: with three paths in zip mode, the first two store their files and start the
            // next path, and only the third gets true from advanceExport and triggers finishZip.
            if (currentMode != 6) {
                ExportController.finishExport(exportController, fragmentActivity, DrawingExporter.toProviderUris(fragmentActivity, files), path);
            } else {
                exportController.pictureFiles.put(photo, files);
                if (exportController.advanceExport(fragmentActivity, path)) {
                    ExportController.finishZip(exportController, fragmentActivity);
                }
            }
        } else {
            Timber.e("Error capturing drawing %s", this.path);
            ExportController.finishEmptyPath(this.exportController, this.activity, this.path);
        }
    }
}
