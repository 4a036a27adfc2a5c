/*
 * Collects typed references to the views of the partial_tool_feature_favorite_mode_adaptive_speed
 * layout, rooted at a LinearLayout. Callers reach it through one of the inflate overloads, which
 * both end in bind, or through bind on a root inflated elsewhere. bind looks up fourteen child
 * views by id in a fixed order, and only when all of them are found does it cast the root and call
 * the private constructor. The first absent id stops the process with a NullPointerException that
 * names it. Unlike the other bindings here, no field reuses the root itself.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class PartialToolFeatureFavoriteModeAdaptiveSpeedBinding {
    /**
     * Private and exposed only through getRoot and getRootLayout; it is not duplicated in any
     * public field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayoutChiselingPerformance;

    @NonNull
    public final ConstraintLayout constraintLayoutChiselingSoftStart;

    @NonNull
    public final Guideline guidelineChiselingPerformance;

    @NonNull
    public final Guideline guidelineChiselingSoftStart;

    @NonNull
    public final TextView labelPerformanceHigh;

    @NonNull
    public final TextView labelPerformanceLow;

    @NonNull
    public final TextView labelSoftStartCentral;

    @NonNull
    public final TextView labelSoftStartLeft;

    @NonNull
    public final TextView labelSoftStartRight;

    @NonNull
    public final CustomSeekBar seekBarChiselingPerformance;

    @NonNull
    public final CustomSeekBar seekBarChiselingSoftStart;

    @NonNull
    public final TextView textAdaptiveSpeedControl;

    @NonNull
    public final TextView textFavoriteModeChiselingPerformance;

    @NonNull
    public final TextView textFavoriteModeChiselingSoftStart;

    private PartialToolFeatureFavoriteModeAdaptiveSpeedBinding(@NonNull LinearLayout rootView,
        @NonNull ConstraintLayout constraintLayoutChiselingPerformance,
        @NonNull ConstraintLayout constraintLayoutChiselingSoftStart,
        @NonNull Guideline guidelineChiselingPerformance,
        @NonNull Guideline guidelineChiselingSoftStart, @NonNull TextView labelPerformanceHigh,
        @NonNull TextView labelPerformanceLow, @NonNull TextView labelSoftStartCentral,
        @NonNull TextView labelSoftStartLeft, @NonNull TextView labelSoftStartRight,
        @NonNull CustomSeekBar seekBarChiselingPerformance,
        @NonNull CustomSeekBar seekBarChiselingSoftStart, @NonNull TextView textAdaptiveSpeedControl,
        @NonNull TextView textFavoriteModeChiselingPerformance,
        @NonNull TextView textFavoriteModeChiselingSoftStart) {
        this.rootView = rootView;
        this.constraintLayoutChiselingPerformance = constraintLayoutChiselingPerformance;
        this.constraintLayoutChiselingSoftStart = constraintLayoutChiselingSoftStart;
        this.guidelineChiselingPerformance = guidelineChiselingPerformance;
        this.guidelineChiselingSoftStart = guidelineChiselingSoftStart;
        this.labelPerformanceHigh = labelPerformanceHigh;
        this.labelPerformanceLow = labelPerformanceLow;
        this.labelSoftStartCentral = labelSoftStartCentral;
        this.labelSoftStartLeft = labelSoftStartLeft;
        this.labelSoftStartRight = labelSoftStartRight;
        this.seekBarChiselingPerformance = seekBarChiselingPerformance;
        this.seekBarChiselingSoftStart = seekBarChiselingSoftStart;
        this.textAdaptiveSpeedControl = textAdaptiveSpeedControl;
        this.textFavoriteModeChiselingPerformance = textFavoriteModeChiselingPerformance;
        this.textFavoriteModeChiselingSoftStart = textFavoriteModeChiselingSoftStart;
    }

    /**
     * Same object as getRootLayout, typed as View for callers that need only a View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the caller must add getRoot to a container.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeAdaptiveSpeedBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches here; parent is passed only so it can derive layout params, and
     * addView runs only when attachToParent is true. In that case parent must not be null, because
     * addView is called on it directly.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeAdaptiveSpeedBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.partial_tool_feature_favorite_mode_adaptive_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in the sequence written below and returns or throws at the first failure, so with
     * several views missing only the earliest one in this sequence appears in the message. The
     * root is cast to LinearLayout only at the end, so a root of another type passes every lookup
     * and then throws ClassCastException.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeAdaptiveSpeedBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A null result from any lookup breaks out of this block; only a run in which all fourteen
        // lookups succeed reaches the return at its end.
        missingId: {
            // id is reassigned before each lookup, so when the block breaks it always names the
            // view that just failed.
            id = R.id.constraint_layout_chiseling_performance;
            ConstraintLayout constraintLayoutChiselingPerformance = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutChiselingPerformance == null) {
                break missingId;
            }

            id = R.id.constraint_layout_chiseling_soft_start;
            ConstraintLayout constraintLayoutChiselingSoftStart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutChiselingSoftStart == null) {
                break missingId;
            }

            id = R.id.guideline_chiseling_performance;
            Guideline guidelineChiselingPerformance = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineChiselingPerformance == null) {
                break missingId;
            }

            id = R.id.guideline_chiseling_soft_start;
            Guideline guidelineChiselingSoftStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineChiselingSoftStart == null) {
                break missingId;
            }

            id = R.id.label_performance_high;
            TextView labelPerformanceHigh = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelPerformanceHigh == null) {
                break missingId;
            }

            id = R.id.label_performance_low;
            TextView labelPerformanceLow = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelPerformanceLow == null) {
                break missingId;
            }

            id = R.id.label_soft_start_central;
            TextView labelSoftStartCentral = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSoftStartCentral == null) {
                break missingId;
            }

            id = R.id.label_soft_start_left;
            TextView labelSoftStartLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSoftStartLeft == null) {
                break missingId;
            }

            id = R.id.label_soft_start_right;
            TextView labelSoftStartRight = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSoftStartRight == null) {
                break missingId;
            }

            // The two seek bars are looked up after all guidelines and labels, so a layout missing
            // both a label and a seek bar reports the label.
            id = R.id.seek_bar_chiseling_performance;
            CustomSeekBar seekBarChiselingPerformance = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBarChiselingPerformance == null) {
                break missingId;
            }

            id = R.id.seek_bar_chiseling_soft_start;
            CustomSeekBar seekBarChiselingSoftStart = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBarChiselingSoftStart == null) {
                break missingId;
            }

            id = R.id.text_adaptive_speed_control;
            TextView textAdaptiveSpeedControl = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textAdaptiveSpeedControl == null) {
                break missingId;
            }

            id = R.id.text_favorite_mode_chiseling_performance;
            TextView textFavoriteModeChiselingPerformance = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFavoriteModeChiselingPerformance == null) {
                break missingId;
            }

            id = R.id.text_favorite_mode_chiseling_soft_start;
            TextView textFavoriteModeChiselingSoftStart = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFavoriteModeChiselingSoftStart == null) {
                break missingId;
            }

            // The only cast of rootView in this method happens here, after every lookup. A wrong
            // root type is therefore never reported as a missing view.
            return new PartialToolFeatureFavoriteModeAdaptiveSpeedBinding((LinearLayout) rootView,
                constraintLayoutChiselingPerformance, constraintLayoutChiselingSoftStart,
                guidelineChiselingPerformance, guidelineChiselingSoftStart, labelPerformanceHigh,
                labelPerformanceLow, labelSoftStartCentral, labelSoftStartLeft, labelSoftStartRight,
                seekBarChiselingPerformance, seekBarChiselingSoftStart, textAdaptiveSpeedControl,
                textFavoriteModeChiselingPerformance, textFavoriteModeChiselingSoftStart);
        }
        // Example: if seek_bar_chiseling_soft_start is absent, id holds
        // R.id.seek_bar_chiseling_soft_start when the block breaks, and getResourceName gives a
        // package-qualified name ending in id/seek_bar_chiseling_soft_start for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as a NullPointerException, so callers that catch exceptions from bind must expect
        // this type rather than a resource-related one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
