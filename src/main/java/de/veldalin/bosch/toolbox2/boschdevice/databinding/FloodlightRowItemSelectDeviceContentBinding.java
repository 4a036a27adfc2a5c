/*
 * Wraps the floodlight_row_item_select_device_content layout, a RelativeLayout that holds a radio
 * button, a switch image button and a title. Either inflate overload inflates the layout and
 * passes the root to bind. bind checks the three children in order: radio, switch, title. It also
 * exposes the root a second time as floodlightRowItemSelectContentRoot.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightRowItemSelectDeviceContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton floodlightRowItemSelectContentRadio;

  /**
   * The same object as rootView. The root carries this id itself, so bind takes it from a cast
   * instead of a child lookup.
   */
  @NonNull
  public final RelativeLayout floodlightRowItemSelectContentRoot;

  @NonNull
  public final ImageButton floodlightRowItemSelectContentSwitch;

  @NonNull
  public final TextView floodlightRowItemSelectContentTitle;

  private FloodlightRowItemSelectDeviceContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton floodlightRowItemSelectContentRadio,
      @NonNull RelativeLayout floodlightRowItemSelectContentRoot,
      @NonNull ImageButton floodlightRowItemSelectContentSwitch,
      @NonNull TextView floodlightRowItemSelectContentTitle) {
    this.rootView = rootView;
    this.floodlightRowItemSelectContentRadio = floodlightRowItemSelectContentRadio;
    this.floodlightRowItemSelectContentRoot = floodlightRowItemSelectContentRoot;
    this.floodlightRowItemSelectContentSwitch = floodlightRowItemSelectContentSwitch;
    this.floodlightRowItemSelectContentTitle = floodlightRowItemSelectContentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the RelativeLayout itself; an attach
    // request then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_device_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectDeviceContentBinding bind(@NonNull View rootView) {
    int id;
    missingId:  {
      id = R.id.floodlight_row_item_select_content_radio;
      RadioButton floodlightRowItemSelectContentRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentRadio == null) {
        break missingId;
      }

      // Taken from a cast because ViewBindings.findChildViewById searches only descendants and
      // would not match the root's own id. The cast runs after the radio lookup, so a root that is
      // not a RelativeLayout but has no radio child throws the missing-id NullPointerException,
      // not ClassCastException.
      RelativeLayout floodlightRowItemSelectContentRoot = (RelativeLayout) rootView;

      id = R.id.floodlight_row_item_select_content_switch;
      ImageButton floodlightRowItemSelectContentSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentSwitch == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_select_content_title;
      TextView floodlightRowItemSelectContentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectContentTitle == null) {
        break missingId;
      }

      // Reached only when the radio, switch and title were all found; the root cast here repeats
      // the one made above.
      return new FloodlightRowItemSelectDeviceContentBinding((RelativeLayout) rootView,
          floodlightRowItemSelectContentRadio, floodlightRowItemSelectContentRoot,
          floodlightRowItemSelectContentSwitch, floodlightRowItemSelectContentTitle);
    }
    // Example: if the radio and switch are present but the title is absent, id is
    // floodlight_row_item_select_content_title when the block is left, and that is the name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
