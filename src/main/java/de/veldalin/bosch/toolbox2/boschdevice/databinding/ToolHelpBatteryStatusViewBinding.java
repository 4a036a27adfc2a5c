/*
 * Holds typed references to the expandable root of the battery-status help layout and its flipping
 * arrow button. The inflate methods build the view tree from the layout resource and pass it to
 * bind. A caller can also call bind on a tree it already has. bind looks up the arrow by id. It
 * returns a binding if the arrow is found and throws NullPointerException naming the missing id if
 * not.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpBatteryStatusViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final FlippingImageButton toolHelpBatteryStatusArrow;

  private ToolHelpBatteryStatusViewBinding(ExpandableLinearLayout rootView,
      FlippingImageButton toolHelpBatteryStatusArrow) {
    this.rootView = rootView;
    this.toolHelpBatteryStatusArrow = toolHelpBatteryStatusArrow;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup assigns its id before searching, so a break out of the labelled block leaves id
   * holding the failed one. The message then ends with something like
   * id/tool_help_battery_status_arrow.
   */
  public static ToolHelpBatteryStatusViewBinding bind(View rootView) {
    int id;
    missingId: {
      FlippingImageButton toolHelpBatteryStatusArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.tool_help_battery_status_arrow);
      if (toolHelpBatteryStatusArrow == null) {
        break missingId;
      }

      return new ToolHelpBatteryStatusViewBinding((ExpandableLinearLayout) rootView,
          toolHelpBatteryStatusArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpBatteryStatusViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false so that parent only supplies layout parameters, and addView attaches
   * the root afterwards. A null parent with attachToParent true fails at addView.
   */
  public static ToolHelpBatteryStatusViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_battery_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
