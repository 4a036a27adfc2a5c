/*
 * Binds the views of the partial_tool_feature_favorite_mode_precision layout to typed final
 * fields, so callers can reach them without doing their own lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds each required child by ID, casts it
 * to the expected widget type and passes them all to the private constructor. bind can also be
 * called directly on a root that was inflated some other way. If a child is absent, bind throws a
 * NullPointerException, so a binding that was built holds every view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

/**
 * @noinspection ALL
 */
public final class PartialToolFeatureFavoriteModePrecisionBinding {

  /**
   * The inflated layout root, kept private and exposed through getRoot. bind casts the passed view
   * to LinearLayout, so the layout's root element must be one, or a ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four constraint layouts come in forward and reverse pairs for the precision/performance
   * and ramp-up speed sections. Each is found by its own ID below the root, not taken from the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutPrecisionPerformanceForward;

  @NonNull
  public final ConstraintLayout constraintLayoutPrecisionPerformanceReverse;

  @NonNull
  public final ConstraintLayout constraintLayoutRampUpSpeedForward;

  @NonNull
  public final ConstraintLayout constraintLayoutRampUpSpeedReverse;

  /**
   * The four guidelines follow the same forward/reverse pairing as the constraint layouts. This
   * class only stores them and applies no positioning.
   */
  @NonNull
  public final Guideline guidelinePerformancePrecisionForward;

  @NonNull
  public final Guideline guidelinePerformancePrecisionReverse;

  @NonNull
  public final Guideline guidelineRampUpForward;

  @NonNull
  public final Guideline guidelineRampUpReverse;

  /**
   * The eight labels pair forward and reverse for high, long, low and short. The binding sets no
   * text on them; they carry whatever the layout defines.
   */
  @NonNull
  public final TextView labelHighForward;

  @NonNull
  public final TextView labelHighReverse;

  @NonNull
  public final TextView labelLongForward;

  @NonNull
  public final TextView labelLongReverse;

  @NonNull
  public final TextView labelLowForward;

  @NonNull
  public final TextView labelLowReverse;

  @NonNull
  public final TextView labelShortForward;

  @NonNull
  public final TextView labelShortReverse;

  /**
   * Typed as the app's CustomSeekBar, so bind's cast throws ClassCastException if the layout
   * places a different class under this ID.
   */
  @NonNull
  public final CustomSeekBar seekBarImpactForceForward;

  /**
   * Unlike the other three seek bars, this one is typed as the platform SeekBar. The cast accepts
   * any SeekBar subclass the layout declares, but callers see only the base SeekBar API.
   */
  @NonNull
  public final SeekBar seekBarImpactForceReverse;

  @NonNull
  public final CustomSeekBar seekBarRampUpForward;

  @NonNull
  public final CustomSeekBar seekBarRampUpReverse;

  /**
   * A single text view with no forward or reverse counterpart, unlike every other text field here.
   */
  @NonNull
  public final TextView textElectronicPrecisionControl;

  /**
   * The four favorite-mode texts pair forward and reverse for impact force and ramp-up, mirroring
   * the seek bars with the same name parts.
   */
  @NonNull
  public final TextView textFavoriteModeImpactForceForward;

  @NonNull
  public final TextView textFavoriteModeImpactForceReverse;

  @NonNull
  public final TextView textFavoriteModeRampUpForward;

