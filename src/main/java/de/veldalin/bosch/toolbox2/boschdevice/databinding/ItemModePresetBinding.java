/*
 * Binds a preset row: a relative layout root with an active indicator image, an edit image and the
 * preset name. bind finds the three children in order and treats the root as
 * toolFeaturePresetContent. It throws naming the first child it cannot find, so callers get either
 * a complete binding or an exception, never a partly filled one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ItemModePresetBinding implements ViewBinding {
  /**
   * toolFeaturePresetContent holds this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagePresetActive;

  @NonNull
  public final ImageView imagePresetEdit;

  @NonNull
  public final TextView textPresetName;

  @NonNull
  public final RelativeLayout toolFeaturePresetContent;

  private ItemModePresetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagePresetActive, @NonNull ImageView imagePresetEdit,
      @NonNull TextView textPresetName, @NonNull RelativeLayout toolFeaturePresetContent) {
    this.rootView = rootView;
    this.imagePresetActive = imagePresetActive;
    this.imagePresetEdit = imagePresetEdit;
    this.textPresetName = textPresetName;
    this.toolFeaturePresetContent = toolFeaturePresetContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModePresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from the layout file are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mode_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModePresetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.image_preset_active;
      ImageView imagePresetActive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePresetActive == null) {
        break missingId;
      }

      id = R.id.image_preset_edit;
      ImageView imagePresetEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePresetEdit == null) {
        break missingId;
      }

      id = R.id.text_preset_name;
      TextView textPresetName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPresetName == null) {
        break missingId;
      }

      // The cast comes after all three lookups, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      RelativeLayout toolFeaturePresetContent = (RelativeLayout) rootView;

      return new ItemModePresetBinding((RelativeLayout) rootView, imagePresetActive, imagePresetEdit,
          textPresetName, toolFeaturePresetContent);
    }
    // Example: with image_preset_edit missing, the name lookup never runs and the message ends in
    // ":id/image_preset_edit", even if the name is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
