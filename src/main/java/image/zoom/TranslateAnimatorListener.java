package image.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * A listener that animates the pan gesture of an image view when flinging.
 */
public final class TranslateAnimatorListener extends AbstractMatrixAnimatorListener {

    public TranslateAnimatorListener(ImageMatrixHelper helper) {
        super(helper);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        //Apply animator values to image
        ImageView imageView = helper.imageView;
        Matrix matrix = imageView.getImageMatrix();
        //Translate matrix with respect to old values
        matrix.getValues(matrixValues);
        // Animated values are absolute target translations. Each is clamped, then applied as the
        // difference from the current value, so the pan stops at an edge.
        float translateX = helper.clamp(Matrix.MTRANS_X, (float) animator.getAnimatedValue("translateX"));
        float translateY = helper.clamp(Matrix.MTRANS_Y, (float) animator.getAnimatedValue("translateY"));
        // Posting only the delta leaves the scale entries untouched.
        matrix.postTranslate(translateX - matrixValues[Matrix.MTRANS_X], translateY - matrixValues[Matrix.MTRANS_Y]);
        //Update image with new matrix
        imageView.invalidate();
    }

}
