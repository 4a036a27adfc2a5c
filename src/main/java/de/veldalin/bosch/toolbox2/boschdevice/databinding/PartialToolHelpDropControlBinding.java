/*
 * Gives typed access to the partial_tool_help_drop_control layout: an ExpandableLinearLayout root
 * holding an arrow button, a description text and a CustomSwitch. The inflate overloads create the
 * tree and hand it to bind. bind resolves the three children in order and constructs the binding
 * only once all of them are found. Callers then read the public final fields and place getRoot in
 * their screen.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolHelpDropControlBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its concrete ExpandableLinearLayout type.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpDropControlArrow;

  @NonNull
  public final TextView toolHelpDropControlDescription;

  @NonNull
  public final CustomSwitch toolHelpDropControlSwitch;

  private PartialToolHelpDropControlBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpDropControlArrow,
      @NonNull TextView toolHelpDropControlDescription,
      @NonNull CustomSwitch toolHelpDropControlSwitch) {
    this.rootView = rootView;
    this.toolHelpDropControlArrow = toolHelpDropControlArrow;
    this.toolHelpDropControlDescription = toolHelpDropControlDescription;
    this.toolHelpDropControlSwitch = toolHelpDropControlSwitch;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpDropControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpDropControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, and honours the flag afterwards with addView. For
    // that reason parent may be null only when the flag is false.
    View root = inflater.inflate(R.layout.partial_tool_help_drop_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpDropControlBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, with id
    // still set to the resource searched for last.
    missingId: {
      id = R.id.tool_help_drop_control_arrow;
      FlippingImageButton toolHelpDropControlArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpDropControlArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_drop_control_description;
      TextView toolHelpDropControlDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpDropControlDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_drop_control_switch;
      CustomSwitch toolHelpDropControlSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpDropControlSwitch == null) {
        break missingId;
      }

      return new PartialToolHelpDropControlBinding((ExpandableLinearLayout) rootView,
          toolHelpDropControlArrow, toolHelpDropControlDescription, toolHelpDropControlSwitch);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry,
    // which is appended to the message. For example, when only the switch is missing, the name
    // ends in id/tool_help_drop_control_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
