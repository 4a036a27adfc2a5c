/*
 * Handles double taps and flings for a ZoomTouchHandler when type is 0, and defers to the default
 * listener for any other type. A double tap animates the scale about the tap point through
 * ScaleAnimatorListener. A fling builds a decelerating two-property animator that
 * TranslateAnimatorListener applies frame by frame. Neither gesture starts a new animation while
 * the handler reports one in progress.
 */
package image.zoom;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

/**
 * Double-tap zoom and fling pan for a ZoomTouchHandler (type 0).
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** 0 zooms and pans an image. */
    public final int type;
    public final Object target;

    public ZoomGestureListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ZoomTouchHandler zoomHandler = (ZoomTouchHandler) this.target;
                ImageMatrixHelper imageMatrixHelper = zoomHandler.matrixHelper;
                float zoomFactor = zoomHandler.doubleTapZoomFactor;
                // The negated test also rejects a NaN factor; with no usable factor or with a
                // running animation, the default onDoubleTap decides the return value.
                if (!(zoomFactor > 0.0f) || zoomHandler.isAnimating()) {
                    return onDoubleTap(motionEvent);
                }
                // Scaling here is uniform, so MSCALE_X stands for both axes.
                float currentScale = imageMatrixHelper.getMatrixValues()[Matrix.MSCALE_X];
                float minScale = imageMatrixHelper.minScale();
                // Example: minScale 0.5 and threshold 2 give 1.0. A scale of 0.5 with factor 2
                // zooms to 1.0; 1.0 is not above the threshold, so the next tap zooms to 2.0; 2.0
                // is above it, so the next tap returns to 0.5. ScaleAnimatorListener still caps
                // each frame at maxScale.
                float zoomOutScale = zoomHandler.zoomOutThreshold * minScale;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Zoom in by the factor, or back out to the minimum scale once past the threshold
                zoomHandler.animateScale(currentScale, currentScale > zoomOutScale ? minScale : currentScale * zoomFactor, zoomHandler.scaleAnimationDuration, new ScaleAnimatorListener(imageMatrixHelper, x, y), null);
                return true;
            default:
                return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        switch (this.type) {
            case 0:
                ZoomTouchHandler zoomHandler = (ZoomTouchHandler) this.target;
                ImageMatrixHelper imageMatrixHelper = zoomHandler.matrixHelper;
                long duration = zoomHandler.flingDuration;
                // A fling pans only when touchMode is 1, a fling duration is set and nothing is
                // animating.
                if (zoomHandler.touchMode == 1 && duration > 0 && !zoomHandler.isAnimating()) {
                    // Distance is velocity times seconds times the velocity factor, scaled by the
                    // current zoom: 500 ms, factor 0.2 and 2000 px/s at scale 1.5 give 2000 * 0.1
                    // * 1.5 = 300 px.
                    float distanceFactor = (duration / 1000.0f) * zoomHandler.flingVelocityFactor;
                    float[] matrixValues = imageMatrixHelper.getMatrixValues();
                    float deltaX = velocityX * distanceFactor * matrixValues[Matrix.MSCALE_X];
                    float deltaY = velocityY * distanceFactor * matrixValues[Matrix.MSCALE_Y];
                    // The pan starts from the current translation, and each frame is clamped by
                    // TranslateAnimatorListener.
                    float startX = matrixValues[Matrix.MTRANS_X];
                    float startY = matrixValues[Matrix.MTRANS_Y];
                    // The property names must match the names TranslateAnimatorListener reads. The
                    // animator is stored on the handler, replacing any earlier one.
                    zoomHandler.animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("translateX", startX, deltaX + startX), PropertyValuesHolder.ofFloat("translateY", startY, deltaY + startY));
                    zoomHandler.animator.setDuration(duration);
                    zoomHandler.animator.addUpdateListener(new TranslateAnimatorListener(imageMatrixHelper));
                    zoomHandler.animator.setInterpolator(new DecelerateInterpolator());
                    zoomHandler.animator.start();
                    return true;
                }
                return super.onFling(downEvent, moveEvent, velocityX, velocityY);
            default:
                return super.onFling(downEvent, moveEvent, velocityX, velocityY);
        }
    }

}
