/*
 * Holds typed references into the tool_help_reset_view layout: its ExpandableLinearLayout root,
 * the flipping arrow button and the description text. The inflate overloads create the view tree
 * and hand it to bind, and bind checks both children by id before building the instance.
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

public final class ToolHelpResetViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpResetArrow;

  @NonNull
  public final TextView toolHelpResetDescription;

  /**
   * Private, so instances come only from bind, which guarantees that neither child is null.
   */
  private ToolHelpResetViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpResetArrow, @NonNull TextView toolHelpResetDescription) {
    this.rootView = rootView;
    this.toolHelpResetArrow = toolHelpResetArrow;
    this.toolHelpResetDescription = toolHelpResetDescription;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpResetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpResetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching is done by the addView below.
    // Requesting attachment with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.tool_help_reset_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpResetViewBinding bind(@NonNull View rootView) {
      int id;
      // Each failed lookup leaves the current id in place and breaks out of this block, so the
      // code after the block knows which view was missing.
      missingId:{
          id = R.id.tool_help_reset_arrow;
          FlippingImageButton toolHelpResetArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpResetArrow == null) {
              break missingId;
          }

          id = R.id.tool_help_reset_description;
          TextView toolHelpResetDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpResetDescription == null) {
              break missingId;
          }

          // The root must be an ExpandableLinearLayout, or this cast throws ClassCastException.
          return new ToolHelpResetViewBinding((ExpandableLinearLayout) rootView, toolHelpResetArrow, toolHelpResetDescription);
      }

    // For example, if the description is missing, id equals R.id.tool_help_reset_description and
    // the exception message includes its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
