/*
 * Wraps the floodlight_row_item_select_device layout, a CardView root with one included content
 * block. Either inflate overload inflates the layout and passes the root to bind. bind resolves
 * the included view by id and wraps it with FloodlightRowItemSelectDeviceContentBinding.bind, so
 * the radio, switch and title are read through that nested binding.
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

public final class FloodlightRowItemSelectDeviceBinding implements ViewBinding {
  /**
   * The same object as floodlightRowItemSelectCard, because both come from casting the root passed
   * to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemSelectCard;

  @NonNull
  public final FloodlightRowItemSelectDeviceContentBinding floodlightRowItemSelectContentRoot;

  private FloodlightRowItemSelectDeviceBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemSelectCard,
      @NonNull FloodlightRowItemSelectDeviceContentBinding floodlightRowItemSelectContentRoot) {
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
  public static FloodlightRowItemSelectDeviceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so LayoutInflater returns the card itself; attaching, when
    // asked, is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceBinding bind(@NonNull View rootView) {
    // The root must be a CardView, and this cast runs before the id lookup.
    CardView floodlightRowItemSelectCard = (CardView) rootView;
    int id;
    missingId:  {
      id = R.id.floodlight_row_item_select_content_root;
      // The included content must appear as a descendant with this id. Its root type and inner
      // children are then checked by the nested bind, which runs before this binding is
      // constructed.
      View floodlightRowItemSelectContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentRoot == null) {
        break missingId;
      }
      FloodlightRowItemSelectDeviceContentBinding binding_floodlightRowItemSelectContentRoot = FloodlightRowItemSelectDeviceContentBinding.bind(floodlightRowItemSelectContentRoot);

      return new FloodlightRowItemSelectDeviceBinding((CardView) rootView, floodlightRowItemSelectCard,
          binding_floodlightRowItemSelectContentRoot);
    }
    // The only id this method can report is floodlight_row_item_select_content_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
