/*
 * Gives typed access to the views of the favorite-mode adjustment layout, whose root is an
 * ExpandableLinearLayout, and to bindings for three nested partial layouts. Callers either
 * inflate, which creates the view tree and hands it to bind, or call bind on an existing tree.
 * bind looks up each required child by resource id in a fixed order and builds the object only
 * when every lookup succeeds; otherwise it throws, naming the first id it did not find. Every
 * reference is final and set once in the private constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolFeatureFavoriteModeAdjustmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same view here and as layoutToolFavoriteModeAdjustment,
   * so both fields name one object.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancelFavoriteModeChanges;

  @NonNull
  public final MaterialButton buttonSaveFavoriteModeChanges;

  @NonNull
  public final FlippingImageButton buttonToolFeatureFavoriteModeExpanding;

  @NonNull
  public final RelativeLayout favoriteModeAdjustmentExpandableContent;

  @NonNull
  public final AppCompatImageView imageFeatureFavoriteModeHelp;

  @NonNull
  public final LinearLayout layoutFavoriteModeEditOptions;

  /**
   * Not looked up by id: bind casts the root view itself, so this is always identical to rootView.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFavoriteModeAdjustment;

  @NonNull
  public final CustomSwitch switchToolFeatureFavoriteModeEdit;

  @NonNull
  public final TextView textToolFeatureFavoriteModeHeader;

  /**
   * This and the next two fields are bindings for nested layouts, created by passing each included
   * view to that binding class's own bind.
   */
  @NonNull
  public final PartialToolFeatureFavoriteModeAdaptiveSpeedBinding toolFeatureFavoriteModeAdaptiveSpeedContent;

  @NonNull
  public final PartialToolFeatureFavoriteModeKickBackBinding toolFeatureFavoriteModeKickBackContent;

  @NonNull
  public final PartialToolFeatureFavoriteModePrecisionBinding toolFeatureFavoriteModePrecisionContent;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for every
   * parameter after its lookups succeed.
   */
  private PartialToolFeatureFavoriteModeAdjustmentBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull MaterialButton buttonCancelFavoriteModeChanges,
      @NonNull MaterialButton buttonSaveFavoriteModeChanges,
      @NonNull FlippingImageButton buttonToolFeatureFavoriteModeExpanding,
      @NonNull RelativeLayout favoriteModeAdjustmentExpandableContent,
      @NonNull AppCompatImageView imageFeatureFavoriteModeHelp,
      @NonNull LinearLayout layoutFavoriteModeEditOptions,
      @NonNull ExpandableLinearLayout layoutToolFavoriteModeAdjustment,
      @NonNull CustomSwitch switchToolFeatureFavoriteModeEdit,
      @NonNull TextView textToolFeatureFavoriteModeHeader,
      @NonNull PartialToolFeatureFavoriteModeAdaptiveSpeedBinding toolFeatureFavoriteModeAdaptiveSpeedContent,
      @NonNull PartialToolFeatureFavoriteModeKickBackBinding toolFeatureFavoriteModeKickBackContent,
      @NonNull PartialToolFeatureFavoriteModePrecisionBinding toolFeatureFavoriteModePrecisionContent) {
    this.rootView = rootView;
    this.buttonCancelFavoriteModeChanges = buttonCancelFavoriteModeChanges;
    this.buttonSaveFavoriteModeChanges = buttonSaveFavoriteModeChanges;
    this.buttonToolFeatureFavoriteModeExpanding = buttonToolFeatureFavoriteModeExpanding;
    this.favoriteModeAdjustmentExpandableContent = favoriteModeAdjustmentExpandableContent;
    this.imageFeatureFavoriteModeHelp = imageFeatureFavoriteModeHelp;
    this.layoutFavoriteModeEditOptions = layoutFavoriteModeEditOptions;
    this.layoutToolFavoriteModeAdjustment = layoutToolFavoriteModeAdjustment;
    this.switchToolFeatureFavoriteModeEdit = switchToolFeatureFavoriteModeEdit;
    this.textToolFeatureFavoriteModeHeader = textToolFeatureFavoriteModeHeader;
    this.toolFeatureFavoriteModeAdaptiveSpeedContent = toolFeatureFavoriteModeAdaptiveSpeedContent;
    this.toolFeatureFavoriteModeKickBackContent = toolFeatureFavoriteModeKickBackContent;
    this.toolFeatureFavoriteModePrecisionContent = toolFeatureFavoriteModePrecisionContent;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolFeatureFavoriteModeAdjustmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolFeatureFavoriteModeAdjustmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and added by hand below. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would receive
    // the parent.
    View root = inflater.inflate(R.layout.partial_tool_feature_favorite_mode_adjustment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolFeatureFavoriteModeAdjustmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, for the message below.
    int id;
    // Each lookup stores its id first and breaks out of this block on null, skipping all later
    // lookups and the constructor. For example, if button_cancel_favorite_mode_changes is present
    // but button_save_favorite_mode_changes is not, id holds the save button's id when control
    // reaches the throw.
    missingId: {
      id = R.id.button_cancel_favorite_mode_changes;
      MaterialButton buttonCancelFavoriteModeChanges = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelFavoriteModeChanges == null) {
        break missingId;
      }

      id = R.id.button_save_favorite_mode_changes;
      MaterialButton buttonSaveFavoriteModeChanges = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFavoriteModeChanges == null) {
        break missingId;
      }

      id = R.id.button_tool_feature_favorite_mode_expanding;
      FlippingImageButton buttonToolFeatureFavoriteModeExpanding = ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureFavoriteModeExpanding == null) {
        break missingId;
      }

      id = R.id.favorite_mode_adjustment_expandable_content;
      RelativeLayout favoriteModeAdjustmentExpandableContent = ViewBindings.findChildViewById(rootView, id);
      if (favoriteModeAdjustmentExpandableContent == null) {
        break missingId;
      }

      id = R.id.image_feature_favorite_mode_help;
      AppCompatImageView imageFeatureFavoriteModeHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureFavoriteModeHelp == null) {
        break missingId;
      }

      id = R.id.layout_favorite_mode_edit_options;
      LinearLayout layoutFavoriteModeEditOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteModeEditOptions == null) {
        break missingId;
      }

      // The root needs no lookup and is cast directly, so a root of any other type fails here with
      // ClassCastException rather than with the missing-view exception.
      ExpandableLinearLayout layoutToolFavoriteModeAdjustment = (ExpandableLinearLayout) rootView;

      id = R.id.switch_tool_feature_favorite_mode_edit;
      CustomSwitch switchToolFeatureFavoriteModeEdit = ViewBindings.findChildViewById(rootView, id);
      if (switchToolFeatureFavoriteModeEdit == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_favorite_mode_header;
      TextView textToolFeatureFavoriteModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureFavoriteModeHeader == null) {
        break missingId;
      }

      id = R.id.tool_feature_favorite_mode_adaptive_speed_content;
      // Included layouts are found as plain Views and then wrapped by their own binding class. The
      // null check here covers only the included view, not its contents.
      View toolFeatureFavoriteModeAdaptiveSpeedContent = ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureFavoriteModeAdaptiveSpeedContent == null) {
        break missingId;
      }
      PartialToolFeatureFavoriteModeAdaptiveSpeedBinding binding_toolFeatureFavoriteModeAdaptiveSpeedContent = PartialToolFeatureFavoriteModeAdaptiveSpeedBinding.bind(toolFeatureFavoriteModeAdaptiveSpeedContent);

      id = R.id.tool_feature_favorite_mode_kick_back_content;
      View toolFeatureFavoriteModeKickBackContent = ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureFavoriteModeKickBackContent == null) {
        break missingId;
      }
      PartialToolFeatureFavoriteModeKickBackBinding binding_toolFeatureFavoriteModeKickBackContent = PartialToolFeatureFavoriteModeKickBackBinding.bind(toolFeatureFavoriteModeKickBackContent);

      id = R.id.tool_feature_favorite_mode_precision_content;
      View toolFeatureFavoriteModePrecisionContent = ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureFavoriteModePrecisionContent == null) {
        break missingId;
      }
      PartialToolFeatureFavoriteModePrecisionBinding binding_toolFeatureFavoriteModePrecisionContent = PartialToolFeatureFavoriteModePrecisionBinding.bind(toolFeatureFavoriteModePrecisionContent);

      // Reached only when every lookup above found its view.
      return new PartialToolFeatureFavoriteModeAdjustmentBinding((ExpandableLinearLayout) rootView,
          buttonCancelFavoriteModeChanges, buttonSaveFavoriteModeChanges,
          buttonToolFeatureFavoriteModeExpanding, favoriteModeAdjustmentExpandableContent,
          imageFeatureFavoriteModeHelp, layoutFavoriteModeEditOptions,
          layoutToolFavoriteModeAdjustment, switchToolFeatureFavoriteModeEdit,
          textToolFeatureFavoriteModeHeader, binding_toolFeatureFavoriteModeAdaptiveSpeedContent,
          binding_toolFeatureFavoriteModeKickBackContent,
          binding_toolFeatureFavoriteModePrecisionContent);
    }
    // Converts the numeric id into its resource name, so the message identifies the missing view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
