/*
 * Binds the tool_help_modes_view layout, which has an ExpandableLinearLayout root and two required
 * children: a description TextView and a FlippingImageButton. inflate creates the layout,
 * optionally attaches it, and passes the root to bind. bind finds both children by id, casts them,
 * and builds the binding, or throws a NullPointerException with the missing child's resource name.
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
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpModesViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpModesDesc;

  @NonNull
  public final FlippingImageButton toolHelpModesArrow;

  private ToolHelpModesViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpModesDesc,
      @NonNull FlippingImageButton toolHelpModesArrow) {
    this.rootView = rootView;
    this.textToolHelpModesDesc = textToolHelpModesDesc;
    this.toolHelpModesArrow = toolHelpModesArrow;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpModesViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // The description is looked up before the arrow, so when both are missing only
    // text_tool_help_modes_desc is reported.
    missingId: {
      id = R.id.text_tool_help_modes_desc;
      TextView textToolHelpModesDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpModesDesc == null) {
        break missingId;
      }

      id = R.id.tool_help_modes_arrow;
      FlippingImageButton toolHelpModesArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpModesArrow == null) {
        break missingId;
      }

      return new ToolHelpModesViewBinding((ExpandableLinearLayout) rootView, textToolHelpModesDesc,
          toolHelpModesArrow);
    }
    // The message is built from the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpModesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpModesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false applies the parent's layout parameters, while the
    // returned view stays the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.tool_help_modes_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
