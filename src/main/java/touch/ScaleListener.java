package touch;

import android.view.ScaleGestureDetector;

import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

/**
 * Redraws the sketch while a pinch changes the image scale; the zoom handler moves the matrix.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MeasureImageView view;

    public ScaleListener(MeasureImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        this.view.invalidate();
        return true;
    }
}
