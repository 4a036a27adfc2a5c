/*
 * Turns touch events into changes of the ImageView's image matrix through ImageMatrixHelper, which
 * is bound again to the view and its matrix on every event. Each finger down stores the matrix in
 * savedMatrix and picks pan or zoom mode. Each move rebuilds the matrix from that snapshot plus
 * the whole gesture so far, so small errors do not add up. A finger lift stores the matrix again
 * for the fingers left down, and the last lift clears the mode. Both kinds of lift then animate an
 * overscaled pinch back to the maximum.
 */
package image.zoom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pans with one finger and pinch-zooms with two on an ImageView whose scale type is MATRIX. The
 * matrix stays within ImageMatrixHelper's range, except that a pinch may pass the maximum by
 * maxScaleFactor and springs back when the fingers lift. Taps, double taps and flings go to
 * gestureDetector (ZoomGestureListener).
 */
public final class ZoomTouchHandler implements View.OnTouchListener {
    /** Scales of the last pinch moves, newest last. */
    public ArrayList<Float> history;
    /** Position of each finger down, by pointer id. */
    public SparseArray<PointF> pointers;
    public ImageMatrixHelper matrixHelper;
    /**
     * Matrix at the start of the current gesture; every move starts again from it.
     */
    public Matrix savedMatrix;
    /** 0 idle, 1 panning, 2 zooming. */
    public int touchMode;
    public PointF startPoint;
    public PointF midPoint;
    /** Finger distance when the pinch started. */
    public float currentScale;
    public boolean enableZoom;
    public boolean enablePan;
    public boolean enableDoubleTap;
    public long flingDuration;
    public long scaleAnimationDuration;
    public long panDuration;
    public long resetDuration;
    public float maxScaleFactor;
    public float flingVelocityFactor;
    public float doubleTapZoomFactor;
    public float zoomOutThreshold;
    public GestureDetector gestureDetector;
    /**
     * Latest animation from animateScale; null until the first one starts.
     */
    public ValueAnimator animator;

    /**
     * A new finger down cancels a running spring-back before the gesture starts.
     */
    public boolean isAnimating() {
        return this.animator != null && this.animator.isRunning();
    }

