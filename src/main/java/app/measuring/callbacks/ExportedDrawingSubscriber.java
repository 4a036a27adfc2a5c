/*
 * Consumes one Pair of Photo and Sketch on the camera activity and prepares an off-screen layout
 * for export. onNext clears earlier pin rows, sets the bitmap, inflates a numbered row per text
 * pin and adjusts bottom padding. It then queues a PictureExportTask on the root view with the
 * same Pair, index and name. An error hides the progress indicator and is logged; completion does
 * nothing.
 */
package app.measuring.callbacks;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import androidx.core.util.Pair;
import app.sketch.Photo;
import app.sketch.Sketch;
import app.sketch.TextPin;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Receives a loaded photo and its sketch and fills the hidden export layout with the image and
 * numbered text pins. It then hands the rest to PictureExportTask.
 */
public final class ExportedDrawingSubscriber extends Subscriber {
    public final TabletMeasuringCamera camera;
    /**
     * Both values are only passed on to PictureExportTask; exportName also appears in the error
     * log.
     */
    public final String exportName;
    public final int photoIndex;

    public ExportedDrawingSubscriber(TabletMeasuringCamera camera, String exportName, int photoIndex) {
        this.camera = camera;
        this.exportName = exportName;
        this.photoIndex = photoIndex;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        this.camera.setProgressVisible(false);
        Timber.e("Error generating picture for export %s", this.exportName);
    }

    @Override
    public final void onNext(Object value) {
        Pair result = (Pair) value;
        Photo photo = (Photo) result.first;
        // A null Photo, which MeasurementLoader emits for an empty path, is ignored and no view is
        // changed.
        if (photo != null) {
            TabletMeasuringCamera camera = this.camera;
            ScrollView rootView = (ScrollView) camera.findViewById(R.id.root_exported_drawing);
            rootView.setVerticalScrollBarEnabled(false);
            // INVISIBLE keeps the view in layout, unlike GONE, so it still gets measured and laid
            // out while hidden.
            rootView.setVisibility(View.INVISIBLE);
            LinearLayout layout = (LinearLayout) camera.findViewById(R.id.layout_exported_drawing);
            AppCompatImageView imageView = (AppCompatImageView) camera.findViewById(R.id.image_exported_drawing);
            // Remove one RelativeLayout child per pass until none is left
            boolean cleared = false;
            while (!cleared) {
                int childIndex;
                for (childIndex = 0; childIndex < layout.getChildCount(); childIndex++) {
                    View child = layout.getChildAt(childIndex);
                    if (child instanceof RelativeLayout) {
                        layout.removeView(child);
                        break;
                    }
                }
                // The scan ends at the child count only when it found no RelativeLayout or removed
                // the last child. With [image, row, row], pass one removes index 1 (count now 2,
                // go on). Pass two removes index 1 again, so 1 now equals the new count 1 and the
                // loop ends.
                if (childIndex == layout.getChildCount()) {
                    cleared = true;
                }
            }
            imageView.setImageBitmap(photo.bitmap);
            Sketch sketch = (Sketch) result.second;
            ArrayList texts;
            // A null sketch, null texts or an empty list adds no rows and sets zero bottom
            // padding.
            if (sketch != null && (texts = sketch.texts) != null && !texts.isEmpty()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int size = texts.size();
                int pinNumber = 0;
                int textIndex = 0;
                while (textIndex < size) {
                    Object item = texts.get(textIndex);
                    textIndex++;
                    TextPin pin = (TextPin) item;
                    View pinView = camera.getLayoutInflater()
                            .inflate(R.layout.measuring_camera_pin_text_layout, layout, false);
                    ImageView pinImage = (ImageView) pinView.findViewById(R.id.imageview_pin_text);
                    Resources resources = camera.getResources();
                    // Numbers start at 1 in the order of sketch.texts, so the second pin gets
                    // drawable 2.
                    pinNumber++;
                    pinImage.setImageDrawable(MeasureImageView.createNumberedDrawable(resources, pinNumber));
                    ((TextView) pinView.findViewById(R.id.textview_pin_text)).setText(pin.text);
                    pinView.setLayoutParams(params);
                    layout.addView(pinView);
                }
                layout.setPadding(0, 0, 0, camera.getResources().getDimensionPixelSize(
                        de.veldalin.bosch.toolbox2.boschdevice.R.dimen.control_side_small_padding));
            } else {
                layout.setPadding(0, 0, 0, 0);
            }
            // Posted instead of run inline, so the task starts on the UI thread after onNext
            // returns. It gets this subscriber, the hidden root view and the whole Pair.
            rootView.post(new PictureExportTask(this, rootView, photo, this.photoIndex, result, this.exportName, PictureExportTask.TABLET_MC));
        }
    }
}
