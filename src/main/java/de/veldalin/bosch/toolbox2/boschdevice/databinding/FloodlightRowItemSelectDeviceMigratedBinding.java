/*
 * Wraps the floodlight_row_item_select_device_migrated layout, a CardView root with one included
 * content block. Either inflate overload inflates the layout and passes the root to bind. bind
 * finds the included view by id and wraps it with
 * FloodlightRowItemSelectDeviceContentMigratedBinding.bind, so the content's radio, switch, image,
 * title and RSSI indicator are reached through that nested binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightRowItemSelectDeviceMigratedBinding implements ViewBinding {
  /**
   * The same object as floodlightRowItemSelectCard; bind sets both from one cast of the root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemSelectCard;

  /**
   * Built from the included view; its own getRoot is a FrameLayout, cast inside its bind after its
   * six child lookups.
   */
  @NonNull
  public final FloodlightRowItemSelectDeviceContentMigratedBinding floodlightRowItemSelectContentRoot;

  private FloodlightRowItemSelectDeviceMigratedBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemSelectCard,
      @NonNull FloodlightRowItemSelectDeviceContentMigratedBinding floodlightRowItemSelectContentRoot) {
    this.rootView = rootView;
    this.floodlightRowItemSelectCard = floodlightRowItemSelectCard;
    this.floodlightRowItemSelectContentRoot = floodlightRowItemSelectContentRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceMigratedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceMigratedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the card itself; attaching is then done with addView on
    // a parent that must be non-null.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_device_migrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceMigratedBinding bind(@NonNull View rootView) {
    // The root must be a CardView; this cast comes before the lookup of the included content.
    CardView floodlightRowItemSelectCard = (CardView) rootView;
    int id;
    missingId:  {
      id = R.id.floodlight_row_item_select_content_root;
      View floodlightRowItemSelectContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentRoot == null) {
        break missingId;
      }
      // Runs before this binding is created, so a failure inside the nested bind propagates out of
      // this method and no outer binding is returned.
      FloodlightRowItemSelectDeviceContentMigratedBinding binding_floodlightRowItemSelectContentRoot = FloodlightRowItemSelectDeviceContentMigratedBinding.bind(floodlightRowItemSelectContentRoot);

      return new FloodlightRowItemSelectDeviceMigratedBinding((CardView) rootView, floodlightRowItemSelectCard,
          binding_floodlightRowItemSelectContentRoot);
    }
    // The only id reported from this method is floodlight_row_item_select_content_root; missing
    // ids inside the included content are reported by the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
