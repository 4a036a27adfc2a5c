/*
 * Binds the floodlight_grouped_row_item_device layout, a CardView whose content comes from the row
 * layout bound by ToolRowItemDeviceContentBinding. bind casts the root to the card, finds the
 * included content root and binds it as a nested binding. Callers therefore reach the inner row
 * views through toolRowItemContentRoot without a second lookup.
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

public final class FloodlightGroupedRowItemDeviceBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView toolRowItemCard;

  /**
   * A nested binding over the included content view, not a plain View. Its own fields give access
   * to the inner widgets.
   */
  @NonNull
  public final ToolRowItemDeviceContentBinding toolRowItemContentRoot;

  private FloodlightGroupedRowItemDeviceBinding(@NonNull CardView rootView,
      @NonNull CardView toolRowItemCard,
      @NonNull ToolRowItemDeviceContentBinding toolRowItemContentRoot) {
    this.rootView = rootView;
    this.toolRowItemCard = toolRowItemCard;
    this.toolRowItemContentRoot = toolRowItemContentRoot;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightGroupedRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightGroupedRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so it gets matching layout params. A
    // true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.floodlight_grouped_row_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightGroupedRowItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root itself, so it is cast instead of searched for. A non-CardView root
      // throws ClassCastException.
      CardView toolRowItemCard = (CardView) rootView;

      id = R.id.tool_row_item_content_root;
      View toolRowItemContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentRoot == null) {
        break missingId;
      }
      // Delegates to the nested bind, which runs its own required-view checks. A failure there
      // throws with that layout's missing id, not one from this class.
      ToolRowItemDeviceContentBinding binding_toolRowItemContentRoot = ToolRowItemDeviceContentBinding.bind(toolRowItemContentRoot);

      return new FloodlightGroupedRowItemDeviceBinding((CardView) rootView, toolRowItemCard,
          binding_toolRowItemContentRoot);
    }
    // Reached only when the content root is absent. id then holds tool_row_item_content_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
