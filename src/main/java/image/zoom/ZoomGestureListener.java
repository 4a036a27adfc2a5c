package image.zoom;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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

    public ZoomGestureListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ZoomTouchHandler baseDetailsFragment = (ZoomTouchHandler) this.target;
                ImageMatrixHelper imageMatrixHelper = baseDetailsFragment.matrixHelper;
                float zoomFactor = baseDetailsFragment.doubleTapZoomFactor;
                // Double-tap zoom is disabled when the factor is zero, negative or NaN (the
                // negated comparison also catches NaN), or while an animation runs. Such taps go
                // to onDoubleTap.
                if (!(zoomFactor > 0.0f) || baseDetailsFragment.isAnimating()) {
                    return onDoubleTap(motionEvent);
                }
                // Index 0 is MSCALE_X. Scaling here is uniform, so it stands for both axes.
                float currentScale = imageMatrixHelper.getMatrixValues()[0];
                float minScale = imageMatrixHelper.minScale();
                // Example: a threshold of 2 and a min scale of 0.5 give 1.0. A tap at scale 1.2
                // animates back to 0.5. At scale 0.8 with factor 2 it animates toward 1.6, and the
                // listener clamps that to maxScale.
                float zoomOutScale = baseDetailsFragment.zoomOutThreshold * minScale;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Zoom in by the factor, or back out to the minimum scale once past the threshold
                baseDetailsFragment.animateScale(currentScale, currentScale > zoomOutScale ? minScale : currentScale * zoomFactor, baseDetailsFragment.scaleAnimationDuration, new ScaleAnimatorListener(imageMatrixHelper, x, y), null);
                return true;
            default:
                return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        switch (this.type) {
            case 0:
                ZoomTouchHandler baseDetailsFragment = (ZoomTouchHandler) this.target;
                ImageMatrixHelper imageMatrixHelper = baseDetailsFragment.matrixHelper;
                long duration = baseDetailsFragment.flingDuration;
                // A fling pans only when touchMode is 1, the duration is positive and no animation
                // is running. Otherwise the default handler returns false.
                if (baseDetailsFragment.touchMode == 1 && duration > 0 && !baseDetailsFragment.isAnimating()) {
                    // Distance is velocity × duration in seconds × flingVelocityFactor × current
                    // scale. Example: 2000 px/s, 300 ms, factor 0.5, scale 2 gives 2000 × 0.3 ×
                    // 0.5 × 2 = 600 px.
                    float distanceFactor = (((float) duration) / 1000.0f) * baseDetailsFragment.flingVelocityFactor;
                    float[] matrixValues = imageMatrixHelper.getMatrixValues();
                    float deltaX = velocityX * distanceFactor * matrixValues[0];
                    float deltaY = velocityY * distanceFactor * matrixValues[4];
                    // Indices 2 and 5 are MTRANS_X and MTRANS_Y. The pan starts from the current
                    // translation, and each frame is clamped by TranslateAnimatorListener.
                    float startX = matrixValues[2];
                    float startY = matrixValues[5];
                    // The property names must match those read in TranslateAnimatorListener.
                    baseDetailsFragment.animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("translateX", startX, deltaX + startX), PropertyValuesHolder.ofFloat("translateY", startY, deltaY + startY));
                    baseDetailsFragment.animator.setDuration(duration);
                    baseDetailsFragment.animator.addUpdateListener(new TranslateAnimatorListener(imageMatrixHelper));
                    baseDetailsFragment.animator.setInterpolator(new DecelerateInterpolator());
                    baseDetailsFragment.animator.start();
                    return true;
                }
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

}
