/*
 * Gives typed access to the custom_wizard_skip_steps screen: a guide banner, buttons for adding a
 * photo, opening the guide and saving, a divider, a save area and nine included sub-layouts. The
 * sub-layouts are four in/out pairs of sliders, reactions and explanations plus an RPM slider.
 * bind resolves every view by ID in a fixed order. For an included sub-layout it finds the include
 * root and hands it to that sub-layout's own bind, so the result is a tree of bindings. Any absent
 * view ends the process with a NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class CustomWizardSkipStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bannerOpenGuide;

  @NonNull
  public final MaterialButton buttonAddPhoto;

  @NonNull
  public final MaterialButton buttonOpenGuide;

  @NonNull
  public final MaterialButton buttonSaveMode;

  @NonNull
  public final View dividerBanner;

  /**
   * Fields typed as other binding classes wrap included layouts; the views inside them are reached
   * through these nested bindings, not directly from this class.
   */
  @NonNull
  public final ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn;

  @NonNull
  public final ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut;

  /**
   * The explanation "in" and "out" fields share one binding class, so both are bound by the same
   * bind method and a change to that layout affects both positions.
   */
  @NonNull
  public final PartialToolFeatureExplanationBinding layoutExplanationIn;

  @NonNull
  public final PartialToolFeatureExplanationBinding layoutExplanationOut;

  @NonNull
  public final LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn;

  @NonNull
  public final LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut;

  @NonNull
  public final ConstraintLayout layoutSave;

  @NonNull
  public final ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn;

  @NonNull
  public final ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut;

  @NonNull
  public final ToolImpactControlSliderBinding layoutSliderRpm;

  @NonNull
  public final TextView textStepByStepGuide;

  private CustomWizardSkipStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bannerOpenGuide, @NonNull MaterialButton buttonAddPhoto,
      @NonNull MaterialButton buttonOpenGuide, @NonNull MaterialButton buttonSaveMode,
      @NonNull View dividerBanner,
      @NonNull ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn,
      @NonNull ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut,
      @NonNull PartialToolFeatureExplanationBinding layoutExplanationIn,
      @NonNull PartialToolFeatureExplanationBinding layoutExplanationOut,
      @NonNull LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn,
      @NonNull LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut,
      @NonNull ConstraintLayout layoutSave,
      @NonNull ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn,
      @NonNull ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut,
      @NonNull ToolImpactControlSliderBinding layoutSliderRpm,
      @NonNull TextView textStepByStepGuide) {
    this.rootView = rootView;
    this.bannerOpenGuide = bannerOpenGuide;
    this.buttonAddPhoto = buttonAddPhoto;
    this.buttonOpenGuide = buttonOpenGuide;
    this.buttonSaveMode = buttonSaveMode;
    this.dividerBanner = dividerBanner;
    this.layoutAdvanceSliderIn = layoutAdvanceSliderIn;
    this.layoutAdvancedSliderOut = layoutAdvancedSliderOut;
    this.layoutExplanationIn = layoutExplanationIn;
    this.layoutExplanationOut = layoutExplanationOut;
    this.layoutReactionIn = layoutReactionIn;
    this.layoutReactionOut = layoutReactionOut;
    this.layoutSave = layoutSave;
    this.layoutSimpleSliderIn = layoutSimpleSliderIn;
    this.layoutSimpleSliderOut = layoutSimpleSliderOut;
    this.layoutSliderRpm = layoutSliderRpm;
    this.textStepByStepGuide = textStepByStepGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardSkipStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardSkipStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.custom_wizard_skip_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardSkipStepsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception after the labeled block reports the
    // correct resource name.
    int id;
    missingId: {
      id = R.id.banner_open_guide;
      RelativeLayout bannerOpenGuide = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerOpenGuide == null) {
        break missingId;
      }

      id = R.id.button_add_photo;
      MaterialButton buttonAddPhoto = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.button_open_guide;
      MaterialButton buttonOpenGuide = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenGuide == null) {
        break missingId;
      }

      id = R.id.button_save_mode;
      MaterialButton buttonSaveMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveMode == null) {
        break missingId;
      }

      id = R.id.divider_banner;
      // The divider is kept as a plain View, so any view type under divider_banner is accepted.
      View dividerBanner = ViewBindings.findChildViewById(rootView, id);
      if (dividerBanner == null) {
        break missingId;
      }

      id = R.id.layout_advance_slider_in;
      // For included layouts the lookup yields the include's root view, which is checked for null
      // before it is passed to the nested bind.
      View layoutAdvanceSliderIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvanceSliderIn == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes out of this method unchanged, since nothing
      // here catches it.
      ToolImpactControlAdjustSliderAdvancedBinding binding_layoutAdvanceSliderIn = ToolImpactControlAdjustSliderAdvancedBinding.bind(layoutAdvanceSliderIn);

      id = R.id.layout_advanced_slider_out;
      View layoutAdvancedSliderOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvancedSliderOut == null) {
        break missingId;
      }
      ToolImpactControlAdjustSliderAdvancedOutBinding binding_layoutAdvancedSliderOut = ToolImpactControlAdjustSliderAdvancedOutBinding.bind(layoutAdvancedSliderOut);

      id = R.id.layout_explanation_in;
      View layoutExplanationIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanationIn == null) {
        break missingId;
      }
      PartialToolFeatureExplanationBinding binding_layoutExplanationIn = PartialToolFeatureExplanationBinding.bind(layoutExplanationIn);

      id = R.id.layout_explanation_out;
      View layoutExplanationOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanationOut == null) {
        break missingId;
      }
      PartialToolFeatureExplanationBinding binding_layoutExplanationOut = PartialToolFeatureExplanationBinding.bind(layoutExplanationOut);

      id = R.id.layout_reaction_in;
      View layoutReactionIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionIn == null) {
        break missingId;
      }
      LayoutImpactControlSelectReactionCustomInBinding binding_layoutReactionIn = LayoutImpactControlSelectReactionCustomInBinding.bind(layoutReactionIn);

      id = R.id.layout_reaction_out;
      View layoutReactionOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionOut == null) {
        break missingId;
      }
      LayoutImpactControlSelectReactionCustomOutBinding binding_layoutReactionOut = LayoutImpactControlSelectReactionCustomOutBinding.bind(layoutReactionOut);

      id = R.id.layout_save;
      // layout_save is cast straight to ConstraintLayout and exposed as that view, not wrapped in
      // a nested binding.
      ConstraintLayout layoutSave = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.layout_simple_slider_in;
      View layoutSimpleSliderIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimpleSliderIn == null) {
        break missingId;
      }
      ToolImpactControlAdjustSliderBinding binding_layoutSimpleSliderIn = ToolImpactControlAdjustSliderBinding.bind(layoutSimpleSliderIn);

      id = R.id.layout_simple_slider_out;
      View layoutSimpleSliderOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimpleSliderOut == null) {
        break missingId;
      }
      ToolImpactControlAdjustSliderOutBinding binding_layoutSimpleSliderOut = ToolImpactControlAdjustSliderOutBinding.bind(layoutSimpleSliderOut);

      id = R.id.layout_slider_rpm;
      View layoutSliderRpm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSliderRpm == null) {
        break missingId;
      }
      // The RPM slider has no in/out counterpart; it is the last included layout bound before the
      // final text view.
      ToolImpactControlSliderBinding binding_layoutSliderRpm = ToolImpactControlSliderBinding.bind(layoutSliderRpm);

      id = R.id.text_step_by_step_guide;
      TextView textStepByStepGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textStepByStepGuide == null) {
        break missingId;
      }

      // Reached only once all sixteen lookups and nine nested binds have succeeded; the
      // constructor receives the nested bindings, not the raw include views.
      return new CustomWizardSkipStepsBinding((ConstraintLayout) rootView, bannerOpenGuide,
          buttonAddPhoto, buttonOpenGuide, buttonSaveMode, dividerBanner,
          binding_layoutAdvanceSliderIn, binding_layoutAdvancedSliderOut,
          binding_layoutExplanationIn, binding_layoutExplanationOut, binding_layoutReactionIn,
          binding_layoutReactionOut, layoutSave, binding_layoutSimpleSliderIn,
          binding_layoutSimpleSliderOut, binding_layoutSliderRpm, textStepByStepGuide);
    }
    // Because id was last set before the failing lookup, the message names that view's resource.
    // For example, it names layout_reaction_out when that include is absent and all earlier ones
    // exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
