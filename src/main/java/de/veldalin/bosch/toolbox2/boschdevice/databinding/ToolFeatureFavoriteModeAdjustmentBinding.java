/*
 * Gives typed access to the favorite-mode adjustment panel, an ExpandableLinearLayout root with
 * buttons, a switch, a header, a help image, containers and three nested sections. inflate builds
 * R.layout.tool_feature_favorite_mode_adjustment, optionally attaches it, and passes it to bind.
 * bind looks up each child by id in a fixed order and hands the three nested sections to their own
 * Partial bindings. It then builds this binding from the results. The first id not found, in that
 * order, aborts with a NullPointerException naming it, so no partly filled binding is returned.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolFeatureFavoriteModeAdjustmentBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancelFavoriteModeChanges;

  @NonNull
  public final MaterialButton buttonSaveFavoriteModeChanges;

  /**
   * A FlippingImageButton rather than a plain button; the layout must declare that exact class for
   * the cast in bind to succeed.
   */
  @NonNull
  public final FlippingImageButton buttonToolFeatureFavoriteModeExpanding;

  /**
   * A nested binding, not a view: its own bind has already resolved the children of the
   * adaptive-speed section.
   */
  @NonNull
  public final PartialToolFeatureFavoriteModeAdaptiveSpeedBinding favoriteModeAdaptiveSpeedLayout;

  @NonNull
  public final RelativeLayout favoriteModeAdjustmentExpandableContent;

  /**
   * Bound with the Precision binding class even though its id is favorite_mode_drilling_layout;
   * the view found under that id must match what that class expects.
   */
  @NonNull
  public final PartialToolFeatureFavoriteModePrecisionBinding favoriteModeDrillingLayout;

  @NonNull
  public final PartialToolFeatureFavoriteModeKickBackBinding favoriteModeKickBackLayout;

  @NonNull
  public final AppCompatImageView imageFeatureFavoriteModeHelp;

  @NonNull
  public final LinearLayout layoutFavoriteModeEditOptions;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFavoriteModeAdjustment;

  @NonNull
  public final CustomSwitch switchToolFeatureFavoriteModeEdit;

  @NonNull
  public final TextView textToolFeatureFavoriteModeHeader;

  private ToolFeatureFavoriteModeAdjustmentBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull MaterialButton buttonCancelFavoriteModeChanges,
      @NonNull MaterialButton buttonSaveFavoriteModeChanges,
      @NonNull FlippingImageButton buttonToolFeatureFavoriteModeExpanding,
      @NonNull PartialToolFeatureFavoriteModeAdaptiveSpeedBinding favoriteModeAdaptiveSpeedLayout,
      @NonNull RelativeLayout favoriteModeAdjustmentExpandableContent,
      @NonNull PartialToolFeatureFavoriteModePrecisionBinding favoriteModeDrillingLayout,
      @NonNull PartialToolFeatureFavoriteModeKickBackBinding favoriteModeKickBackLayout,
      @NonNull AppCompatImageView imageFeatureFavoriteModeHelp,
      @NonNull LinearLayout layoutFavoriteModeEditOptions,
      @NonNull ExpandableLinearLayout layoutToolFavoriteModeAdjustment,
      @NonNull CustomSwitch switchToolFeatureFavoriteModeEdit,
      @NonNull TextView textToolFeatureFavoriteModeHeader) {
    this.rootView = rootView;
    this.buttonCancelFavoriteModeChanges = buttonCancelFavoriteModeChanges;
    this.buttonSaveFavoriteModeChanges = buttonSaveFavoriteModeChanges;
    this.buttonToolFeatureFavoriteModeExpanding = buttonToolFeatureFavoriteModeExpanding;
    this.favoriteModeAdaptiveSpeedLayout = favoriteModeAdaptiveSpeedLayout;
    this.favoriteModeAdjustmentExpandableContent = favoriteModeAdjustmentExpandableContent;
    this.favoriteModeDrillingLayout = favoriteModeDrillingLayout;
    this.favoriteModeKickBackLayout = favoriteModeKickBackLayout;
    this.imageFeatureFavoriteModeHelp = imageFeatureFavoriteModeHelp;
    this.layoutFavoriteModeEditOptions = layoutFavoriteModeEditOptions;
    this.layoutToolFavoriteModeAdjustment = layoutToolFavoriteModeAdjustment;
    this.switchToolFeatureFavoriteModeEdit = switchToolFeatureFavoriteModeEdit;
    this.textToolFeatureFavoriteModeHeader = textToolFeatureFavoriteModeHeader;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureFavoriteModeAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureFavoriteModeAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this point; addView below does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_feature_favorite_mode_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureFavoriteModeAdjustmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Each lookup assigns id first, so the exception after the block names exactly the view that
    // was missing.
    missingId: {
      id = R.id.button_cancel_favorite_mode_changes;
      MaterialButton buttonCancelFavoriteModeChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelFavoriteModeChanges == null) {
        break missingId;
      }

      id = R.id.button_save_favorite_mode_changes;
      MaterialButton buttonSaveFavoriteModeChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFavoriteModeChanges == null) {
        break missingId;
      }

      id = R.id.button_tool_feature_favorite_mode_expanding;
      FlippingImageButton buttonToolFeatureFavoriteModeExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureFavoriteModeExpanding == null) {
        break missingId;
      }

      id = R.id.favorite_mode_adaptive_speed_layout;
      // Fetched as a plain View because only its subtree is used, through the nested binding
      // created next.
      View favoriteModeAdaptiveSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteModeAdaptiveSpeedLayout == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind; any failure there comes from that class, not from
      // the missing-id path here.
      PartialToolFeatureFavoriteModeAdaptiveSpeedBinding binding_favoriteModeAdaptiveSpeedLayout = PartialToolFeatureFavoriteModeAdaptiveSpeedBinding.bind(favoriteModeAdaptiveSpeedLayout);

      id = R.id.favorite_mode_adjustment_expandable_content;
      RelativeLayout favoriteModeAdjustmentExpandableContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (favoriteModeAdjustmentExpandableContent == null) {
        break missingId;
      }

      id = R.id.favorite_mode_drilling_layout;
      View favoriteModeDrillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteModeDrillingLayout == null) {
        break missingId;
      }
      // The drilling-layout view is bound with the precision binding; this class makes no check of
      // its own beyond the null test above.
      PartialToolFeatureFavoriteModePrecisionBinding binding_favoriteModeDrillingLayout = PartialToolFeatureFavoriteModePrecisionBinding.bind(favoriteModeDrillingLayout);

      id = R.id.favorite_mode_kick_back_layout;
      View favoriteModeKickBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteModeKickBackLayout == null) {
        break missingId;
      }
      // Third and last nested section, bound the same way as the two before it.
      PartialToolFeatureFavoriteModeKickBackBinding binding_favoriteModeKickBackLayout = PartialToolFeatureFavoriteModeKickBackBinding.bind(favoriteModeKickBackLayout);

      id = R.id.image_feature_favorite_mode_help;
      AppCompatImageView imageFeatureFavoriteModeHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureFavoriteModeHelp == null) {
        break missingId;
      }

      id = R.id.layout_favorite_mode_edit_options;
      LinearLayout layoutFavoriteModeEditOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteModeEditOptions == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup, so it cannot be missing; a root of
      // another type throws ClassCastException here.
      ExpandableLinearLayout layoutToolFavoriteModeAdjustment = (ExpandableLinearLayout) rootView;

      id = R.id.switch_tool_feature_favorite_mode_edit;
      CustomSwitch switchToolFeatureFavoriteModeEdit = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchToolFeatureFavoriteModeEdit == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_favorite_mode_header;
      TextView textToolFeatureFavoriteModeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureFavoriteModeHeader == null) {
        break missingId;
      }

      return new ToolFeatureFavoriteModeAdjustmentBinding((ExpandableLinearLayout) rootView,
          buttonCancelFavoriteModeChanges, buttonSaveFavoriteModeChanges,
          buttonToolFeatureFavoriteModeExpanding, binding_favoriteModeAdaptiveSpeedLayout,
          favoriteModeAdjustmentExpandableContent, binding_favoriteModeDrillingLayout,
          binding_favoriteModeKickBackLayout, imageFeatureFavoriteModeHelp,
          layoutFavoriteModeEditOptions, layoutToolFavoriteModeAdjustment,
          switchToolFeatureFavoriteModeEdit, textToolFeatureFavoriteModeHeader);
    }
    // If, for example, switch_tool_feature_favorite_mode_edit were absent, every earlier lookup
    // would have succeeded, id would hold that switch's id, and the message would end in
    // id/switch_tool_feature_favorite_mode_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
