/*
 * Maps the custom_wizard_step_in layout onto typed references, mixing plain child views with
 * sub-bindings for included layouts. inflate builds the tree and passes its root to bind, which
 * walks a fixed list of twelve IDs. For each included layout, bind first finds the container view
 * and then calls that layout's own bind, so the inner children are checked too. Only bind creates
 * the immutable holder, so every field is non-null once an instance exists. A missing top-level ID
 * raises a NullPointerException naming it; failures inside a sub-binding come from that
 * sub-binding's bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomModeWizardStepIndicator;

public final class CustomWizardStepInBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bannerOpenSkip;

  @NonNull
  public final MaterialButton buttonGoToSkip;

  @NonNull
  public final MaterialButton buttonWizardNext;

  /**
   * Typed only as View, so the code needs nothing from it beyond carrying the divider_banner ID.
   */
  @NonNull
  public final View dividerBanner;

  /**
   * A sub-binding rather than a view, built from the view found under layout_advance_slider_in;
   * its inner children are reached through its own fields.
   */
  @NonNull
  public final ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn;

  @NonNull
  public final PartialToolFeatureExplanationBinding layoutExplanationIn;

  @NonNull
  public final LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn;

  @NonNull
  public final ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn;

  @NonNull
  public final ToolImpactControlSliderBinding layoutSliderRpm;

  @NonNull
  public final NestedScrollView scrollviewReactionIn;

  /**
   * A custom widget, looked up and cast like any built-in view.
   */
  @NonNull
  public final CustomModeWizardStepIndicator stepIndicator;

  @NonNull
  public final TextView textSkipInstructionsGuide;

  private CustomWizardStepInBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bannerOpenSkip, @NonNull MaterialButton buttonGoToSkip,
      @NonNull MaterialButton buttonWizardNext, @NonNull View dividerBanner,
      @NonNull ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn,
      @NonNull PartialToolFeatureExplanationBinding layoutExplanationIn,
      @NonNull LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn,
      @NonNull ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn,
      @NonNull ToolImpactControlSliderBinding layoutSliderRpm,
      @NonNull NestedScrollView scrollviewReactionIn,
      @NonNull CustomModeWizardStepIndicator stepIndicator,
      @NonNull TextView textSkipInstructionsGuide) {
    this.rootView = rootView;
    this.bannerOpenSkip = bannerOpenSkip;
    this.buttonGoToSkip = buttonGoToSkip;
    this.buttonWizardNext = buttonWizardNext;
    this.dividerBanner = dividerBanner;
    this.layoutAdvanceSliderIn = layoutAdvanceSliderIn;
    this.layoutExplanationIn = layoutExplanationIn;
    this.layoutReactionIn = layoutReactionIn;
    this.layoutSimpleSliderIn = layoutSimpleSliderIn;
    this.layoutSliderRpm = layoutSliderRpm;
    this.scrollviewReactionIn = scrollviewReactionIn;
    this.stepIndicator = stepIndicator;
    this.textSkipInstructionsGuide = textSkipInstructionsGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardStepInBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardStepInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root instead of the parent, while a supplied
    // parent still contributes layout params. If attachToParent is true, the parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_wizard_step_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardStepInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.banner_open_skip;
      RelativeLayout bannerOpenSkip = ViewBindings.findChildViewById(rootView, id);
      if (bannerOpenSkip == null) {
        break missingId;
      }

      id = R.id.button_go_to_skip;
      MaterialButton buttonGoToSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToSkip == null) {
        break missingId;
      }

      id = R.id.button_wizard_next;
      MaterialButton buttonWizardNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardNext == null) {
        break missingId;
      }

      id = R.id.divider_banner;
      View dividerBanner = ViewBindings.findChildViewById(rootView, id);
      if (dividerBanner == null) {
        break missingId;
      }

      id = R.id.layout_advance_slider_in;
      View layoutAdvanceSliderIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvanceSliderIn == null) {
        break missingId;
      }
      // The include's container was found first, so if it is absent the error names
      // layout_advance_slider_in. This call then binds the container's inner views, and anything
      // it throws propagates unchanged, before the later top-level IDs here are checked.
      ToolImpactControlAdjustSliderAdvancedBinding binding_layoutAdvanceSliderIn = ToolImpactControlAdjustSliderAdvancedBinding.bind(layoutAdvanceSliderIn);

      id = R.id.layout_explanation_in;
      View layoutExplanationIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanationIn == null) {
        break missingId;
      }
      PartialToolFeatureExplanationBinding binding_layoutExplanationIn = PartialToolFeatureExplanationBinding.bind(layoutExplanationIn);

      id = R.id.layout_reaction_in;
      View layoutReactionIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionIn == null) {
        break missingId;
      }
      LayoutImpactControlSelectReactionCustomInBinding binding_layoutReactionIn = LayoutImpactControlSelectReactionCustomInBinding.bind(layoutReactionIn);

      id = R.id.layout_simple_slider_in;
      View layoutSimpleSliderIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimpleSliderIn == null) {
        break missingId;
      }
      ToolImpactControlAdjustSliderBinding binding_layoutSimpleSliderIn = ToolImpactControlAdjustSliderBinding.bind(layoutSimpleSliderIn);

      id = R.id.layout_slider_rpm;
      View layoutSliderRpm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSliderRpm == null) {
        break missingId;
      }
      // layout_slider_rpm is held as a ToolImpactControlSliderBinding, a different type from the
      // two adjust-slider sub-bindings above.
      ToolImpactControlSliderBinding binding_layoutSliderRpm = ToolImpactControlSliderBinding.bind(layoutSliderRpm);

      id = R.id.scrollview_reaction_in;
      // The view under this ID must be an androidx NestedScrollView, or the implicit cast in this
      // assignment throws ClassCastException.
      NestedScrollView scrollviewReactionIn = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewReactionIn == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      CustomModeWizardStepIndicator stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.text_skip_instructions_guide;
      TextView textSkipInstructionsGuide = ViewBindings.findChildViewById(rootView, id);
      if (textSkipInstructionsGuide == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all twelve lookups succeed, and it throws
      // ClassCastException if the root is another type.
      return new CustomWizardStepInBinding((ConstraintLayout) rootView, bannerOpenSkip,
          buttonGoToSkip, buttonWizardNext, dividerBanner, binding_layoutAdvanceSliderIn,
          binding_layoutExplanationIn, binding_layoutReactionIn, binding_layoutSimpleSliderIn,
          binding_layoutSliderRpm, scrollviewReactionIn, stepIndicator, textSkipInstructionsGuide);
    }
    // Reachable only by a break, so id names the failing top-level child; e.g. step_indicator
    // missing after ten successful lookups gives a name ending in id/step_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
