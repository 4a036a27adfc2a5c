/*
 * Binds the tool_help_soft_start_view layout into an object holding its expandable root, a
 * description text, an arrow button and a CustomSwitch. Callers inflate through either inflate
 * overload, both of which end in bind, or pass an existing view tree straight to bind. bind finds
 * the three children by id in order and stops at the first one that is missing. The binding is
 * created only when every child resolves.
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

public final class ToolHelpSoftStartViewBinding {
  /**
   * Private; outside code reaches it only through getRoot, which returns it as an
   * ExpandableLinearLayout.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpSoftStartDesc;

  @NonNull
  public final FlippingImageButton toolHelpSoftStartArrow;

  @NonNull
  public final CustomSwitch toolHelpSoftStartSwitch;

  /**
   * Only bind constructs instances, after confirming that none of the three views is null.
   */
  private ToolHelpSoftStartViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpSoftStartDesc,
      @NonNull FlippingImageButton toolHelpSoftStartArrow,
      @NonNull CustomSwitch toolHelpSoftStartSwitch) {
    this.rootView = rootView;
    this.textToolHelpSoftStartDesc = textToolHelpSoftStartDesc;
    this.toolHelpSoftStartArrow = toolHelpSoftStartArrow;
    this.toolHelpSoftStartSwitch = toolHelpSoftStartSwitch;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpSoftStartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpSoftStartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for layout params but never attached by the inflater
    // itself. The explicit addView handles attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tool_help_soft_start_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpSoftStartViewBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup stores its id before searching, so a break out of this block leaves id
      // pointing at the view that could not be found.
      missingId:{
          id = R.id.text_tool_help_soft_start_desc;
          TextView textToolHelpSoftStartDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textToolHelpSoftStartDesc == null) {
              break missingId;
          }

          id = R.id.tool_help_soft_start_arrow;
          FlippingImageButton toolHelpSoftStartArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpSoftStartArrow == null) {
              break missingId;
          }

          id = R.id.tool_help_soft_start_switch;
          CustomSwitch toolHelpSoftStartSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpSoftStartSwitch == null) {
              break missingId;
          }

          // If the root is not an ExpandableLinearLayout, this cast throws ClassCastException even
          // though all three children were found.
          return new ToolHelpSoftStartViewBinding((ExpandableLinearLayout) rootView, textToolHelpSoftStartDesc, toolHelpSoftStartArrow, toolHelpSoftStartSwitch);
      }

    // For example, if only the arrow is missing, id equals R.id.tool_help_soft_start_arrow, the
    // switch lookup is skipped, and the exception names the arrow's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
