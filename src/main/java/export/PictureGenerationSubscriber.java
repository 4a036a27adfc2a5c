/*
 * Receives each loaded picture for one export path and lays it out in the controller's shared
 * render views: the photo bitmap goes in the image view, plus one numbered row for each text pin
 * of its sketch. It then posts a BitmapExportTask to the scroll view so the capture runs after
 * these changes. A missing photo or a load error is reported through finishEmptyPath, so the run
 * moves on to the next path.
 */
package export;

import app.sketch.Photo;
import app.sketch.Sketch;
import app.sketch.TextPin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.core.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscriber;

public final class PictureGenerationSubscriber extends Subscriber {
    public final ExportController exportController;
    public final FragmentActivity activity;
    public final String path;

    public PictureGenerationSubscriber(String path, ExportController exportController, FragmentActivity activity) {
        this.path = path;
        this.exportController = exportController;
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        // Logs the error and counts the path as done with no files, so later paths still run.
        Intrinsics.checkNotNullParameter(e, "e");
        Timber.e(e, "Error generating picture for export %s", this.path);
        ExportController.finishEmptyPath(this.exportController, this.activity, this.path);
    }

    @Override
    public final void onNext(Object result) {
        // The result is a Pair of the Photo and its Sketch, and either may be null.
        Pair exportResult = (Pair) result;
        Intrinsics.checkNotNullParameter(exportResult, "pair");
        Photo photo = (Photo) exportResult.first;
        ExportController exportController = this.exportController;
        FragmentActivity fragmentActivity = this.activity;
        if (photo == null) {
            ExportController.finishEmptyPath(exportController, fragmentActivity, this.path);
            return;
        }
        // Throws if the controller's measuredImageViews were not set before the export started.
        MeasuredImageGenerationViews measuredImageGenerationViews = exportController.measuredImageViews;
        if (measuredImageGenerationViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("measuredImageGenerationViews");
            throw null;
        }
        LinearLayout drawingLayout = measuredImageGenerationViews.layoutExportedDrawing;
        boolean allRemoved = false;
        ImageView imageView = measuredImageGenerationViews.imageViewDrawing;
        ScrollView scrollView = measuredImageGenerationViews.scrollView;
        // Drop the pin text rows left over from the previous picture
        while (!allRemoved) {
            int childIndex = 0;
            while (childIndex < drawingLayout.getChildCount()) {
                View child = drawingLayout.getChildAt(childIndex);
                // Removing the view at childIndex moves the next child into that slot, so the
                // index advances only past views that are kept. Example: children [image, row,
                // row] leave just the image after one pass.
                if (child instanceof RelativeLayout) {
                    drawingLayout.removeView(child);
                } else {
                    childIndex++;
                }
            }
            allRemoved = childIndex == drawingLayout.getChildCount();
        }
        imageView.setImageBitmap(photo.bitmap);
        Sketch sketch = (Sketch) exportResult.second;
        // A null sketch is treated like one without text pins.
        ArrayList texts = sketch != null ? sketch.texts : null;
        if (texts == null || texts.isEmpty()) {
            // Without pins the layout gets no padding; with pins a small bottom padding is added
            // below the last row.
            drawingLayout.setPadding(0, 0, 0, 0);
        } else {
            // One LayoutParams object is shared by all rows, each full width and as tall as its
            // content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Iterator it = texts.iterator();
            int pinIndex = 0;
            while (it.hasNext()) {
                TextPin textPin = (TextPin) it.next();
                // Each row is inflated without attaching it, then numbered from 1 in list order,
                // so three pins show 1, 2 and 3 beside their texts.
                View row = LayoutInflater.from(fragmentActivity).inflate(R.layout.measuring_camera_pin_text_layout, drawingLayout, false);
                ((ImageView) row.findViewById(R.id.imageview_pin_text)).setImageDrawable(MeasureImageView.createNumberedDrawable(fragmentActivity.getResources(), pinIndex + 1));
                ((TextView) row.findViewById(R.id.textview_pin_text)).setText(textPin.text);
                row.setLayoutParams(layoutParams);
                drawingLayout.addView(row);
                pinIndex++;
            }
            drawingLayout.setPadding(0, 0, 0, fragmentActivity.getResources().getDimensionPixelSize(R.dimen.control_side_small_padding));
        }
        // Posting defers the capture to a later turn of the UI thread instead of running it inside
        // this callback, after the views changed above.
        scrollView.post(new BitmapExportTask(scrollView, exportController, photo, exportResult, this.path, this.activity));
    }
}
