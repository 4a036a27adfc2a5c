/*
 * Binds the floodlight_row_item_device layout, a CardView whose inner content is bound by
 * FloodlightRowItemDeviceContentBinding. inflate produces the tree and bind wraps it. The card is
 * taken from the root, the included content root is found by id, and the nested bind is called on
 * it. A caller thus gets the card and all inner row views from one object, or a
 * NullPointerException naming the first required view that is missing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightRowItemDeviceBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemCard;

  /**
   * Nested binding for the included content. Its fields reach the widgets inside the card.
   */
  @NonNull
  public final FloodlightRowItemDeviceContentBinding floodlightRowItemContentRoot;

  private FloodlightRowItemDeviceBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemCard,
      @NonNull FloodlightRowItemDeviceContentBinding floodlightRowItemContentRoot) {
    this.rootView = rootView;
    this.floodlightRowItemCard = floodlightRowItemCard;
    this.floodlightRowItemContentRoot = floodlightRowItemContentRoot;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached. With attachToParent
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.floodlight_row_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the layout root, so a cast replaces the lookup. A non-CardView root throws
      // ClassCastException.
      CardView floodlightRowItemCard = (CardView) rootView;

      id = R.id.floodlight_row_item_content_root;
      View floodlightRowItemContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentRoot == null) {
        break missingId;
      }
      // The nested bind applies its own required-view checks and may throw with an id from the
      // content layout rather than floodlight_row_item_content_root.
      FloodlightRowItemDeviceContentBinding binding_floodlightRowItemContentRoot = FloodlightRowItemDeviceContentBinding.bind(floodlightRowItemContentRoot);

      return new FloodlightRowItemDeviceBinding((CardView) rootView, floodlightRowItemCard,
          binding_floodlightRowItemContentRoot);
    }
    // Reached only when the included content root is absent, so the message names
    // floodlight_row_item_content_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
