/*
 * Binds a spec row: a constraint layout root with a help icon, a title and a value text. bind
 * finds the three children in order and throws naming the first missing id. Unlike the other
 * bindings alongside it, the root gets no named field of its own and is reachable only through
 * getRoot.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ItemToolSpecBinding implements ViewBinding {
  /**
   * The only reference to the root; there is no public field for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageToolSpecHelp;

  @NonNull
  public final TextView textToolSpecTitle;

  @NonNull
  public final TextView textToolSpecValue;

  private ItemToolSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageToolSpecHelp, @NonNull TextView textToolSpecTitle,
      @NonNull TextView textToolSpecValue) {
    this.rootView = rootView;
    this.imageToolSpecHelp = imageToolSpecHelp;
    this.textToolSpecTitle = textToolSpecTitle;
    this.textToolSpecValue = textToolSpecValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolSpecBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order help icon, title, value, so a missing help icon is reported
    // even if the texts are also missing.
    missingId: {
      id = R.id.image_tool_spec_help;
      AppCompatImageView imageToolSpecHelp =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageToolSpecHelp == null) {
        break missingId;
      }

      id = R.id.text_tool_spec_title;
      TextView textToolSpecTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolSpecTitle == null) {
        break missingId;
      }

      id = R.id.text_tool_spec_value;
      TextView textToolSpecValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolSpecValue == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new ItemToolSpecBinding((ConstraintLayout) rootView, imageToolSpecHelp,
          textToolSpecTitle, textToolSpecValue);
    }
    // getResourceName gives the package:type/entry form; for example, a missing value text gives a
    // message ending in ":id/text_tool_spec_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
