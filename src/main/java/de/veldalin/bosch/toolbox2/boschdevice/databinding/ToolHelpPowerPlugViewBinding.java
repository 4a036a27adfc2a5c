/*
 * Gives typed access to the views of the tool_help_power_plug_view layout: an
 * ExpandableLinearLayout root, a description text and an arrow button. Both inflate overloads
 * build the view tree and pass it to bind, which looks up each child by id once and stores the
 * results in final fields. Callers that already hold an inflated view can call bind directly.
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
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpPowerPlugViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpPowerPlugDesc;

  @NonNull
  public final FlippingImageButton toolHelpPowerPlugArrow;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every child was found.
   */
  private ToolHelpPowerPlugViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpPowerPlugDesc,
      @NonNull FlippingImageButton toolHelpPowerPlugArrow) {
    this.rootView = rootView;
    this.textToolHelpPowerPlugDesc = textToolHelpPowerPlugDesc;
    this.toolHelpPowerPlugArrow = toolHelpPowerPlugArrow;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpPowerPlugViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpPowerPlugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can work out layout params for the root, but attaching
    // is left to the addView below; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.tool_help_power_plug_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpPowerPlugViewBinding bind(@NonNull View rootView) {
      int id;
      // The lookups run in order inside this labeled block, and the first one that returns null
      // breaks out. At that point id still holds the id that was not found.
      missingId:{
          id = R.id.text_tool_help_power_plug_desc;
          TextView textToolHelpPowerPlugDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textToolHelpPowerPlugDesc == null) {
              break missingId;
          }

          id = R.id.tool_help_power_plug_arrow;
          FlippingImageButton toolHelpPowerPlugArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpPowerPlugArrow == null) {
              break missingId;
          }

          // The cast requires the bound root to be an ExpandableLinearLayout; any other view type
          // throws ClassCastException here.
          return new ToolHelpPowerPlugViewBinding((ExpandableLinearLayout) rootView, textToolHelpPowerPlugDesc, toolHelpPowerPlugArrow);
      }

    // This line runs only after a break. For example, if the arrow is absent, id still holds
    // R.id.tool_help_power_plug_arrow, so the exception message carries that entry's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
