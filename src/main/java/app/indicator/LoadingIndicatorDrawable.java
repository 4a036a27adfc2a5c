/*
 * Draws a loading indicator as a rounded container with one filled shape on top, which morphs
 * through the seven shapes and takes its rotation and color from the shared SegmentState.
 * updateVisibility starts a repeating ObjectAnimator on the animation fraction and a spring on
 * rotation. Each tick updates SegmentState and invalidates this drawable, so draw rebuilds the
 * path from the current morph. When the system animation duration scale is 0 and a fallback
 * drawable is set, that fallback is drawn instead, tinted with the first palette color. Callbacks
 * from child drawables are forwarded to this drawable's own callback.
 */
package app.indicator;

import app.util.AppUtils;

import work.network.DeferredActions;

import spring.SpringAnimator;
import spring.SpringConfig;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

import drawables.FallbackDrawable;

import geometry.CubicCurve;
import geometry.Interpolation;

import listeners.IndicatorAnimatorListener;

import lists.CurveList;

import ranges.DateRange;

import settings.DurationScaleHelper;

import util.AppLogger;

import java.util.ArrayList;

public final class LoadingIndicatorDrawable extends Drawable implements Drawable.Callback {
    public final Context context;
    public final LoadingIndicatorSpec spec;
    public final IndicatorDrawingState pathState;
    public final IndicatorAnimatorState animatorState;
    public final Paint paint;
    public DurationScaleHelper durationScale;
    /**
     * This is drawn only while system animations are off; when it is null, the animated shape is
     * drawn even then.
     */
    public FallbackDrawable fallbackDrawable;
    /**
     * Alpha is folded into both paint colors through withAlpha in draw, not set on the Paint
     * itself.
     */
    public int alpha;

    public LoadingIndicatorDrawable(Context context, LoadingIndicatorSpec loadingIndicatorSpec, IndicatorDrawingState indicatorDrawingState, IndicatorAnimatorState indicatorAnimatorState) {
        this.context = context;
        this.spec = loadingIndicatorSpec;
        this.pathState = indicatorDrawingState;
        this.animatorState = indicatorAnimatorState;
        this.durationScale = new DurationScaleHelper();
        this.paint = new Paint();
        // This back-link lets setAnimationFraction invalidate this drawable on every animator
        // tick.
        indicatorAnimatorState.drawable = this;
        // The field starts at 0, so setAlpha sees a change and stores 255.
        setAlpha(255);
    }

