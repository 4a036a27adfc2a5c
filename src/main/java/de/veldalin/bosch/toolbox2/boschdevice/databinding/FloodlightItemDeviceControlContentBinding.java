/*
 * Binds the floodlight_item_device_control_content layout: a LinearLayout whose descendants are a
 * battery indicator, a device name label, a header row and an image button used as a switch.
 * inflate builds the tree and bind resolves each child by id. Holders of the returned object can
 * therefore update the battery level, the name and the switch state without searching the view
 * tree again. FloodlightItemDeviceControlBinding also calls bind on this layout when it appears as
 * an included root inside a card, so every id checked here must exist in that use as well.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;

public final class FloodlightItemDeviceControlContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatteryIndicatorView floodlightItemControlContentBatteryIndicator;

  @NonNull
  public final TextView floodlightItemControlContentDeviceName;

  @NonNull
  public final LinearLayout floodlightItemControlContentHeader;

  /**
   * Refers to the same LinearLayout object as rootView. The root is stored twice, once under its
   * own id and once as the binding root.
   */
  @NonNull
  public final LinearLayout floodlightItemControlContentRoot;

  /**
   * An ImageButton, not a Switch widget, so any on or off state has to be shown and tracked by the
   * code that uses this binding.
   */
  @NonNull
  public final ImageButton floodlightItemControlContentSwitch;

  private FloodlightItemDeviceControlContentBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryIndicatorView floodlightItemControlContentBatteryIndicator,
      @NonNull TextView floodlightItemControlContentDeviceName,
      @NonNull LinearLayout floodlightItemControlContentHeader,
      @NonNull LinearLayout floodlightItemControlContentRoot,
      @NonNull ImageButton floodlightItemControlContentSwitch) {
    this.rootView = rootView;
    this.floodlightItemControlContentBatteryIndicator = floodlightItemControlContentBatteryIndicator;
    this.floodlightItemControlContentDeviceName = floodlightItemControlContentDeviceName;
    this.floodlightItemControlContentHeader = floodlightItemControlContentHeader;
    this.floodlightItemControlContentRoot = floodlightItemControlContentRoot;
    this.floodlightItemControlContentSwitch = floodlightItemControlContentSwitch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightItemDeviceControlContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightItemDeviceControlContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attach is false. attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.floodlight_item_device_control_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightItemDeviceControlContentBinding bind(@NonNull View rootView) {
    int id;
    // The required views are checked in the order battery indicator, device name, header, switch,
    // and the first one missing ends the block with id pointing at it. Example: if only the switch
    // is absent, the three earlier lookups succeed, id becomes
    // floodlight_item_control_content_switch, and the exception names that id.
    missingId: {
      id = R.id.floodlight_item_control_content_battery_indicator;
      // findChildViewById returns null when the root is not a ViewGroup, so such a root fails at
      // this first check. A view with this id but of another class throws ClassCastException.
      BatteryIndicatorView floodlightItemControlContentBatteryIndicator = (BatteryIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightItemControlContentBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.floodlight_item_control_content_device_name;
      TextView floodlightItemControlContentDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightItemControlContentDeviceName == null) {
        break missingId;
      }

      id = R.id.floodlight_item_control_content_header;
      LinearLayout floodlightItemControlContentHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightItemControlContentHeader == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById only searches beneath the root.
      // A root that is not a LinearLayout throws ClassCastException.
      LinearLayout floodlightItemControlContentRoot = (LinearLayout) rootView;

      id = R.id.floodlight_item_control_content_switch;
      ImageButton floodlightItemControlContentSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightItemControlContentSwitch == null) {
        break missingId;
      }

      return new FloodlightItemDeviceControlContentBinding((LinearLayout) rootView,
          floodlightItemControlContentBatteryIndicator, floodlightItemControlContentDeviceName,
          floodlightItemControlContentHeader, floodlightItemControlContentRoot,
          floodlightItemControlContentSwitch);
    }
    // getResourceName maps the id that failed to its resource name, so the message reads as a name
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
