/*
 * Finishes a picture export once the off-screen drawing is ready. It renders the drawing to a
 * bitmap, saves it, turns the file into a content Uri and passes the Uris on according to action.
 * The fields are untyped, so kind 0 requires subscriber, scrollView and result to be a
 * PictureExportSubscriber, a ScrollView and a Pair of Photo and Sketch. Other kinds do nothing.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

import androidx.core.util.Pair;
import app.sketch.Photo;
import app.sketch.Sketch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class PictureExportRunnable implements Runnable {

    public final int kind;
    public final int action;
    public final Object result;
    public final Object scrollView;
    public final Object subscriber;

    public PictureExportRunnable(Object subscriber, Object scrollView, Object result, int action, int kind) {
        this.kind = kind;
        this.subscriber = subscriber;
        this.scrollView = scrollView;
        this.result = result;
        this.action = action;
    }

    @Override
    public void run() {
        // kind 0 finishes a picture export for PictureExportSubscriber.
        switch (kind) {
            case 0:
                PictureExportSubscriber pictureExportSubscriber = (PictureExportSubscriber) subscriber;
                ScrollView ScrollView = (ScrollView) scrollView;
                Pair exportResult = (Pair) result;

                ImageDetails imageDetails = pictureExportSubscriber.details;
                // Height and width come from the scroll view's only child, so the bitmap covers
                // the whole content, not just the visible part. A null bitmap ends the run without
                // saving or sharing.
                Bitmap bitmap = ViewHelper.viewToBitmap(ScrollView, ScrollView.getChildAt(0).getHeight(), ScrollView.getChildAt(0).getWidth());

                if (bitmap != null) {
                    DrawingExporter drawingExporter = imageDetails.exporter;
                    Photo photo = (Photo) exportResult.first;
                    String path = drawingExporter.saveDrawingBitmap(photo.getPathPart(0), bitmap);
                    ScrollView.setVisibility(View.GONE);
                    String authority = imageDetails.getPackageName() + ".provider";
                    // FileProvider needs the authority to match a provider declared for this
                    // package, here the package name plus ".provider".
                    Uri photoUri = FileProvider.getUriForFile(imageDetails, authority, new File(path));
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(photoUri);

                    if (action == 2) {
                        try {
                            DrawingExporter exporter = imageDetails.exporter;
                            Sketch sketch = (Sketch) exportResult.second;
                            // For action 2 the audio notes are copied and added to the Uris. An
                            // IOException is only logged, and the export goes on with the drawing
                            // alone.
                            ArrayList attachmentUris = exporter.copyAudioNotes(sketch, photo);
                            uris.addAll(DrawingExporter.toProviderUris(exporter.context, attachmentUris));
                        } catch (IOException e) {
                            Timber.e("Error loading picture attachments %s", imageDetails.imagePath);
                        }
                    }

                    Bitmap oldBitmap = photo.bitmap;

                    if (oldBitmap != null) {
                        // The photo's bitmap is recycled only after the drawing has been rendered,
                        // so photo.bitmap must not be drawn again afterwards.
                        oldBitmap.recycle();
                    }

                    // Progress is hidden here only in the last branch. Action 4 hands shareOrPrint
                    // over to the UI thread.
                    if (action == 3) {
                        imageDetails.exporter.exportToGallery(uris);
                    } else if (action == 4) {
                        imageDetails.runOnUiThread(() -> imageDetails.exporter.shareOrPrint(uris, photo, 4));
                    } else {
                        imageDetails.showProgress(false);
                        imageDetails.exporter.shareOrPrint(uris, photo, action);
                    }
                }
                break;
        }
    }
}
