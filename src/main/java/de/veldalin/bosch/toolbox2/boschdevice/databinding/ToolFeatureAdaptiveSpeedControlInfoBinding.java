/*
 * Binds the tool_feature_adaptive_speed_control_info layout, whose ExpandableLinearLayout root has
 * descendants that include a delay group and a sensitivity group. Each group has a
 * ConstraintLayout, a Guideline, a CustomSeekBar, two end labels and a value text, and the root
 * also holds a header, a help image, an expand button and an expandable content LinearLayout. bind
 * looks up sixteen children by id in a fixed order and assigns the root both as rootView and as
 * layoutToolAscSettings. Any missing child stops the sequence and raises a NullPointerException
 * naming that child's id, so a returned binding always has every field set.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class ToolFeatureAdaptiveSpeedControlInfoBinding implements ViewBinding {
  /**
   * The same instance as layoutToolAscSettings, kept as the private field that getRoot returns.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final LinearLayout ascSettingsExpandableContent;

  @NonNull
  public final FlippingImageButton buttonToolFeatureAscSettingsExpanding;

  @NonNull
  public final ConstraintLayout constraintLayoutAscDelay;

  @NonNull
  public final ConstraintLayout constraintLayoutAscSensitivity;

  /**
   * Guidelines are looked up and stored like the other children, so removing either guideline from
   * the layout makes bind throw even though nothing in this binding reads it.
   */
  @NonNull
  public final Guideline guidelineAscDelay;

  @NonNull
  public final Guideline guidelineAscSensitivity;

  /**
   * Looked up like any other child; the binding attaches no listeners, so any click handling lives
   * with the caller.
   */
  @NonNull
  public final AppCompatImageView imageFeatureAscSettingsHelp;

  @NonNull
  public final TextView labelAscDelayLong;

  @NonNull
  public final TextView labelAscDelayShort;

  @NonNull
  public final TextView labelSensitivityHigh;

  @NonNull
  public final TextView labelSensitivityLow;

  /**
   * Not found by id: bind assigns the root itself here, because findChildViewById never matches
   * the view it searches from.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolAscSettings;

  /**
   * The cast in bind requires the view with this id to be a CustomSeekBar or a subclass of it.
   */
  @NonNull
  public final CustomSeekBar seekBarAscDelay;

  @NonNull
  public final CustomSeekBar seekBarAscSensitivity;

  @NonNull
  public final TextView textAscDelay;

  @NonNull
  public final TextView textAscSensitivity;

  @NonNull
  public final TextView textToolFeatureAscSettingsHeader;

  /**
   * Private so that every instance comes from bind after all sixteen lookups have succeeded. The
   * arguments follow the field order.
   */
  private ToolFeatureAdaptiveSpeedControlInfoBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull LinearLayout ascSettingsExpandableContent,
      @NonNull FlippingImageButton buttonToolFeatureAscSettingsExpanding,
      @NonNull ConstraintLayout constraintLayoutAscDelay,
      @NonNull ConstraintLayout constraintLayoutAscSensitivity,
      @NonNull Guideline guidelineAscDelay, @NonNull Guideline guidelineAscSensitivity,
      @NonNull AppCompatImageView imageFeatureAscSettingsHelp, @NonNull TextView labelAscDelayLong,
      @NonNull TextView labelAscDelayShort, @NonNull TextView labelSensitivityHigh,
      @NonNull TextView labelSensitivityLow, @NonNull ExpandableLinearLayout layoutToolAscSettings,
      @NonNull CustomSeekBar seekBarAscDelay, @NonNull CustomSeekBar seekBarAscSensitivity,
      @NonNull TextView textAscDelay, @NonNull TextView textAscSensitivity,
      @NonNull TextView textToolFeatureAscSettingsHeader) {
    this.rootView = rootView;
    this.ascSettingsExpandableContent = ascSettingsExpandableContent;
    this.buttonToolFeatureAscSettingsExpanding = buttonToolFeatureAscSettingsExpanding;
    this.constraintLayoutAscDelay = constraintLayoutAscDelay;
    this.constraintLayoutAscSensitivity = constraintLayoutAscSensitivity;
    this.guidelineAscDelay = guidelineAscDelay;
    this.guidelineAscSensitivity = guidelineAscSensitivity;
    this.imageFeatureAscSettingsHelp = imageFeatureAscSettingsHelp;
    this.labelAscDelayLong = labelAscDelayLong;
    this.labelAscDelayShort = labelAscDelayShort;
    this.labelSensitivityHigh = labelSensitivityHigh;
    this.labelSensitivityLow = labelSensitivityLow;
    this.layoutToolAscSettings = layoutToolAscSettings;
    this.seekBarAscDelay = seekBarAscDelay;
    this.seekBarAscSensitivity = seekBarAscSensitivity;
    this.textAscDelay = textAscDelay;
    this.textAscSensitivity = textAscSensitivity;
    this.textToolFeatureAscSettingsHeader = textToolFeatureAscSettingsHeader;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent, so the root gets no parent-derived layout params and
   * is not attached.
   */
  @NonNull
  public static ToolFeatureAdaptiveSpeedControlInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureAdaptiveSpeedControlInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned because attachToRoot is false. parent, when given, only supplies
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.tool_feature_adaptive_speed_control_info, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout, for example one included in a larger
   * layout, as long as rootView is its ExpandableLinearLayout root.
   */
  @NonNull
  public static ToolFeatureAdaptiveSpeedControlInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are missing the error names only the
      // earliest one, such as asc_settings_expandable_content before seek_bar_asc_delay.
      id = R.id.asc_settings_expandable_content;
      LinearLayout ascSettingsExpandableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ascSettingsExpandableContent == null) {
        break missingId;
      }

      id = R.id.button_tool_feature_asc_settings_expanding;
      // A view with this id but of another type fails with a ClassCastException rather than the
      // missing-view message.
      FlippingImageButton buttonToolFeatureAscSettingsExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureAscSettingsExpanding == null) {
        break missingId;
      }

      id = R.id.constraint_layout_asc_delay;
      ConstraintLayout constraintLayoutAscDelay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAscDelay == null) {
        break missingId;
      }

      id = R.id.constraint_layout_asc_sensitivity;
      ConstraintLayout constraintLayoutAscSensitivity = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAscSensitivity == null) {
        break missingId;
      }

      id = R.id.guideline_asc_delay;
      Guideline guidelineAscDelay = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineAscDelay == null) {
        break missingId;
      }

      id = R.id.guideline_asc_sensitivity;
      Guideline guidelineAscSensitivity = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineAscSensitivity == null) {
        break missingId;
      }

      id = R.id.image_feature_asc_settings_help;
      AppCompatImageView imageFeatureAscSettingsHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureAscSettingsHelp == null) {
        break missingId;
      }

      id = R.id.label_asc_delay_long;
      TextView labelAscDelayLong = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelAscDelayLong == null) {
        break missingId;
      }

      id = R.id.label_asc_delay_short;
      TextView labelAscDelayShort = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelAscDelayShort == null) {
        break missingId;
      }

      id = R.id.label_sensitivity_high;
      TextView labelSensitivityHigh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSensitivityHigh == null) {
        break missingId;
      }

      id = R.id.label_sensitivity_low;
      TextView labelSensitivityLow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSensitivityLow == null) {
        break missingId;
      }

      // Skipping the id assignment here is harmless because id is set again before the next
      // lookup, so an error message never names the wrong view.
      ExpandableLinearLayout layoutToolAscSettings = (ExpandableLinearLayout) rootView;

      id = R.id.seek_bar_asc_delay;
      CustomSeekBar seekBarAscDelay = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarAscDelay == null) {
        break missingId;
      }

      id = R.id.seek_bar_asc_sensitivity;
      CustomSeekBar seekBarAscSensitivity = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarAscSensitivity == null) {
        break missingId;
      }

      id = R.id.text_asc_delay;
      TextView textAscDelay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAscDelay == null) {
        break missingId;
      }

      id = R.id.text_asc_sensitivity;
      TextView textAscSensitivity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAscSensitivity == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_asc_settings_header;
      TextView textToolFeatureAscSettingsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureAscSettingsHeader == null) {
        break missingId;
      }

      // The root is cast to ExpandableLinearLayout twice, once above for layoutToolAscSettings and
      // once here for rootView, so both fields hold the same object.
      return new ToolFeatureAdaptiveSpeedControlInfoBinding((ExpandableLinearLayout) rootView,
          ascSettingsExpandableContent, buttonToolFeatureAscSettingsExpanding,
          constraintLayoutAscDelay, constraintLayoutAscSensitivity, guidelineAscDelay,
          guidelineAscSensitivity, imageFeatureAscSettingsHelp, labelAscDelayLong,
          labelAscDelayShort, labelSensitivityHigh, labelSensitivityLow, layoutToolAscSettings,
          seekBarAscDelay, seekBarAscSensitivity, textAscDelay, textAscSensitivity,
          textToolFeatureAscSettingsHeader);
    }
    // Example: if text_asc_delay is missing after the first thirteen lookups succeed, id holds
    // R.id.text_asc_delay and getResourceName returns a name ending in id/text_asc_delay that ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