    /**
     * Any running animator and spring are cancelled on every call, so hiding stops them. Animation
     * restarts from step 1 only when both visible and animate are true.
     */
    public final boolean updateVisibility(boolean visible, boolean restart, boolean animate) {
        IndicatorAnimatorState indicatorAnimatorState = this.animatorState;
        boolean result = super.setVisible(visible, restart);
        Animator animator = indicatorAnimatorState.animator;
        if (animator != null) {
            animator.cancel();
        }
        SpringAnimator springAnimator = indicatorAnimatorState.springAnimation;
        if (springAnimator != null) {
            springAnimator.cancel();
        }
        if (visible && animate) {
            DurationScaleHelper durationScaleHelper = this.durationScale;
            // Animations disabled system-wide: leave the indicator static
            if (durationScaleHelper == null || DurationScaleHelper.getDurationScale(this.context.getContentResolver()) != 0.0f) {
                // Both animators are created lazily once and then reused on later restarts.
                if (indicatorAnimatorState.springAnimation == null) {
                    SpringAnimator newSpring = new SpringAnimator(indicatorAnimatorState, IndicatorAnimatorState.ROTATION_PROPERTY);
                    SpringConfig springConfig = new SpringConfig();
                    springConfig.setStiffness(200.0f);
                    springConfig.setDampingRatio(0.6f);
                    newSpring.spring = springConfig;
                    newSpring.minimumVisibleChange = 0.01f;
                    indicatorAnimatorState.springAnimation = newSpring;
                }
                if (indicatorAnimatorState.animator == null) {
                    // The fraction runs from 0 to 1 every 650 ms, and repeat count -1 is
                    // ValueAnimator.INFINITE.
                    indicatorAnimatorState.animator = ObjectAnimator.ofFloat(indicatorAnimatorState, IndicatorAnimatorState.FRACTION_PROPERTY, new float[]{0.0f, 1.0f});
                    indicatorAnimatorState.animator.setDuration(650L);
                    // A null interpolator makes ValueAnimator use linear timing.
                    indicatorAnimatorState.animator.setInterpolator(null);
                    indicatorAnimatorState.animator.setRepeatCount(-1);
                    indicatorAnimatorState.animator.addListener(new IndicatorAnimatorListener(8, indicatorAnimatorState));
                }
                // currentStep is set before setAnimationFraction, which derives the palette index
                // from currentStep - 1.
                indicatorAnimatorState.currentStep = 1;
                indicatorAnimatorState.setAnimationFraction(0.0f);
                indicatorAnimatorState.segmentState.color = indicatorAnimatorState.spec.d[0];
                // The spring's rotation target follows the step number, starting at 1.
                indicatorAnimatorState.springAnimation.animateTo((float) indicatorAnimatorState.currentStep);
                indicatorAnimatorState.animator.start();
            }
        }
        // This returns the superclass result, which reports whether visibility changed.
        return result;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint;
        LoadingIndicatorSpec loadingIndicatorSpec = this.spec;
        Rect rect = new Rect();
        Rect bounds = getBounds();
        // Nothing is drawn when the bounds are empty, when the drawable is hidden, or when
        // getClipBounds reports an empty clip.
        if (!bounds.isEmpty() && isVisible() && canvas.getClipBounds(rect)) {
            DurationScaleHelper durationScaleHelper = this.durationScale;
            if (durationScaleHelper != null) {
                float durationScale2 = DurationScaleHelper.getDurationScale(this.context.getContentResolver());
                FallbackDrawable fallbackDrawable2 = this.fallbackDrawable;
                if (fallbackDrawable2 != null && durationScale2 == 0.0f) {
                    fallbackDrawable2.setBounds(bounds);
                    this.fallbackDrawable.setTint(loadingIndicatorSpec.d[0]);
                    this.fallbackDrawable.draw(canvas);
                    return;
                }
            }
            canvas.save();
            IndicatorDrawingState indicatorDrawingState = this.pathState;
            LoadingIndicatorSpec spec2 = indicatorDrawingState.spec;
            // Everything after this is centred on the bounds. The clip box uses max(c, a) across
            // and max(b, a) down, matching the intrinsic sizes.
            canvas.translate((float) bounds.centerX(), (float) bounds.centerY());
            canvas.clipRect((-((float) Math.max(spec2.c, spec2.a))) / 2.0f, (-((float) Math.max(spec2.b, spec2.a))) / 2.0f, ((float) Math.max(spec2.c, spec2.a)) / 2.0f, ((float) Math.max(spec2.b, spec2.a)) / 2.0f);
            // After this -90 degree turn, the b extent along x shows vertically on screen, which
            // is why getIntrinsicHeight uses b.
            canvas.rotate(-90.0f);
            int currentAlpha = this.alpha;
            int containerColor = loadingIndicatorSpec.e;
            // The corner radius is half the smaller side, so a 48 by 48 container gets radius 24
            // and becomes a circle.
            float min = ((float) Math.min(spec2.b, spec2.c)) / 2.0f;
            int withAlpha = AppLogger.withAlpha(containerColor, currentAlpha);
            Paint paint2 = this.paint;
            paint2.setColor(withAlpha);
            Paint.Style style = Paint.Style.FILL;
            paint2.setStyle(style);
            canvas.drawRoundRect(new RectF((-((float) spec2.b)) / 2.0f, (-((float) spec2.c)) / 2.0f, ((float) spec2.b) / 2.0f, ((float) spec2.c) / 2.0f), min, min, paint2);
            SegmentState segmentState = this.animatorState.segmentState;
            Matrix matrix = indicatorDrawingState.matrix;
            paint2.setColor(AppLogger.withAlpha(segmentState.color, currentAlpha));
            paint2.setStyle(style);
            // This inner save limits the segment rotation to the morphing shape, leaving the
            // container unrotated.
            canvas.save();
            canvas.rotate(segmentState.rotation);
            Path path = indicatorDrawingState.path;
            path.rewind();
            // The integer part of morphProgress picks the morph, and the fractional part is
            // progress within it.
            int floor = (int) Math.floor((double) segmentState.morphProgress);
            DeferredActions[] morphs = IndicatorDrawingState.MORPHS;
            int length = morphs.length;
            int floorDiv = floor / length;
            // Floor division, so the morph index stays within the array
            if ((floor ^ length) < 0 && floorDiv * length != floor) {
                floorDiv--;
            }
            float morphFraction = segmentState.morphProgress - ((float) floor);
            DeferredActions morph = morphs[floor - (length * floorDiv)];
            CurveList curves = com.bumptech.glide.f.o();
            ArrayList curvePairs = morph.curvePairs;
            int size = curvePairs.size();
            CubicCurve firstCurve = null;
            int pairIndex = 0;
            CubicCurve previousCurve = null;
            // Each pair's start and end curves are blended point by point over 8 floats, that is 4
            // x,y points. Each new curve is added one iteration late, so the last curve is held
            // back for the closing step below.
            while (pairIndex < size) {
                float[] points = new float[8];
                for (int k = 0; k < 8; k++) {
                    points[k] = Interpolation.lerp(((CubicCurve) ((DateRange) curvePairs.get(pairIndex)).start).points[k], ((CubicCurve) ((DateRange) curvePairs.get(pairIndex)).end).points[k], morphFraction);
                }
                CubicCurve curve = new CubicCurve(points);
                if (firstCurve == null) {
                    firstCurve = curve;
                }
                if (previousCurve != null) {
                    curves.add(previousCurve);
                }
                pairIndex++;
                previousCurve = curve;
            }
            // The last curve is replaced by one that ends at the start of the first
            if (!(previousCurve == null || firstCurve == null)) {
                // Only the first three points of the last curve are kept; its end point is swapped
                // for the first curve's start, so the outline closes exactly.
                float[] lastPoints = previousCurve.points;
                float anchorX = lastPoints[0];
                float anchorY = lastPoints[1];
                float control0X = lastPoints[2];
                float control0Y = lastPoints[3];
                float control1X = lastPoints[4];
                float control1Y = lastPoints[5];
                float[] firstPoints = firstCurve.points;
                curves.add(AppUtils.createQuad(anchorX, anchorY, control0X, control0Y, control1X, control1Y, firstPoints[0], firstPoints[1]));
            }
            CurveList closedCurves = com.bumptech.glide.f.a(curves);
            path.rewind();
            int count = closedCurves.getSize();
            // moveTo runs only for the first curve; every later cubicTo continues from the
            // previous curve's end.
            boolean needsMoveTo = true;
            for (int index = 0; index < count; index++) {
                CubicCurve cubicCurve = (CubicCurve) closedCurves.get(index);
                if (needsMoveTo) {
                    float[] startPoints = cubicCurve.points;
                    path.moveTo(startPoints[0], startPoints[1]);
                    needsMoveTo = false;
                }
                float[] curvePoints = cubicCurve.points;
                path.cubicTo(curvePoints[2], curvePoints[3], curvePoints[4], curvePoints[5], cubicCurve.endX(), cubicCurve.endY());
            }
            path.close();
            // This converts the 2-unit shape to pixels: a = 38 gives scale 19, so the shape spans
            // 38 px.
            float scale = ((float) spec2.a) / 2.0f;
            matrix.setScale(scale, scale);
            path.transform(matrix);
            paint = paint2;
            canvas.drawPath(path, paint);
            // The two restores undo the segment rotation first, then the translate, clip and -90
            // degree rotation.
            canvas.restore();
            canvas.restore();
        }
    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final int getIntrinsicHeight() {
        LoadingIndicatorSpec loadingIndicatorSpec = this.pathState.spec;
        // Each side is at least spec.a, so the morphing shape always fits.
        return Math.max(loadingIndicatorSpec.b, loadingIndicatorSpec.a);
    }

    @Override
    public final int getIntrinsicWidth() {
        LoadingIndicatorSpec loadingIndicatorSpec = this.pathState.spec;
        return Math.max(loadingIndicatorSpec.c, loadingIndicatorSpec.a);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // Child requests are re-issued with this drawable as the source, so the host view sees
        // them as its own.
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, when);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Invalidation happens only when the value actually changes.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // One paint serves both container and shape, so the filter tints both; the fallback
        // drawable is not affected.
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // Becoming visible always starts the animation; becoming hidden cancels it.
        return updateVisibility(visible, restart, visible);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }
}
