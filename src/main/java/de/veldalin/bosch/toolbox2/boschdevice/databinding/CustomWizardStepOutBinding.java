/*
 * Maps the custom_wizard_step_out layout onto typed references, combining direct child views with
 * sub-bindings for included layouts. inflate builds the tree and passes the root to bind, which
 * checks eleven IDs in a fixed order. For each included layout, bind finds the container view
 * first and then runs that layout's own bind, so the inner children are verified as well. Only
 * bind constructs the immutable holder, so every field is non-null in any instance. A missing
 * top-level ID ends in a NullPointerException that names it.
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

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomModeWizardStepIndicator;

public final class CustomWizardStepOutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bannerOpenSkip;

  @NonNull
  public final MaterialButton buttonGoToSkip;

  /**
   * Alongside the next button, this layout also carries a back button, which the step-in binding
   * does not have.
   */
  @NonNull
  public final MaterialButton buttonWizardBack;

  @NonNull
  public final MaterialButton buttonWizardNext;

  @NonNull
  public final View dividerBanner;

  /**
   * A sub-binding built from the view found under layout_advanced_slider_out; its inner children
   * are reached through its own fields.
   */
  @NonNull
  public final ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut;

  /**
   * The same PartialToolFeatureExplanationBinding type the step-in binding uses, bound here from
   * layout_explanation_out.
   */
  @NonNull
  public final PartialToolFeatureExplanationBinding layoutExplanationOut;

  @NonNull
  public final LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut;

  @NonNull
  public final ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut;

  @NonNull
  public final CustomModeWizardStepIndicator stepIndicator;

  @NonNull
  public final TextView textSkipInstructionsGuide;

  private CustomWizardStepOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bannerOpenSkip, @NonNull MaterialButton buttonGoToSkip,
      @NonNull MaterialButton buttonWizardBack, @NonNull MaterialButton buttonWizardNext,
      @NonNull View dividerBanner,
      @NonNull ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut,
      @NonNull PartialToolFeatureExplanationBinding layoutExplanationOut,
      @NonNull LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut,
      @NonNull ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut,
      @NonNull CustomModeWizardStepIndicator stepIndicator,
      @NonNull TextView textSkipInstructionsGuide) {
    this.rootView = rootView;
    this.bannerOpenSkip = bannerOpenSkip;
    this.buttonGoToSkip = buttonGoToSkip;
    this.buttonWizardBack = buttonWizardBack;
    this.buttonWizardNext = buttonWizardNext;
    this.dividerBanner = dividerBanner;
    this.layoutAdvancedSliderOut = layoutAdvancedSliderOut;
    this.layoutExplanationOut = layoutExplanationOut;
    this.layoutReactionOut = layoutReactionOut;
    this.layoutSimpleSliderOut = layoutSimpleSliderOut;
    this.stepIndicator = stepIndicator;
    this.textSkipInstructionsGuide = textSkipInstructionsGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardStepOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardStepOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root for bind instead of the parent. A given parent
    // still supplies layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.custom_wizard_step_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardStepOutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order of these lookups decides which ID is reported when several are missing: the
    // earliest in this sequence wins.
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

      id = R.id.button_wizard_back;
      MaterialButton buttonWizardBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardBack == null) {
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

      id = R.id.layout_advanced_slider_out;
      View layoutAdvancedSliderOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvancedSliderOut == null) {
        break missingId;
      }
      // The container is checked first, so if it is absent the error is reported under
      // layout_advanced_slider_out. The nested bind then checks the include's inner views, and its
      // exceptions propagate unchanged before step_indicator and the text view are looked up.
      ToolImpactControlAdjustSliderAdvancedOutBinding binding_layoutAdvancedSliderOut = ToolImpactControlAdjustSliderAdvancedOutBinding.bind(layoutAdvancedSliderOut);

      id = R.id.layout_explanation_out;
      View layoutExplanationOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanationOut == null) {
        break missingId;
      }
      PartialToolFeatureExplanationBinding binding_layoutExplanationOut = PartialToolFeatureExplanationBinding.bind(layoutExplanationOut);

      id = R.id.layout_reaction_out;
      View layoutReactionOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionOut == null) {
        break missingId;
      }
      LayoutImpactControlSelectReactionCustomOutBinding binding_layoutReactionOut = LayoutImpactControlSelectReactionCustomOutBinding.bind(layoutReactionOut);

      id = R.id.layout_simple_slider_out;
      View layoutSimpleSliderOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimpleSliderOut == null) {
        break missingId;
      }
      ToolImpactControlAdjustSliderOutBinding binding_layoutSimpleSliderOut = ToolImpactControlAdjustSliderOutBinding.bind(layoutSimpleSliderOut);

      id = R.id.step_indicator;
      // The view under step_indicator must be a CustomModeWizardStepIndicator, or the implicit
      // cast in this assignment throws ClassCastException.
      CustomModeWizardStepIndicator stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.text_skip_instructions_guide;
      TextView textSkipInstructionsGuide = ViewBindings.findChildViewById(rootView, id);
      if (textSkipInstructionsGuide == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all eleven lookups pass, and a root of any other
      // type throws ClassCastException.
      return new CustomWizardStepOutBinding((ConstraintLayout) rootView, bannerOpenSkip,
          buttonGoToSkip, buttonWizardBack, buttonWizardNext, dividerBanner,
          binding_layoutAdvancedSliderOut, binding_layoutExplanationOut, binding_layoutReactionOut,
          binding_layoutSimpleSliderOut, stepIndicator, textSkipInstructionsGuide);
    }
    // id holds the ID set just before the failing break; e.g. if only text_skip_instructions_guide
    // is missing, ten lookups pass and the name ends in id/text_skip_instructions_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
