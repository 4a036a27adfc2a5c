/*
 * Binds the tool_help_view_with_switch layout to typed fields for an arrow button, a title, a
 * description and a switch, all inside an ExpandableLinearLayout root. inflate creates the tree
 * from the layout resource and hands it to bind. bind resolves each child by id and either returns
 * a complete binding or throws an exception naming the first missing child. Because every field is
 * final and set only through bind, a binding object cannot hold a null view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpViewWithSwitchBinding {
  /**
   * getRoot exposes the root for adding to a container; the child fields are reached directly.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpViewArrow;

  @NonNull
  public final TextView toolHelpViewDescription;

  @NonNull
  public final CustomSwitch toolHelpViewSwitch;

  @NonNull
  public final TextView toolHelpViewTitle;

  /**
   * This is called only from bind, once all four children have been found.
   */
  private ToolHelpViewWithSwitchBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpViewArrow, @NonNull TextView toolHelpViewDescription,
      @NonNull CustomSwitch toolHelpViewSwitch, @NonNull TextView toolHelpViewTitle) {
    this.rootView = rootView;
    this.toolHelpViewArrow = toolHelpViewArrow;
    this.toolHelpViewDescription = toolHelpViewDescription;
    this.toolHelpViewSwitch = toolHelpViewSwitch;
    this.toolHelpViewTitle = toolHelpViewTitle;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpViewWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // This variant passes no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpViewWithSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; passing false keeps inflate returning the new
    // root, which is attached by hand below when requested.
    View root = inflater.inflate(R.layout.tool_help_view_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpViewWithSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the order arrow, description, switch, title. If the description and the
      // title are both missing, only the description is reported, because the break happens at the
      // first null.
      id = R.id.tool_help_view_arrow;
      FlippingImageButton toolHelpViewArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpViewArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_view_description;
      TextView toolHelpViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpViewDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_view_switch;
      CustomSwitch toolHelpViewSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpViewSwitch == null) {
        break missingId;
      }

      id = R.id.tool_help_view_title;
      TextView toolHelpViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpViewTitle == null) {
        break missingId;
      }

      // If rootView is not an ExpandableLinearLayout, this cast throws ClassCastException instead
      // of the missing-view exception.
      return new ToolHelpViewWithSwitchBinding((ExpandableLinearLayout) rootView, toolHelpViewArrow,
          toolHelpViewDescription, toolHelpViewSwitch, toolHelpViewTitle);
    }
    // The id left by the last assignment identifies the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
