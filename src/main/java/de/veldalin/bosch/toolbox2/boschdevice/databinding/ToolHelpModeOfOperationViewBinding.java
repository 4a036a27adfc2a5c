/*
 * Binds the tool_help_mode_of_operation_view layout to typed fields: a description TextView, a
 * FlippingImageButton and a CustomSwitch under an ExpandableLinearLayout root. The inflate
 * overloads inflate the layout, attach it to a parent only on request, and return bind's result.
 * bind resolves the three children in order and creates the binding only when none is null. A
 * missing child raises a NullPointerException that carries the child's resource name.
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

public final class ToolHelpModeOfOperationViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textHelpModeOfOperationDesc;

  @NonNull
  public final FlippingImageButton toolHelpHighAltitudeModeArrow;

  @NonNull
  public final CustomSwitch toolHelpHighAltitudeModeSwitch;

  private ToolHelpModeOfOperationViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textHelpModeOfOperationDesc,
      @NonNull FlippingImageButton toolHelpHighAltitudeModeArrow,
      @NonNull CustomSwitch toolHelpHighAltitudeModeSwitch) {
    this.rootView = rootView;
    this.textHelpModeOfOperationDesc = textHelpModeOfOperationDesc;
    this.toolHelpHighAltitudeModeArrow = toolHelpHighAltitudeModeArrow;
    this.toolHelpHighAltitudeModeSwitch = toolHelpHighAltitudeModeSwitch;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpModeOfOperationViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id of the view that
    // failed. For example, it holds tool_help_high_altitude_mode_switch when the text and arrow
    // were found but the switch was not.
    missingId: {
      id = R.id.text_help_mode_of_operation_desc;
      TextView textHelpModeOfOperationDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textHelpModeOfOperationDesc == null) {
        break missingId;
      }

      id = R.id.tool_help_high_altitude_mode_arrow;
      FlippingImageButton toolHelpHighAltitudeModeArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpHighAltitudeModeArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_high_altitude_mode_switch;
      CustomSwitch toolHelpHighAltitudeModeSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpHighAltitudeModeSwitch == null) {
        break missingId;
      }

      // Runs only after all three lookups returned non-null. The root cast fails with
      // ClassCastException for any root that is not an ExpandableLinearLayout.
      return new ToolHelpModeOfOperationViewBinding((ExpandableLinearLayout) rootView,
          textHelpModeOfOperationDesc, toolHelpHighAltitudeModeArrow, toolHelpHighAltitudeModeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpModeOfOperationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, the one combination in which a null
    // parent cannot fail.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpModeOfOperationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_mode_of_operation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
