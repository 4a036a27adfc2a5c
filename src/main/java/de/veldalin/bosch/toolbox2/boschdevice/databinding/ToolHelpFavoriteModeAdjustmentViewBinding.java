/*
 * Binds the views of the tool_help_favorite_mode_adjustment_view layout to typed, public final
 * fields, so callers need no view lookups of their own. Either inflate overload creates the layout
 * and hands its root to bind, or a caller with an already inflated root calls bind directly. bind
 * looks up eight child views by id in a fixed order, casts each to its declared type and passes
 * them to the private constructor, with the root cast to ExpandableLinearLayout. If any lookup
 * returns null, no instance is made and an exception names the missing id, so a returned binding
 * never holds a null field.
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
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpFavoriteModeAdjustmentViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpSetUpToneArrow;

  @NonNull
  public final LinearLayout layoutToolHelpChiselingDescription;

  @NonNull
  public final LinearLayout layoutToolHelpHammerDrillingDescription;

  @NonNull
  public final TextView textToolHelpChiselingSection;

  @NonNull
  public final TextView textToolHelpFavoriteModeDesc;

  @NonNull
  public final TextView textToolHelpHammerDrillingSection;

  @NonNull
  public final View toolHelpDivider1;

  @NonNull
  public final View toolHelpDivider2;

  /**
   * Only stores the views that bind has already found and checked; it does no lookups or checks of
   * its own.
   */
  private ToolHelpFavoriteModeAdjustmentViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpSetUpToneArrow,
      @NonNull LinearLayout layoutToolHelpChiselingDescription,
      @NonNull LinearLayout layoutToolHelpHammerDrillingDescription,
      @NonNull TextView textToolHelpChiselingSection,
      @NonNull TextView textToolHelpFavoriteModeDesc,
      @NonNull TextView textToolHelpHammerDrillingSection, @NonNull View toolHelpDivider1,
      @NonNull View toolHelpDivider2) {
    this.rootView = rootView;
    this.imageButtonToolHelpSetUpToneArrow = imageButtonToolHelpSetUpToneArrow;
    this.layoutToolHelpChiselingDescription = layoutToolHelpChiselingDescription;
    this.layoutToolHelpHammerDrillingDescription = layoutToolHelpHammerDrillingDescription;
    this.textToolHelpChiselingSection = textToolHelpChiselingSection;
    this.textToolHelpFavoriteModeDesc = textToolHelpFavoriteModeDesc;
    this.textToolHelpHammerDrillingSection = textToolHelpHammerDrillingSection;
    this.toolHelpDivider1 = toolHelpDivider1;
    this.toolHelpDivider2 = toolHelpDivider2;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpFavoriteModeAdjustmentViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Each step assigns id before the lookup, so after a break id still holds the id of the view
    // that was not found. A view that exists but has another type fails at its cast with
    // ClassCastException and never reaches the null check.
    missingId: {
      id = R.id.image_button_tool_help_set_up_tone_arrow;
      FlippingImageButton imageButtonToolHelpSetUpToneArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonToolHelpSetUpToneArrow == null) {
        break missingId;
      }

      id = R.id.layout_tool_help_chiseling_description;
      LinearLayout layoutToolHelpChiselingDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpChiselingDescription == null) {
        break missingId;
      }

      id = R.id.layout_tool_help_hammer_drilling_description;
      LinearLayout layoutToolHelpHammerDrillingDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpHammerDrillingDescription == null) {
        break missingId;
      }

      id = R.id.text_tool_help_chiseling_section;
      TextView textToolHelpChiselingSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpChiselingSection == null) {
        break missingId;
      }

      id = R.id.text_tool_help_favorite_mode_desc;
      TextView textToolHelpFavoriteModeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpFavoriteModeDesc == null) {
        break missingId;
      }

      id = R.id.text_tool_help_hammer_drilling_section;
      TextView textToolHelpHammerDrillingSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpHammerDrillingSection == null) {
        break missingId;
      }

      id = R.id.tool_help_divider_1;
      View toolHelpDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (toolHelpDivider1 == null) {
        break missingId;
      }

      id = R.id.tool_help_divider_2;
      View toolHelpDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (toolHelpDivider2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not an ExpandableLinearLayout.
      return new ToolHelpFavoriteModeAdjustmentViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpSetUpToneArrow, layoutToolHelpChiselingDescription,
          layoutToolHelpHammerDrillingDescription, textToolHelpChiselingSection,
          textToolHelpFavoriteModeDesc, textToolHelpHammerDrillingSection, toolHelpDivider1,
          toolHelpDivider2);
    }
    // Turns the numeric id into its full resource name for the message; for example, if only
    // tool_help_divider_2 is absent, the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpFavoriteModeAdjustmentViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpFavoriteModeAdjustmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with attachToRoot true returns the parent
    // rather than the layout root that bind needs. The parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.tool_help_favorite_mode_adjustment_view, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
