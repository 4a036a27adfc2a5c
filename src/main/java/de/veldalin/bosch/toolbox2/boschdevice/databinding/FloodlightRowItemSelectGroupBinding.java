/*
 * Wraps a card layout holding a radio button and an editable title, so callers reach those views
 * through typed fields instead of id lookups. Both inflate overloads end in bind, which checks
 * that each required child exists and fails fast with the missing view's resource name. Once
 * constructed, every field is non-null and refers to a view inside the same tree.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightRowItemSelectGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object as floodlightRowItemSelectGroupCard, so both
   * fields always refer to one view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemSelectGroupCard;

  @NonNull
  public final RadioButton floodlightRowItemSelectGroupContentRadio;

  @NonNull
  public final EditText floodlightRowItemSelectGroupContentTitle;

  private FloodlightRowItemSelectGroupBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemSelectGroupCard,
      @NonNull RadioButton floodlightRowItemSelectGroupContentRadio,
      @NonNull EditText floodlightRowItemSelectGroupContentTitle) {
    this.rootView = rootView;
    this.floodlightRowItemSelectGroupCard = floodlightRowItemSelectGroupCard;
    this.floodlightRowItemSelectGroupContentRadio = floodlightRowItemSelectGroupContentRadio;
    this.floodlightRowItemSelectGroupContentTitle = floodlightRowItemSelectGroupContentTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the root's layout
    // attributes from the layout file are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so breaking out of this block leaves id naming
    // the first required view that was not found.
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view error.
      CardView floodlightRowItemSelectGroupCard = (CardView) rootView;

      id = R.id.floodlight_row_item_select_group_content_radio;
      RadioButton floodlightRowItemSelectGroupContentRadio =
          (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectGroupContentRadio == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_select_group_content_title;
      EditText floodlightRowItemSelectGroupContentTitle =
          (EditText) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectGroupContentTitle == null) {
        break missingId;
      }

      return new FloodlightRowItemSelectGroupBinding((CardView) rootView,
          floodlightRowItemSelectGroupCard, floodlightRowItemSelectGroupContentRadio,
          floodlightRowItemSelectGroupContentTitle);
    }
    // getResourceName returns the package:type/entry form; for example, a missing title gives a
    // message ending in ":id/floodlight_row_item_select_group_content_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
