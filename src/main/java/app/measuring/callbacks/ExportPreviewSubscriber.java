/*
 * Lays out one export page in MeasuringCamera's hidden export views for each Pair it receives: the
 * photo's bitmap goes into the drawing image and each text pin of the sketch becomes a numbered
 * row. The page is then handed to a PictureExportTask posted to the scroll view, so it runs from
 * the main thread's queue after this call. An error hides the progress indicator and logs the
 * report title; completion does nothing.
 */
package app.measuring.callbacks;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.sketch.Photo;
import app.sketch.Sketch;
import app.sketch.TextPin;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import androidx.core.util.Pair;

import java.util.List;

import rx.Subscriber;

/**
 * Subscriber that exports measurement pictures (drawing image and text pins) for MeasuringCamera.
 */
public final class ExportPreviewSubscriber extends Subscriber {

    public final MeasuringCamera camera;
    /**
     * Used for the error log and passed on to the export task.
     */
    public final String reportTitle;
    /**
     * Passed unchanged to the export task.
     */
    public final int pageIndex;

    public ExportPreviewSubscriber(MeasuringCamera camera, String reportTitle, int pageIndex) {
        this.camera = camera;
        this.reportTitle = reportTitle;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        camera.setProgressVisible(false);
        Timber.e("Error generating picture for export %s", reportTitle);
    }

    /**
     * Each item must be an Pair whose first is the Photo and whose second is the Sketch,
     * which may be null. A null Photo makes the item a no-op.
     */
    @Override
    public void onNext(Object o) {
        Pair attachments = (Pair) o;
        Photo pageData = (Photo) attachments.first;
        if (pageData != null) {
            ScrollView scrollView = (ScrollView) camera.findViewById(R.id.root_exported_drawing);
            scrollView.setVerticalScrollBarEnabled(false);
            // INVISIBLE, not GONE, so the views still take part in layout while staying off
            // screen.
            scrollView.setVisibility(View.INVISIBLE);
            LinearLayout pinLayout = (LinearLayout) camera.findViewById(R.id.layout_exported_drawing);
            AppCompatImageView drawingImage = (AppCompatImageView) camera.findViewById(R.id.image_exported_drawing);
            //clear previous pin text
            boolean allRemoved = false;
            int childIndex;
            // Removes the RelativeLayout rows of the previous page one at a time, restarting the
            // scan after each removal because indices shift; children of other types stay. For
            // children [image, row, row] the first two scans each remove one row and the third
            // ends at index 1.
            while (!allRemoved) {
                for (childIndex = 0; childIndex < pinLayout.getChildCount(); childIndex++) {
                    View child = pinLayout.getChildAt(childIndex);
                    if (child instanceof RelativeLayout) {
                        pinLayout.removeView(child);
                        break;
                    }
                }
                // childIndex reaches the count only when a scan ran through without a break, that
                // is, no row was left.
                if (childIndex == pinLayout.getChildCount()) {
                    allRemoved = true;
                }
            }
            drawingImage.setImageBitmap(pageData.bitmap);
            Sketch sketchData = (Sketch) attachments.second;
            // Without a sketch or text pins no rows are added and the bottom padding is cleared.
            if (sketchData != null && sketchData.texts != null && !sketchData.texts.isEmpty()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                List<TextPin> textPinList = sketchData.texts;
                // Pins are numbered from 1 in list order, and each number is drawn by
                // MeasureImageView.
                int pinNumber = 0;
                for (TextPin pin : textPinList) {
                    pinNumber++;
                    // Inflated against pinLayout without attaching, then given the shared
                    // full-width params before it is added.
                    View layout = camera.getLayoutInflater().inflate(R.layout.measuring_camera_pin_text_layout, pinLayout, false);
                    ImageView image = (ImageView) layout.findViewById(R.id.imageview_pin_text);
                    Resources res = camera.getResources();
                    Drawable drawable = MeasureImageView.createNumberedDrawable(res, pinNumber);
                    image.setImageDrawable(drawable);
                    TextView pinText = (TextView) layout.findViewById(R.id.textview_pin_text);
                    pinText.setText(pin.text);
                    layout.setLayoutParams(params);
                    pinLayout.addView(layout);
                }
                // Bottom padding is added only when there are rows, leaving space below the last
                // pin.
                pinLayout.setPadding(0, 0, 0, camera.getResources().getDimensionPixelSize(de.veldalin.bosch.toolbox2.boschdevice.R.dimen.control_side_small_padding));
            } else {
                pinLayout.setPadding(0, 0, 0, 0);
            }
            scrollView.post(new PictureExportTask(this, scrollView, pageData, pageIndex, attachments, reportTitle, PictureExportTask.MEASURING_CAMERA));
        }
    }

}