    /**
     * Decelerates from from to to; updateListener receives each value, and endListener, if given,
     * hears the end.
     */
    public void animateScale(float from, float to, long duration, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener endListener) {
        this.animator = ValueAnimator.ofFloat(from, to);
        this.animator.setDuration(duration);
        this.animator.addUpdateListener(updateListener);
        if (endListener != null) {
            this.animator.addListener(endListener);
        }
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        // With no drawable there is nothing to move; returning false leaves the event unhandled.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ImageMatrixHelper helper = this.matrixHelper;
        helper.imageView = imageView;
        helper.matrix = imageView.getImageMatrix();
        if (this.enableDoubleTap) {
            // The detector sees every event, also those handled below, so taps and flings are
            // found alongside pan and zoom.
            this.gestureDetector.onTouchEvent(event);
        }
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isAnimating()) {
                    this.animator.cancel();
                }
                // startGesture stores the matrix again, so a second finger turns a pan into a
                // pinch from the current state.
                this.pointers.put(event.getPointerId(index), new PointF(event.getX(index), event.getY(index)));
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    float deltaX = event.getX() - this.startPoint.x;
                    float deltaY = event.getY() - this.startPoint.y;
                    // Resets to the snapshot and applies the whole offset since the finger went
                    // down, clamped on each axis by the helper.
                    helper.matrix.set(this.savedMatrix);
                    helper.matrix.postTranslate(helper.clampRelative(Matrix.MTRANS_X, deltaX), helper.clampRelative(Matrix.MTRANS_Y, deltaY));
                } else if (this.touchMode == 2 && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Pinches with either distance at 10 px or less are skipped, which keeps the
                    // ratio away from tiny start distances.
                    if (distance > 10.0f && this.currentScale > 10.0f) {
                        helper.matrix.set(this.savedMatrix);
                        float scale = helper.getMatrixValues()[Matrix.MSCALE_X];
                        // Example: snapshot scale 2, start distance 100, current distance 150
                        // gives 3. The value is capped at maxScale times maxScaleFactor and
                        // floored at minScale(). factor is relative to the snapshot scale, because
                        // postScale multiplies.
                        float target = Math.max(Math.min(scale * distance / this.currentScale, helper.maxScale * this.maxScaleFactor), helper.minScale());
                        float factor = target / scale;
                        helper.matrix.postScale(factor, factor, this.midPoint.x, this.midPoint.y);
                        // The size is refreshed before clamping, so the zero-offset clamps pull
                        // the scaled image back within the new bounds.
                        helper.updateContentSize();
                        helper.matrix.postTranslate(helper.clampRelative(Matrix.MTRANS_X, 0.0f), helper.clampRelative(Matrix.MTRANS_Y, 0.0f));
                        this.history.add(target);
                        // Only the 40 newest scales are kept.
                        if (this.history.size() > 40) {
                            this.history.remove(0);
                        }
                    }
                }
                // Runs on every move, so the view redraws even when no mode changed the matrix.
                helper.updateContentSize();
                imageView.invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.pointers.remove(event.getPointerId(index));
                // The finger left down continues as a pan from where it is now.
                int remaining = index == 0 ? 1 : 0;
                this.savedMatrix.set(helper.matrix);
                this.startPoint.set(event.getX(remaining), event.getY(remaining));
                // Three or more fingers before this lift leave at least two down, so the pinch
                // goes on; otherwise the gesture pans if panning is on.
                this.touchMode = event.getPointerCount() > 2 ? 2 : (this.enablePan ? 1 : 0);
                if (this.touchMode == 2) {
                    // Picks a second finger still down: index 2 when the lifted index is 0 or 1,
                    // otherwise index 1. The pinch distance and midpoint restart from that pair.
                    int other = index <= 1 ? 2 : 1;
                    float dx = event.getX(remaining) - event.getX(other);
                    float dy = event.getY(remaining) - event.getY(other);
                    this.currentScale = (float) Math.sqrt(dx * dx + dy * dy);
                    this.midPoint.set((event.getX(remaining) + event.getX(other)) / 2.0f, (event.getY(remaining) + event.getY(other)) / 2.0f);
                }
                settleScale(helper);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With all fingers up, the pointers, the history and the mode are cleared before
                // the spring-back check.
                this.pointers.clear();
                this.history.clear();
                this.touchMode = 0;
                settleScale(helper);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the matrix at every finger down. With two or more fingers and zoom on, a pinch starts
     * from pointers 0 and 1; otherwise a pan starts if allowed.
     */
    private void startGesture(MotionEvent event) {
        this.savedMatrix.set(this.matrixHelper.matrix);
        if (event.getPointerCount() > 1 && this.enableZoom) {
            this.currentScale = distance(event);
            this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
            this.touchMode = 2;
        } else if (this.enablePan) {
            this.startPoint.set(event.getX(), event.getY());
            this.touchMode = 1;
        } else {
            this.touchMode = 0;
        }
    }

    /** A pinch that went past the maximum scale springs back to it. */
    private void settleScale(ImageMatrixHelper helper) {
        float scale = helper.getMatrixValues()[Matrix.MSCALE_X];
        // Springs back only above maxScale and with a positive resetDuration, scaling around the
        // last pinch midpoint.
        if (scale > helper.maxScale && this.resetDuration > 0) {
            animateScale(scale, helper.maxScale, this.resetDuration, new ScaleAnimatorListener(helper, this.midPoint.x, this.midPoint.y), null);
        }
    }

    /**
     * Distance between pointers 0 and 1; both callers check first that at least two fingers are
     * down.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
