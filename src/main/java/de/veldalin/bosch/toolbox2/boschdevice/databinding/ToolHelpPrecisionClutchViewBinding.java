/*
 * Binds the tool_help_precision_clutch_view layout to an object with typed references to its
 * expandable root, its flipping arrow button and its CustomSwitch. The single-argument inflate
 * delegates to the three-argument one, which inflates the layout, attaches it to the parent if
 * asked, and then calls bind. bind resolves the two children in a fixed order, and construction
 * happens only once both are present. If either is missing, no binding is returned; the call
 * throws instead.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpPrecisionClutchViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpPrecisionClutchArrow;

  @NonNull
  public final CustomSwitch toolHelpPrecisionClutchSwitch;

  private ToolHelpPrecisionClutchViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpPrecisionClutchArrow,
      @NonNull CustomSwitch toolHelpPrecisionClutchSwitch) {
    this.rootView = rootView;
    this.toolHelpPrecisionClutchArrow = toolHelpPrecisionClutchArrow;
    this.toolHelpPrecisionClutchSwitch = toolHelpPrecisionClutchSwitch;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpPrecisionClutchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpPrecisionClutchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching is requested, and the
    // manual addView then follows. This means a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.tool_help_precision_clutch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpPrecisionClutchViewBinding bind(@NonNull View rootView) {
      int id;
      // The arrow is looked up first, so if both children are missing, the error names the arrow.
      missingId:{
          id = R.id.tool_help_precision_clutch_arrow;
          FlippingImageButton toolHelpPrecisionClutchArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpPrecisionClutchArrow == null) {
              break missingId;
          }

          id = R.id.tool_help_precision_clutch_switch;
          CustomSwitch toolHelpPrecisionClutchSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpPrecisionClutchSwitch == null) {
              break missingId;
          }

          // Casting the root assumes the layout's top element is an ExpandableLinearLayout; any
          // other type fails here with ClassCastException.
          return new ToolHelpPrecisionClutchViewBinding((ExpandableLinearLayout) rootView, toolHelpPrecisionClutchArrow, toolHelpPrecisionClutchSwitch);
      }

    // For example, if the arrow is found but the switch is not, id was last set to
    // R.id.tool_help_precision_clutch_switch, and that resource name appears in the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
