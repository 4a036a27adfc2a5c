package image.zoom;

import android.animation.ValueAnimator;

/**
 * Abstract class that lets child classes implement the {@link ValueAnimator.AnimatorUpdateListener}
 * and provides an {@link ImageMatrixHelper} and a buffer for {@link android.graphics.Matrix} values.
 */
public abstract class AbstractMatrixAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageMatrixHelper helper;
    public final float[] matrixValues;

    public AbstractMatrixAnimatorListener(ImageMatrixHelper helper) {
        this.helper = helper;
        // Nine slots, as Matrix.getValues needs. The array is reused on each frame, so updates
        // allocate nothing.
        this.matrixValues = new float[9];
    }
}
