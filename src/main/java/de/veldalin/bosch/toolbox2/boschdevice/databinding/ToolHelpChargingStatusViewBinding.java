/*
 * Binds the charging-status help layout to typed fields: an expandable root, a flipping arrow
 * button and a description TextView. inflate creates the tree from the layout resource and always
 * routes it through bind. bind looks up the arrow first and the description second. The first view
 * that is missing stops the lookups and raises a NullPointerException naming it, so both fields of
 * a returned binding are non-null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpChargingStatusViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final FlippingImageButton imageButtonToolHelpChargingStatusArrow;

  public final TextView toolHelpChargingStatusDescription;

  /**
   * The constructor is private and called only from bind after both lookups succeeded.
   */
  private ToolHelpChargingStatusViewBinding(ExpandableLinearLayout rootView,
      FlippingImageButton imageButtonToolHelpChargingStatusArrow,
      TextView toolHelpChargingStatusDescription) {
    this.rootView = rootView;
    this.imageButtonToolHelpChargingStatusArrow = imageButtonToolHelpChargingStatusArrow;
    this.toolHelpChargingStatusDescription = toolHelpChargingStatusDescription;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is overwritten by each lookup. If the arrow is found but the description is not, id holds
   * R.id.tool_help_charging_status_description, and the message ends with
   * id/tool_help_charging_status_description.
   */
  public static ToolHelpChargingStatusViewBinding bind(View rootView) {
    int id;
    missingId: {
      FlippingImageButton imageButtonToolHelpChargingStatusArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.image_button_tool_help_charging_status_arrow);
      if (imageButtonToolHelpChargingStatusArrow == null) {
        break missingId;
      }

      // A view with this id that is not a TextView makes the cast throw ClassCastException rather
      // than the NullPointerException below.
      TextView toolHelpChargingStatusDescription = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tool_help_charging_status_description);
      if (toolHelpChargingStatusDescription == null) {
        break missingId;
      }

      return new ToolHelpChargingStatusViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpChargingStatusArrow, toolHelpChargingStatusDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpChargingStatusViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters. Attaching happens through
   * addView, which requires a non-null parent when attachToParent is true.
   */
  public static ToolHelpChargingStatusViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_charging_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
