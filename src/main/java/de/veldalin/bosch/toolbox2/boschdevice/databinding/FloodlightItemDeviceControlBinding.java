/*
 * Wraps the floodlight_item_device_control layout, a CardView that includes the content layout
 * bound by FloodlightItemDeviceControlContentBinding. bind takes the card from the root, locates
 * the included content root, and builds the nested binding from it. A single inflate call
 * therefore yields the card plus the battery indicator, name, header and switch, without further
 * lookups. If any required view is missing, construction fails with a NullPointerException naming
 * it.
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

public final class FloodlightItemDeviceControlBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightItemControlCard;

  /**
   * Nested binding whose fields expose the control widgets inside the card.
   */
  @NonNull
  public final FloodlightItemDeviceControlContentBinding floodlightItemControlContentRoot;

  private FloodlightItemDeviceControlBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightItemControlCard,
      @NonNull FloodlightItemDeviceControlContentBinding floodlightItemControlContentRoot) {
    this.rootView = rootView;
    this.floodlightItemControlCard = floodlightItemControlCard;
    this.floodlightItemControlContentRoot = floodlightItemControlContentRoot;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightItemDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightItemDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false at inflation so that parent only supplies layout params. The addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.floodlight_item_device_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightItemDeviceControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast from the root, because the card is the layout's top view and findChildViewById would
      // not return it. A root of another type throws ClassCastException.
      CardView floodlightItemControlCard = (CardView) rootView;

      id = R.id.floodlight_item_control_content_root;
      // Only the included root is checked here. The widgets inside it are checked by the nested
      // bind on the next step.
      View floodlightItemControlContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightItemControlContentRoot == null) {
        break missingId;
      }
      // If the content layout lacks one of its own views, this call throws and names that inner
      // id, such as floodlight_item_control_content_switch.
      FloodlightItemDeviceControlContentBinding binding_floodlightItemControlContentRoot = FloodlightItemDeviceControlContentBinding.bind(floodlightItemControlContentRoot);

      return new FloodlightItemDeviceControlBinding((CardView) rootView, floodlightItemControlCard,
          binding_floodlightItemControlContentRoot);
    }
    // Only the missing content root leads here, with id equal to
    // floodlight_item_control_content_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
