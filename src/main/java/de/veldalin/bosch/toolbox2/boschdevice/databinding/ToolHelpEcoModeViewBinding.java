/*
 * Binds the eco-mode help layout to typed fields: an expandable root, a LinearLayout holding the
 * description, and a flipping arrow button. inflate creates the tree from the layout resource and
 * passes it to bind. bind resolves the description layout and then the arrow, stopping at the
 * first one missing. A returned binding therefore has both fields non-null, and any failure
 * surfaces as a NullPointerException with the resource name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpEcoModeViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final LinearLayout layoutToolHelpEcoModeDescription;

  public final FlippingImageButton toolHelpEcoModeArrow;

  /**
   * The constructor is private, so only bind creates instances, and it does so after both lookups
   * have succeeded.
   */
  private ToolHelpEcoModeViewBinding(ExpandableLinearLayout rootView,
      LinearLayout layoutToolHelpEcoModeDescription, FlippingImageButton toolHelpEcoModeArrow) {
    this.rootView = rootView;
    this.layoutToolHelpEcoModeDescription = layoutToolHelpEcoModeDescription;
    this.toolHelpEcoModeArrow = toolHelpEcoModeArrow;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if layout_tool_help_eco_mode_description is absent, the break fires before the arrow
   * is searched. id then holds R.id.layout_tool_help_eco_mode_description, and the message ends
   * with id/layout_tool_help_eco_mode_description.
   */
  public static ToolHelpEcoModeViewBinding bind(View rootView) {
    int id;
    missingId: {
      // findChildViewById looks below rootView, not at rootView itself. A matching view that is
      // not a LinearLayout throws ClassCastException at this cast.
      LinearLayout layoutToolHelpEcoModeDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id = R.id.layout_tool_help_eco_mode_description);
      if (layoutToolHelpEcoModeDescription == null) {
        break missingId;
      }

      FlippingImageButton toolHelpEcoModeArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.tool_help_eco_mode_arrow);
      if (toolHelpEcoModeArrow == null) {
        break missingId;
      }

      return new ToolHelpEcoModeViewBinding((ExpandableLinearLayout) rootView,
          layoutToolHelpEcoModeDescription, toolHelpEcoModeArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpEcoModeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives false so parent contributes only layout parameters, and addView attaches
   * the root when asked. That path needs a non-null parent.
   */
  public static ToolHelpEcoModeViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_eco_mode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
