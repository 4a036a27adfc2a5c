/*
 * Holds the animation state of a loading indicator. An ObjectAnimator drives animationFraction
 * through FRACTION_PROPERTY, and setAnimationFraction writes it into the shared SegmentState as
 * morph progress plus a color blended between two palette entries, then invalidates the attached
 * drawable. The drawable reads that same SegmentState when it draws.
 */
package app.indicator;

import androidx.core.math.MathUtils;

import android.animation.ObjectAnimator;

import colors.ColorInterpolator;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

import spring.SpringAnimator;

public final class IndicatorAnimatorState {
    public LoadingIndicatorSpec spec;
    public int currentStep;
    public float lastFraction;
    public float animationFraction;
    public SpringAnimator springAnimation;
    public ObjectAnimator animator;
    public SegmentState segmentState;
    public LoadingIndicatorDrawable drawable;
    public static final app.tasks.AnimatedFloatProperty FRACTION_PROPERTY = new app.tasks.AnimatedFloatProperty(Float.class, "animationFraction", 14);
    public static final com.google.android.material.button.a_2 ROTATION_PROPERTY = new com.google.android.material.button.a_2(1);

    public final void setAnimationFraction(float fraction) {
        this.animationFraction = fraction;
        SegmentState segmentState = this.segmentState;
        segmentState.morphProgress = fraction;
        // currentStep must be at least 1, because a negative step would give a negative modulo and
        // so an invalid palette index; for example, currentStep 1 gives step 0.
        int step = this.currentStep - 1;
        // Example with step 0, fraction 0.5 and a palette of 3 colors: stepFraction 0.5,
        // colorIndex 0, nextColorIndex 1, so the color is halfway from colors[0] to colors[1].
        float stepFraction = fraction - step;
        int[] colors = this.spec.d;
        int colorIndex = step % colors.length;
        int nextColorIndex = (colorIndex + 1) % colors.length;
        segmentState.color = ColorInterpolator.interpolate(MathUtils.clamp(stepFraction, 0.0f, 1.0f), colors[colorIndex], colors[nextColorIndex]);
        LoadingIndicatorDrawable loadingIndicatorDrawable = this.drawable;
        // The drawable is null until a LoadingIndicatorDrawable constructor attaches itself here.
        if (loadingIndicatorDrawable != null) {
            loadingIndicatorDrawable.invalidateSelf();
        }
    }
}
