/*
 * Binds a mode list row: a relative layout root holding a name label and three icons. bind
 * resolves the four children in a fixed order, reuses the root as layoutModeItem, and stops at the
 * first child it cannot find, throwing with that child's resource name. The inflate overloads
 * always go through bind, so any binding they return has every field non-null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ItemModeBinding implements ViewBinding {
  /**
   * Same object as layoutModeItem; getRoot and that field expose one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconAddCustomMode;

  @NonNull
  public final ImageView iconModeType;

  @NonNull
  public final AppCompatImageView iconScrewType;

  @NonNull
  public final RelativeLayout layoutModeItem;

  @NonNull
  public final TextView textModeName;

  private ItemModeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView iconAddCustomMode, @NonNull ImageView iconModeType,
      @NonNull AppCompatImageView iconScrewType, @NonNull RelativeLayout layoutModeItem,
      @NonNull TextView textModeName) {
    this.rootView = rootView;
    this.iconAddCustomMode = iconAddCustomMode;
    this.iconModeType = iconModeType;
    this.iconScrewType = iconScrewType;
    this.layoutModeItem = layoutModeItem;
    this.textModeName = textModeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params; addView below then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order add icon, mode icon, screw icon, name, so if several children are
    // missing only the first of them in that order is reported.
    missingId: {
      id = R.id.icon_add_custom_mode;
      AppCompatImageView iconAddCustomMode =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAddCustomMode == null) {
        break missingId;
      }

      id = R.id.icon_mode_type;
      ImageView iconModeType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconModeType == null) {
        break missingId;
      }

      id = R.id.icon_screw_type;
      AppCompatImageView iconScrewType =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconScrewType == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a RelativeLayout passes the three
      // icon lookups before failing here with ClassCastException.
      RelativeLayout layoutModeItem = (RelativeLayout) rootView;

      id = R.id.text_mode_name;
      TextView textModeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModeName == null) {
        break missingId;
      }

      return new ItemModeBinding((RelativeLayout) rootView, iconAddCustomMode, iconModeType,
          iconScrewType, layoutModeItem, textModeName);
    }
    // Example: if only text_mode_name is absent, id still holds R.id.text_mode_name from its last
    // assignment, and the message ends in ":id/text_mode_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
