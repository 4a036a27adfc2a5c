/*
 * Drives a floating action button's visuals: show and hide animations of opacity, scale and icon
 * matrix, per-state elevation via a StateListAnimator, shape updates for its drawables and content
 * padding. applyIconMatrix writes into the shared tempMatrix and reads size. createAnimator and
 * createTransformAnimator then copy that matrix as an end or start value, so the order of calls
 * decides what the icon animates from. updateStateListAnimator calls updatePadding when an inset
 * is needed, and updatePadding needs contentBackground to be set first. The two bottom-view
 * methods copy scale and translation of attached views into each entry's BottomAppBar background.
 */
package app.fab;

import java.util.Objects;
import app.tasks.IntegerEvaluator;
import app.projectui.PercentHolder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import interpolator.EasingInterpolator;
import motion.AnimationSpec;
import motion.IconMatrixProperty;
import motion.MotionEasing;
import shape.ShapeAppearance;
import shape.ShapeBackgroundDrawable;
import shape.ShapeRippleDrawable;

import java.util.ArrayList;

public final class FabMotionHelper {
    public static final EasingInterpolator MOTION_INTERPOLATOR = MotionEasing.ELEVATION_INTERPOLATOR;
    public static final int MOTION_DURATION_LONG = R.attr.motionDurationLong2;
    public static final int MOTION_EASING_EMPHASIZED = R.attr.motionEasingEmphasizedInterpolator;
    public static final int MOTION_DURATION_MEDIUM = R.attr.motionDurationMedium1;
    public static final int MOTION_EASING_EMPHASIZED_ACCELERATE = R.attr.motionEasingEmphasizedAccelerateInterpolator;
    /**
     * StateListAnimator uses the first state set that matches, so pressed must come before the
     * hovered and focused sets and the empty set must come last.
     */
    public static final int[] PRESSED_ENABLED_STATE = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] HOVERED_FOCUSED_ENABLED_STATE = {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] FOCUSED_ENABLED_STATE = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] HOVERED_ENABLED_STATE = {android.R.attr.state_hovered, android.R.attr.state_enabled};
    public static final int[] ENABLED_STATE = {android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE = new int[0];

    public ShapeAppearance shapeAppearance;
    public ShadowDrawable shadowDrawable;
    public RippleDrawable rippleDrawable;
    public FabBorderDrawable borderDrawable;
    public RippleDrawable contentBackground;
    public boolean useCompatPadding;
    public float translationY;
    public float translationX;
    public float borderWidth;
    public int minSize;
    public StateListAnimator stateListAnimator;
    public Animator currentAnimator;
    public AnimationSpec showSpec;
    public AnimationSpec hideSpec;
    public int size;
    public ArrayList showListeners;
    public ArrayList hideListeners;
    public ArrayList attachedBottomViews;
    public final FloatingActionButton fab;
    public final PercentHolder fabHolder;
    public boolean shadowEnabled = true;
    public float scale = 1F;
    public int animationState = 0;
    public final Rect contentPadding = new Rect();
    public final RectF sourceRect = new RectF();
    public final RectF targetRect = new RectF();
    public final Matrix tempMatrix = new Matrix();

    public FabMotionHelper(FloatingActionButton fab, PercentHolder fabHolder) {
        this.fab = fab;
        this.fabHolder = fabHolder;
    }

    /**
     * Maps the drawable's intrinsic bounds centred into a size-by-size square, then scales about
     * the square's centre. For example, a 24x24 icon with size 56 is first scaled to 56, and
     * iconScale 0.5 shrinks it to 28 px spanning 14 to 42. A null drawable or size 0 leaves the
     * matrix as identity.
     */
    public final void applyIconMatrix(float iconScale, Matrix matrix) {
        matrix.reset();
        Drawable drawable = fab.getDrawable();
        if (drawable != null && size != 0) {
            RectF rectF = sourceRect;
            RectF rectF2 = targetRect;
            rectF.set(0F, 0F, (float) drawable.getIntrinsicWidth(), (float) drawable.getIntrinsicHeight());
            rectF2.set(0F, 0F, (float) size, (float) size);
            matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
            matrix.postScale(iconScale, iconScale, (float) size / 2F, (float) size / 2F);
        }
    }

    /**
     * Builds alpha, scaleX, scaleY and icon-matrix animators toward the given targets, with
     * timings looked up in motionSpec under opacity, scale and iconScale.
     */
    public final AnimatorSet createAnimator(AnimationSpec motionSpec, float opacity, float scale, float iconScale) {
        ArrayList animators = new ArrayList();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fab, View.ALPHA, new float[]{opacity});
        motionSpec.getTiming("opacity").setupAnimator(alphaAnimator);
        animators.add(alphaAnimator);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(fab, View.SCALE_X, new float[]{scale});
        motionSpec.getTiming("scale").setupAnimator(scaleXAnimator);
        // Only on API 26 do the scale animators get an IntegerEvaluator(1) in place of the default
        // evaluator.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            scaleXAnimator.setEvaluator(new IntegerEvaluator(1));
        }
        animators.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(fab, View.SCALE_Y, new float[]{scale});
        motionSpec.getTiming("scale").setupAnimator(scaleYAnimator);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            scaleYAnimator.setEvaluator(new IntegerEvaluator(1));
        }
        animators.add(scaleYAnimator);
        Matrix matrix = tempMatrix;
        applyIconMatrix(iconScale, matrix);
        // The end matrix is copied because tempMatrix is reused by the next applyIconMatrix call.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(fab, new IconMatrixProperty(), new IconScaleEvaluator(this), new Matrix[]{new Matrix(matrix)});
        motionSpec.getTiming("iconScale").setupAnimator(objectAnimator);
        animators.add(objectAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        com.tealium.library.s_2.Q(animatorSet, animators);
        return animatorSet;
    }

    /**
     * Uses one 0-to-1 ValueAnimator and captures the start values now: current alpha, scaleX,
     * scaleY, this.scale and a copy of tempMatrix as the last applyIconMatrix left it.
     * TransformUpdateListener moves these toward the targets on each frame.
     */
    public final AnimatorSet createTransformAnimator(float opacity, float scale, float iconScale, int duration, int interpolatorAttr) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList animators = new ArrayList();
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        FloatingActionButton view = fab;
        float startAlpha = view.getAlpha();
        float startScaleX = view.getScaleX();
        float startScaleY = view.getScaleY();
        float startScale = this.scale;
        Matrix startMatrix = new Matrix(tempMatrix);
        animator.addUpdateListener(new TransformUpdateListener(this, startAlpha, opacity, startScaleX, scale, startScaleY, startScale, iconScale, startMatrix));
        animators.add(animator);
        com.tealium.library.s_2.Q(animatorSet, animators);
        // The duration and interpolator are resolved from the view's context for the attribute ids
        // duration and interpolatorAttr. The material long-1 duration and
        // MotionEasing.DEFAULT_INTERPOLATOR are passed along with them.
        animatorSet.setDuration(com.bumptech.glide.d_2.A(view.getContext(), duration, view.getContext().getResources().getInteger(R.integer.material_motion_duration_long_1)));
        animatorSet.setInterpolator(com.bumptech.glide.d_2.B(view.getContext(), interpolatorAttr, MotionEasing.DEFAULT_INTERPOLATOR));
        return animatorSet;
    }

    public final AnimatorSet createElevationAnimator(float elevation, float z_axis_elevation) {
        AnimatorSet animatorSet = new AnimatorSet();
        FloatingActionButton view = fab;
        // Elevation jumps at once with duration 0, while translationZ moves to z_axis_elevation
        // over 100 ms.
        animatorSet.play(ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration(0L)).with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{z_axis_elevation}).setDuration(100L));
        animatorSet.setInterpolator(MOTION_INTERPOLATOR);
        return animatorSet;
    }

    public final void updateStateListAnimator(float elevation, float hoverZ, float pressedZ) {
        FloatingActionButton view = fab;
        // Rebuilds only while the button still holds the animator this helper installed, or none
        // at all on first use. An animator set by other code is left untouched.
        if (view.getStateListAnimator() == stateListAnimator) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(PRESSED_ENABLED_STATE, createElevationAnimator(elevation, pressedZ));
            animator.addState(HOVERED_FOCUSED_ENABLED_STATE, createElevationAnimator(elevation, hoverZ));
            animator.addState(FOCUSED_ENABLED_STATE, createElevationAnimator(elevation, hoverZ));
            animator.addState(HOVERED_ENABLED_STATE, createElevationAnimator(elevation, hoverZ));
            AnimatorSet enabledSet = new AnimatorSet();
            ArrayList animators = new ArrayList();
            animators.add(ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration(0L));
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{0F}).setDuration(100L));
            // For the plain enabled state, elevation is restored first and translationZ is then
            // animated back to 0 in sequence.
            enabledSet.playSequentially((Animator[]) animators.toArray(new Animator[0]));
            enabledSet.setInterpolator(MOTION_INTERPOLATOR);
            animator.addState(ENABLED_STATE, enabledSet);
            // The empty state matches disabled buttons and drops both elevation and translationZ
            // to 0.
            animator.addState(EMPTY_STATE, createElevationAnimator(0F, 0F));
            stateListAnimator = animator;
            view.setStateListAnimator(animator);
        }
        // Returns under the same condition for which updatePadding installs contentBackground
        // without an inset. For example, with useCompatPadding, a 40 px button and minSize 48, the
        // method goes on to updatePadding.
        if (!((FloatingActionButton) fabHolder.target).m && (!useCompatPadding || view.getSizeDimension() >= minSize)) {
            return;
        }
        updatePadding();
    }

    public final void updateBottomViewScales() {
        ArrayList entries = attachedBottomViews;
        if (entries != null) {
            int count = entries.size();

            for (int index = 0; index < count; ++index) {
                Object item = entries.get(index);
                com.google.android.material.bottomappbar.b_2 listener = ((BottomViewEntry) item).listener;
                View bottomView = ((BottomViewEntry) item).view;
                BottomAppBar bar = listener.b;
                ShapeBackgroundDrawable background = bar.d;
                float interpolation;
                // A value of 0 means View.VISIBLE; a hidden view or bar.i other than 1 sets the
                // interpolation to 0, while a view at scaleY 0.5 sets it to 0.5.
                if (bottomView.getVisibility() == 0 && bar.i == 1) {
                    interpolation = bottomView.getScaleY();
                } else {
                    interpolation = 0.0F;
                }

                background.setInterpolation(interpolation);
            }
        }
    }

    public final void updateBottomViewTranslations() {
        ArrayList entries = attachedBottomViews;
        if (entries != null) {
            int count = entries.size();

            for (int index = 0; index < count; ++index) {
                Object item = entries.get(index);
                com.google.android.material.bottomappbar.b_2 listener = ((BottomViewEntry) item).listener;
                View bottomView = ((BottomViewEntry) item).view;
                BottomAppBar bar = listener.b;
                ShapeBackgroundDrawable background = bar.d;
                if (bar.i == 1) {
                    float value = bottomView.getTranslationX();
                    // Each value is written and the background invalidated only when it changed,
                    // which avoids a redraw on every frame with no movement.
                    if (BottomAppBar.e(bar).i != value) {
                        BottomAppBar.e(bar).i = value;
                        background.invalidateSelf();
                    }

                    value = -bottomView.getTranslationY();
                    // Upward movement counts as a positive offset and downward movement is
                    // clamped. A translationY of -8 gives 8, and 12 gives 0.
                    float offset = Math.max(0.0F, value);
                    if (BottomAppBar.e(bar).h != offset) {
                        BottomAppBar.e(bar).o(offset);
                        background.invalidateSelf();
                    }

                    if (bottomView.getVisibility() == 0) {
                        value = bottomView.getScaleY();
                    } else {
                        value = 0.0F;
                    }

                    background.setInterpolation(value);
                }
            }

        }
    }

    /**
     * Stores the appearance and pushes it to whichever drawables exist. A null shadow or border is
     * skipped, and a ripple gets it only if it is a ShapeRippleDrawable.
     */
    public final void setShapeAppearance(ShapeAppearance appearance) {
        shapeAppearance = appearance;
        ShapeBackgroundDrawable shadow = shadowDrawable;
        if (shadow != null) {
            shadow.setShapeAppearanceModel(appearance);
        }

        RippleDrawable ripple = rippleDrawable;
        if (ripple instanceof ShapeRippleDrawable) {
            ((ShapeRippleDrawable) ripple).setShapeAppearanceModel(appearance);
        }

        FabBorderDrawable border = borderDrawable;
        if (border != null) {
            border.shapeAppearance = appearance;
            border.invalidateSelf();
        }
    }

    public final void updatePadding() {
        FloatingActionButton target = (FloatingActionButton) fabHolder.target;
        boolean shadowPadding = target.m;
        Rect padding = contentPadding;
        FloatingActionButton view = fab;
        int minPadding = 0;
        if (shadowPadding) {
            if (useCompatPadding) {
                // Integer division rounds down: minSize 48 and size 41 give 3.
                minPadding = Math.max((minSize - view.getSizeDimension()) / 2, 0);
            }

            float shadowSize;
            if (shadowEnabled) {
                shadowSize = view.getElevation() + borderWidth;
            } else {
                shadowSize = 0.0F;
            }

            // With an elevation of 6 and a border of 0.5, the shadow is 6.5, so horizontal is 7
            // and vertical is ceil(9.75) = 10, unless minPadding is larger.
            int horizontal = Math.max(minPadding, (int) Math.ceil(shadowSize));
            int vertical = Math.max(minPadding, (int) Math.ceil(shadowSize * 1.5F));
            padding.set(horizontal, vertical, horizontal, vertical);
        } else if (useCompatPadding) {
            int sizeDimension = view.getSizeDimension();
            int targetSize = minSize;
            if (sizeDimension < targetSize) {
                // For example, minSize 48 and size 40 give an inset of 4 on every side.
                int inset = (targetSize - view.getSizeDimension()) / 2;
                padding.set(inset, inset, inset, inset);
            } else {
                padding.set(0, 0, 0, 0);
            }
        } else {
            padding.set(0, 0, 0, 0);
        }

        // Throws a NullPointerException with this message if contentBackground has not been
        // assigned yet.
        Objects.requireNonNull(contentBackground, "Didn't initialize content background");
        if (!((FloatingActionButton) fabHolder.target).m && (!useCompatPadding || view.getSizeDimension() >= minSize)) {
            RippleDrawable background = contentBackground;
            if (background != null) {
                FloatingActionButton.b(target, background);
            }
        } else {
            // Wraps the content background in an inset equal to the computed padding, so the
            // visible button stays its own size inside the larger padded area.
            FloatingActionButton.b(target, new InsetDrawable(contentBackground, padding.left, padding.top, padding.right, padding.bottom));
        }

        int left = padding.left;
        int top = padding.top;
        int right = padding.right;
        int bottom = padding.bottom;
        target.n.set(left, top, right, bottom);
        int extra = target.k;
        // The computed padding is also stored in target.n, and target.k is added to each side of
        // the view padding.
        target.setPadding(left + extra, top + extra, right + extra, bottom + extra);
    }
}
