/*
 * Binds the partial_tool_help_favorite_electronic_precision_control_view layout: an
 * ExpandableLinearLayout root with a FlippingImageButton, a description LinearLayout and a mode
 * description TextView. Both inflate overloads finish in bind. bind locates those children by ID
 * in the order arrow, description layout, text, and throws as soon as one is absent. A returned
 * binding therefore never holds a null field.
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

public final class PartialToolHelpFavoriteElectronicPrecisionControlViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, and getRoot returns it as an ExpandableLinearLayout.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  /**
   * Found under the resource ID image_button_tool_help_set_up_tone_arrow, the first ID that bind
   * checks.
   */
  @NonNull
  public final FlippingImageButton imageButtonToolHelpSetUpToneArrow;

  @NonNull
  public final LinearLayout layoutToolHelpElectronicPrecisionControlDescription;

  @NonNull
  public final TextView textToolHelpFavoriteModeDesc;

  private PartialToolHelpFavoriteElectronicPrecisionControlViewBinding(
      @NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpSetUpToneArrow,
      @NonNull LinearLayout layoutToolHelpElectronicPrecisionControlDescription,
      @NonNull TextView textToolHelpFavoriteModeDesc) {
    this.rootView = rootView;
    this.imageButtonToolHelpSetUpToneArrow = imageButtonToolHelpSetUpToneArrow;
    this.layoutToolHelpElectronicPrecisionControlDescription = layoutToolHelpElectronicPrecisionControlDescription;
    this.textToolHelpFavoriteModeDesc = textToolHelpFavoriteModeDesc;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpFavoriteElectronicPrecisionControlViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent to take layout parameters
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpFavoriteElectronicPrecisionControlViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_help_favorite_electronic_precision_control_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. In that case parent must be non-null, since addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpFavoriteElectronicPrecisionControlViewBinding bind(
      @NonNull View rootView) {
    int id;
    // Every failed lookup breaks out here with id still set to the ID just searched. The code
    // after the block therefore needs no separate record of which view was missing.
    missingId: {
      id = R.id.image_button_tool_help_set_up_tone_arrow;
      FlippingImageButton imageButtonToolHelpSetUpToneArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonToolHelpSetUpToneArrow == null) {
        break missingId;
      }

      id = R.id.layout_tool_help_electronic_precision_control_description;
      LinearLayout layoutToolHelpElectronicPrecisionControlDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpElectronicPrecisionControlDescription == null) {
        break missingId;
      }

      id = R.id.text_tool_help_favorite_mode_desc;
      TextView textToolHelpFavoriteModeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpFavoriteModeDesc == null) {
        break missingId;
      }

      // All three children were found. The root cast throws ClassCastException if the tree was not
      // built on an ExpandableLinearLayout root.
      return new PartialToolHelpFavoriteElectronicPrecisionControlViewBinding(
          (ExpandableLinearLayout) rootView, imageButtonToolHelpSetUpToneArrow,
          layoutToolHelpElectronicPrecisionControlDescription, textToolHelpFavoriteModeDesc);
    }
    // For a tree that lacks only the text, the message ends with the resource name for
    // text_tool_help_favorite_mode_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
