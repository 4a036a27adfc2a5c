/*
 * Binds the tool_impact_control_adjust_slider_advanced layout so callers get typed references to
 * an expandable slider section. The section has a header with an expand button and title, min and
 * max labels, a seek bar, impact force texts and an embedded slider layout. inflate builds the
 * tree and passes it to bind. bind resolves each child in a fixed order, wraps one child in its
 * own ToolImpactControlSliderBinding, and reuses the root as the expandable layout field. Any
 * missing child ends bind with an exception naming it, so a returned binding has every field set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class ToolImpactControlAdjustSliderAdvancedBinding {
  /**
   * This is the same instance as layoutToolFeatureAdvancedSlider, because bind assigns both from
   * the given root.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureAdvancedSliderExpanding;

  @NonNull
  public final TextView labelMax;

  @NonNull
  public final TextView labelMin;

  @NonNull
  public final RelativeLayout layoutSliderImpactRate;

  /**
   * Unlike the other fields this holds a nested binding, not a view, so its own children are
   * reached through that object.
   */
  @NonNull
  public final ToolImpactControlSliderBinding layoutSliderSpeedBeforeReaction;

  /**
   * bind assigns rootView here without a lookup, so this field and getRoot return the same
   * ExpandableLinearLayout.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFeatureAdvancedSlider;

  @NonNull
  public final RelativeLayout layoutToolFeatureAdvancedSliderHeader;

  @NonNull
  public final CustomSeekBar seekBarAdvancedParameter;

  @NonNull
  public final TextView textAdjustImpactForce;

  @NonNull
  public final TextView textImpactForceStep;

  @NonNull
  public final TextView textToolFeatureAdvancedSliderHeader;

  /**
   * This is called only from bind, which has confirmed every view and built the nested binding
   * first.
   */
  private ToolImpactControlAdjustSliderAdvancedBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureAdvancedSliderExpanding,
      @NonNull TextView labelMax, @NonNull TextView labelMin,
      @NonNull RelativeLayout layoutSliderImpactRate,
      @NonNull ToolImpactControlSliderBinding layoutSliderSpeedBeforeReaction,
      @NonNull ExpandableLinearLayout layoutToolFeatureAdvancedSlider,
      @NonNull RelativeLayout layoutToolFeatureAdvancedSliderHeader,
      @NonNull CustomSeekBar seekBarAdvancedParameter, @NonNull TextView textAdjustImpactForce,
      @NonNull TextView textImpactForceStep, @NonNull TextView textToolFeatureAdvancedSliderHeader) {
    this.rootView = rootView;
    this.buttonToolFeatureAdvancedSliderExpanding = buttonToolFeatureAdvancedSliderExpanding;
    this.labelMax = labelMax;
    this.labelMin = labelMin;
    this.layoutSliderImpactRate = layoutSliderImpactRate;
    this.layoutSliderSpeedBeforeReaction = layoutSliderSpeedBeforeReaction;
    this.layoutToolFeatureAdvancedSlider = layoutToolFeatureAdvancedSlider;
    this.layoutToolFeatureAdvancedSliderHeader = layoutToolFeatureAdvancedSliderHeader;
    this.seekBarAdvancedParameter = seekBarAdvancedParameter;
    this.textAdjustImpactForce = textAdjustImpactForce;
    this.textImpactForceStep = textImpactForceStep;
    this.textToolFeatureAdvancedSliderHeader = textToolFeatureAdvancedSliderHeader;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolImpactControlAdjustSliderAdvancedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolImpactControlAdjustSliderAdvancedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root for bind. The parent only supplies
    // layout params, and the addView below performs any requested attaching.
    View root = inflater.inflate(R.layout.tool_impact_control_adjust_slider_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolImpactControlAdjustSliderAdvancedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id naming the child that was not
      // found. For example, if labelMin is absent, the message names label_min even when later
      // children are also missing.
      id = R.id.button_tool_feature_advanced_slider_expanding;
      FlippingImageButton buttonToolFeatureAdvancedSliderExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureAdvancedSliderExpanding == null) {
        break missingId;
      }

      id = R.id.label_max;
      TextView labelMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMax == null) {
        break missingId;
      }

      id = R.id.label_min;
      TextView labelMin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelMin == null) {
        break missingId;
      }

      id = R.id.layout_slider_impact_rate;
      RelativeLayout layoutSliderImpactRate = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSliderImpactRate == null) {
        break missingId;
      }

      id = R.id.layout_slider_speed_before_reaction;
      // This child is fetched as a plain View without a cast, because it is handed straight to the
      // nested binding's bind rather than stored as a view.
      View layoutSliderSpeedBeforeReaction = ViewBindings.findChildViewById(rootView, id);
      if (layoutSliderSpeedBeforeReaction == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it raises propagates out
      // of this bind, so later children are never checked and this method's own missing-view
      // message is not produced.
      ToolImpactControlSliderBinding binding_layoutSliderSpeedBeforeReaction = ToolImpactControlSliderBinding.bind(layoutSliderSpeedBeforeReaction);

      // The root itself is used here, so no id lookup or null check happens. The cast throws
      // ClassCastException for a root of another type, and because it runs before the header
      // lookup, that error wins over any later missing child.
      ExpandableLinearLayout layoutToolFeatureAdvancedSlider = (ExpandableLinearLayout) rootView;

      id = R.id.layout_tool_feature_advanced_slider_header;
      RelativeLayout layoutToolFeatureAdvancedSliderHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureAdvancedSliderHeader == null) {
        break missingId;
      }

      id = R.id.seek_bar_advanced_parameter;
      CustomSeekBar seekBarAdvancedParameter = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarAdvancedParameter == null) {
        break missingId;
      }

      id = R.id.text_adjust_impact_force;
      TextView textAdjustImpactForce = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAdjustImpactForce == null) {
        break missingId;
      }

      id = R.id.text_impact_force_step;
      TextView textImpactForceStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textImpactForceStep == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_advanced_slider_header;
      TextView textToolFeatureAdvancedSliderHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureAdvancedSliderHeader == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; by this point the earlier cast has
      // already proved it is an ExpandableLinearLayout.
      return new ToolImpactControlAdjustSliderAdvancedBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureAdvancedSliderExpanding, labelMax, labelMin, layoutSliderImpactRate,
          binding_layoutSliderSpeedBeforeReaction, layoutToolFeatureAdvancedSlider,
          layoutToolFeatureAdvancedSliderHeader, seekBarAdvancedParameter, textAdjustImpactForce,
          textImpactForceStep, textToolFeatureAdvancedSliderHeader);
    }
    // This line runs only after a break. id holds the last assigned value, and getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