  @NonNull
  public final TextView textFavoriteModeRampUpReverse;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The constructor only stores the references and does no further checking.
   */
  private PartialToolFeatureFavoriteModePrecisionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutPrecisionPerformanceForward,
      @NonNull ConstraintLayout constraintLayoutPrecisionPerformanceReverse,
      @NonNull ConstraintLayout constraintLayoutRampUpSpeedForward,
      @NonNull ConstraintLayout constraintLayoutRampUpSpeedReverse,
      @NonNull Guideline guidelinePerformancePrecisionForward,
      @NonNull Guideline guidelinePerformancePrecisionReverse,
      @NonNull Guideline guidelineRampUpForward, @NonNull Guideline guidelineRampUpReverse,
      @NonNull TextView labelHighForward, @NonNull TextView labelHighReverse,
      @NonNull TextView labelLongForward, @NonNull TextView labelLongReverse,
      @NonNull TextView labelLowForward, @NonNull TextView labelLowReverse,
      @NonNull TextView labelShortForward, @NonNull TextView labelShortReverse,
      @NonNull CustomSeekBar seekBarImpactForceForward, @NonNull SeekBar seekBarImpactForceReverse,
      @NonNull CustomSeekBar seekBarRampUpForward, @NonNull CustomSeekBar seekBarRampUpReverse,
      @NonNull TextView textElectronicPrecisionControl,
      @NonNull TextView textFavoriteModeImpactForceForward,
      @NonNull TextView textFavoriteModeImpactForceReverse,
      @NonNull TextView textFavoriteModeRampUpForward,
      @NonNull TextView textFavoriteModeRampUpReverse) {
    this.rootView = rootView;
    this.constraintLayoutPrecisionPerformanceForward = constraintLayoutPrecisionPerformanceForward;
    this.constraintLayoutPrecisionPerformanceReverse = constraintLayoutPrecisionPerformanceReverse;
    this.constraintLayoutRampUpSpeedForward = constraintLayoutRampUpSpeedForward;
    this.constraintLayoutRampUpSpeedReverse = constraintLayoutRampUpSpeedReverse;
    this.guidelinePerformancePrecisionForward = guidelinePerformancePrecisionForward;
    this.guidelinePerformancePrecisionReverse = guidelinePerformancePrecisionReverse;
    this.guidelineRampUpForward = guidelineRampUpForward;
    this.guidelineRampUpReverse = guidelineRampUpReverse;
    this.labelHighForward = labelHighForward;
    this.labelHighReverse = labelHighReverse;
    this.labelLongForward = labelLongForward;
    this.labelLongReverse = labelLongReverse;
    this.labelLowForward = labelLowForward;
    this.labelLowReverse = labelLowReverse;
    this.labelShortForward = labelShortForward;
    this.labelShortReverse = labelShortReverse;
    this.seekBarImpactForceForward = seekBarImpactForceForward;
    this.seekBarImpactForceReverse = seekBarImpactForceReverse;
    this.seekBarRampUpForward = seekBarRampUpForward;
    this.seekBarRampUpReverse = seekBarRampUpReverse;
    this.textElectronicPrecisionControl = textElectronicPrecisionControl;
    this.textFavoriteModeImpactForceForward = textFavoriteModeImpactForceForward;
    this.textFavoriteModeImpactForceReverse = textFavoriteModeImpactForceReverse;
    this.textFavoriteModeRampUpForward = textFavoriteModeRampUpForward;
    this.textFavoriteModeRampUpReverse = textFavoriteModeRampUpReverse;
  }

  /**
   * Returns the exact view passed to bind, typed as LinearLayout. After inflate without attaching,
   * this is the view to place into a hierarchy.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root element's layout_ attributes therefore get
   * no parent to produce layout params, and the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static PartialToolFeatureFavoriteModePrecisionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards. The parent is then
   * used only to build matching layout params, and the returned binding wraps the layout's own
   * root rather than the parent. Passing attachToParent true with a null parent makes
   * parent.addView throw NullPointerException.
   */
  @NonNull
  public static PartialToolFeatureFavoriteModePrecisionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_feature_favorite_mode_precision, parent, false);
    // addView without an index appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child still throws even though the root was
    // already added to the parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout. ViewBindings.findChildViewById searches below the
   * root's direct children, so a view is matched by ID only if it sits under the root, never the
   * root itself.
   */
  @NonNull
  public static PartialToolFeatureFavoriteModePrecisionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup skip the constructor call with one break. id is
    // assigned before each lookup, so after a break it still holds the ID that came back null. For
    // example, if label_low_reverse is absent, id equals R.id.label_low_reverse and all later
    // lookups are skipped.
    missingId: {
      id = R.id.constraint_layout_precision_performance_forward;
      // The cast is not checked against the layout. A view of another class under this ID throws
      // ClassCastException here, not the missing-view exception.
      ConstraintLayout constraintLayoutPrecisionPerformanceForward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPrecisionPerformanceForward == null) {
        break missingId;
      }

      id = R.id.constraint_layout_precision_performance_reverse;
      ConstraintLayout constraintLayoutPrecisionPerformanceReverse = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPrecisionPerformanceReverse == null) {
        break missingId;
      }

      id = R.id.constraint_layout_ramp_up_speed_forward;
      ConstraintLayout constraintLayoutRampUpSpeedForward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRampUpSpeedForward == null) {
        break missingId;
      }

      id = R.id.constraint_layout_ramp_up_speed_reverse;
      ConstraintLayout constraintLayoutRampUpSpeedReverse = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutRampUpSpeedReverse == null) {
        break missingId;
      }

      id = R.id.guideline_performance_precision_forward;
      Guideline guidelinePerformancePrecisionForward = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelinePerformancePrecisionForward == null) {
        break missingId;
      }

      id = R.id.guideline_performance_precision_reverse;
      Guideline guidelinePerformancePrecisionReverse = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelinePerformancePrecisionReverse == null) {
        break missingId;
      }

      id = R.id.guideline_ramp_up_forward;
      Guideline guidelineRampUpForward = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineRampUpForward == null) {
        break missingId;
      }

      id = R.id.guideline_ramp_up_reverse;
      Guideline guidelineRampUpReverse = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineRampUpReverse == null) {
        break missingId;
      }

      id = R.id.label_high_forward;
      TextView labelHighForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelHighForward == null) {
        break missingId;
      }

      id = R.id.label_high_reverse;
      TextView labelHighReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelHighReverse == null) {
        break missingId;
      }

      id = R.id.label_long_forward;
      TextView labelLongForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLongForward == null) {
        break missingId;
      }

      id = R.id.label_long_reverse;
      TextView labelLongReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLongReverse == null) {
        break missingId;
      }

      id = R.id.label_low_forward;
      TextView labelLowForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLowForward == null) {
        break missingId;
      }

      id = R.id.label_low_reverse;
      TextView labelLowReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLowReverse == null) {
        break missingId;
      }

      id = R.id.label_short_forward;
      TextView labelShortForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelShortForward == null) {
        break missingId;
      }

      id = R.id.label_short_reverse;
      TextView labelShortReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelShortReverse == null) {
        break missingId;
      }

      id = R.id.seek_bar_impact_force_forward;
      CustomSeekBar seekBarImpactForceForward = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarImpactForceForward == null) {
        break missingId;
      }

      id = R.id.seek_bar_impact_force_reverse;
      // Cast to the base SeekBar type, matching its field, while the neighbouring ramp-up lookups
      // cast to CustomSeekBar.
      SeekBar seekBarImpactForceReverse = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarImpactForceReverse == null) {
        break missingId;
      }

      id = R.id.seek_bar_ramp_up_forward;
      CustomSeekBar seekBarRampUpForward = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarRampUpForward == null) {
        break missingId;
      }

      id = R.id.seek_bar_ramp_up_reverse;
      CustomSeekBar seekBarRampUpReverse = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarRampUpReverse == null) {
        break missingId;
      }

      id = R.id.text_electronic_precision_control;
      TextView textElectronicPrecisionControl = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textElectronicPrecisionControl == null) {
        break missingId;
      }

      id = R.id.text_favorite_mode_impact_force_forward;
      TextView textFavoriteModeImpactForceForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFavoriteModeImpactForceForward == null) {
        break missingId;
      }

      id = R.id.text_favorite_mode_impact_force_reverse;
      TextView textFavoriteModeImpactForceReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFavoriteModeImpactForceReverse == null) {
        break missingId;
      }

      id = R.id.text_favorite_mode_ramp_up_forward;
      TextView textFavoriteModeRampUpForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFavoriteModeRampUpForward == null) {
        break missingId;
      }

      id = R.id.text_favorite_mode_ramp_up_reverse;
      TextView textFavoriteModeRampUpReverse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFavoriteModeRampUpReverse == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The root is cast to LinearLayout
      // last, so a wrong root type shows up only after every child was found.
      return new PartialToolFeatureFavoriteModePrecisionBinding((LinearLayout) rootView,
          constraintLayoutPrecisionPerformanceForward, constraintLayoutPrecisionPerformanceReverse,
          constraintLayoutRampUpSpeedForward, constraintLayoutRampUpSpeedReverse,
          guidelinePerformancePrecisionForward, guidelinePerformancePrecisionReverse,
          guidelineRampUpForward, guidelineRampUpReverse, labelHighForward, labelHighReverse,
          labelLongForward, labelLongReverse, labelLowForward, labelLowReverse, labelShortForward,
          labelShortReverse, seekBarImpactForceForward, seekBarImpactForceReverse,
          seekBarRampUpForward, seekBarRampUpReverse, textElectronicPrecisionControl,
          textFavoriteModeImpactForceForward, textFavoriteModeImpactForceReverse,
          textFavoriteModeRampUpForward, textFavoriteModeRampUpReverse);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object, which
    // matches the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
