/*
 * Binds the tool_help_led_view layout, whose ExpandableLinearLayout root holds two required
 * children: a FlippingImageButton and a CustomSwitch. The inflate overloads create the layout and
 * call bind. bind looks up both children by id and builds the binding; if either is not found, it
 * throws a NullPointerException naming the first one it could not find.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpLedViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpLedArrow;

  @NonNull
  public final CustomSwitch switchToolHelpLed;

  private ToolHelpLedViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpLedArrow,
      @NonNull CustomSwitch switchToolHelpLed) {
    this.rootView = rootView;
    this.imageButtonToolHelpLedArrow = imageButtonToolHelpLedArrow;
    this.switchToolHelpLed = switchToolHelpLed;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpLedViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // If the arrow is missing, the lookup stops before the switch is searched. The switch is
    // reported as missing only when the arrow was found.
    missingId: {
      id = R.id.image_button_tool_help_led_arrow;
      FlippingImageButton imageButtonToolHelpLedArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonToolHelpLedArrow == null) {
        break missingId;
      }

      id = R.id.switch_tool_help_led;
      CustomSwitch switchToolHelpLed = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchToolHelpLed == null) {
        break missingId;
      }

      return new ToolHelpLedViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpLedArrow, switchToolHelpLed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpLedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpLedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning bind(root) instead of the inflater's result keeps the binding rooted at the layout
    // even when attached, because the parent is added to by hand.
    View root = inflater.inflate(R.layout.tool_help_led_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
