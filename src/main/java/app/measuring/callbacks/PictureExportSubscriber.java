/*
 * Receives a rendered Photo and its Sketch, and builds an invisible layout of the photo with
 * numbered text pins below it. It then posts a PictureExportRunnable that captures and exports
 * that layout, passing mode as the action. An error hides the progress indicator and logs;
 * completion does nothing.
 */
package app.measuring.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import androidx.core.util.Pair;
import app.sketch.Photo;
import app.sketch.Sketch;
import app.sketch.TextPin;

import rx.Subscriber;

/**
 * Subscriber for the exported pictures
 */
public final class PictureExportSubscriber extends Subscriber {

    public final ImageDetails details;
    public final int mode;

    public PictureExportSubscriber(ImageDetails details, int mode) {
        this.details = details;
        this.mode = mode;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        details.showProgress(false);
        Timber.e(e, "Error generating picture for export %s", details.imagePath);
    }

    @Override
    public void onNext(Object object) {
        Pair result = (Pair) object;

        // A null photo skips the whole build, so nothing is posted.
        if (result.first != null) {
            ScrollView scrollView = details.findViewById(R.id.root_exported_drawing);
            scrollView.setVerticalScrollBarEnabled(false);
            // INVISIBLE rather than GONE keeps the view measured and laid out, which the bitmap
            // capture needs.
            scrollView.setVisibility(View.INVISIBLE);
            LinearLayout layout = details.findViewById(R.id.layout_exported_drawing);
            AppCompatImageView imageView = details.findViewById(R.id.image_exported_drawing);

            // I make sure no text items remain hanging here
            boolean done = false;
            // Each removal shifts the indices, so the scan restarts after every removed
            // RelativeLayout and stops on a pass that finds none, when i equals the child count.
            // Example: children image, row, row take three passes: two removals, then a clean
            // scan.
            while (!done) {
                int i;
                for (i = 0; i < layout.getChildCount(); i++) {
                    View childView = layout.getChildAt(i);
                    if (childView instanceof RelativeLayout) {
                        layout.removeView(childView);
                        break;
                    }
                }

                // The loop is done when there are no views to remove
                if (i == layout.getChildCount()) {
                    done = true;
                }
            }

            Photo photo = (Photo) result.first;
            imageView.setImageBitmap(photo.bitmap);
            Sketch sketch = (Sketch) result.second;

            // A null sketch, null texts or an empty list adds no rows and clears the bottom
            // padding.
            if (sketch != null && sketch.texts != null && !sketch.texts.isEmpty()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int textNumber = 0;

                for (Object item : sketch.texts) {
                    TextPin pin = (TextPin) item;
                    // Each row is inflated against layout for its parameters but not attached, so
                    // addView attaches it once with the shared params.
                    View textView = details.getLayoutInflater().inflate(R.layout.measuring_camera_pin_text_layout, layout, false);
                    ImageView poi = textView.findViewById(R.id.imageview_pin_text);
                    // Pins are numbered from 1 in list order, since textNumber is raised before
                    // use.
                    poi.setImageDrawable(MeasureImageView.createNumberedDrawable(details.getResources(), ++textNumber));
                    TextView edited = textView.findViewById(R.id.textview_pin_text);
                    edited.setText(pin.text);
                    textView.setLayoutParams(params);
                    layout.addView(textView);
                }

                layout.setPadding(0, 0, 0, details.getResources().getDimensionPixelSize(de.veldalin.bosch.toolbox2.boschdevice.R.dimen.control_side_small_padding));
            } else {
                layout.setPadding(0, 0, 0, 0);
            }

            // Posting defers the capture to a later pass of the UI thread, after the added rows
            // can be laid out. Kind 0 selects the export branch.
            scrollView.post(new PictureExportRunnable(this, scrollView, result, mode, 0));
        }
    }
}
