/*
 * Wraps the battery-unknown-status layout, whose top view must be a RelativeLayout, in an object
 * that holds typed references to it. Both inflate overloads end in bind, which casts the root once
 * and stores it in two fields. The private root and the public indicator field therefore refer to
 * the same view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightBatteryUnknownStatusBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the layout's root view itself, not a child found by id, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout floodlightBatteryUnknownStatusIndicator;

  private FloodlightBatteryUnknownStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout floodlightBatteryUnknownStatusIndicator) {
    this.rootView = rootView;
    this.floodlightBatteryUnknownStatusIndicator = floodlightBatteryUnknownStatusIndicator;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightBatteryUnknownStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller gets a detached view to add somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightBatteryUnknownStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params,
    // while the inflated view stays the result; addView then attaches it. A true attachToParent
    // with a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.floodlight_battery_unknown_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightBatteryUnknownStatusBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail here with the message "rootView", before the cast
    // can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a RelativeLayout fails here with ClassCastException.
    RelativeLayout floodlightBatteryUnknownStatusIndicator = (RelativeLayout) rootView;
    return new FloodlightBatteryUnknownStatusBinding((RelativeLayout) rootView, floodlightBatteryUnknownStatusIndicator);
  }
}
