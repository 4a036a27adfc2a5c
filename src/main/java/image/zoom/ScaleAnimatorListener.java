package image.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * A listener that animates the zoom gesture of an image view when scaling.
 */
public final class ScaleAnimatorListener extends AbstractMatrixAnimatorListener {

    public final float pivotX;
    public final float pivotY;

    public ScaleAnimatorListener(ImageMatrixHelper helper, float pivotX, float pivotY) {
        super(helper);
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        //Apply animator values to image
        ImageView imageView = helper.imageView;
        // Skipped without a drawable, because minScale reads the drawable's size.
        if (imageView.getDrawable() != null) {
            Matrix matrix = imageView.getImageMatrix();
            //Scale matrix with respect to old values and pivot point
            matrix.getValues(matrixValues);
            float currentScale = matrixValues[0];
            // The animated value is an absolute target scale. Dividing by the current scale gives
            // the factor that postScale needs to reach it about the pivot.
            float desiredScale = helper.clamp(Matrix.MSCALE_X, (float) animator.getAnimatedValue());
            float scaleFactor = desiredScale / currentScale;
            matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
            //Clamp new translation values to valid range
            helper.updateContentSize();
            float[] newMatrixValues = helper.getMatrixValues();
            newMatrixValues[Matrix.MTRANS_X] = helper.clamp(Matrix.MTRANS_X, newMatrixValues[Matrix.MTRANS_X]);
            newMatrixValues[Matrix.MTRANS_Y] = helper.clamp(Matrix.MTRANS_Y, newMatrixValues[Matrix.MTRANS_Y]);
            helper.matrix.setValues(newMatrixValues);
            //Update image with new matrix
            imageView.invalidate();
        }
    }

}
