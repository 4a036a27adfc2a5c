/*
 * Maps the partial_tool_help_edit_rpm layout, which has a ConstraintLayout root, to fields for its
 * description layout, icon and section text. inflate produces the view tree and delegates to bind.
 * bind searches below the root for each required ID and returns a binding only when all three are
 * present, otherwise it throws. The instance simply holds the references it was constructed with.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolHelpEditRpmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutToolHelpEditRpmDescription;

  @NonNull
  public final ImageView toolHelpEditRpmIcon;

  @NonNull
  public final TextView toolHelpEditRpmSection;

  private PartialToolHelpEditRpmBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutToolHelpEditRpmDescription, @NonNull ImageView toolHelpEditRpmIcon,
      @NonNull TextView toolHelpEditRpmSection) {
    this.rootView = rootView;
    this.layoutToolHelpEditRpmDescription = layoutToolHelpEditRpmDescription;
    this.toolHelpEditRpmIcon = toolHelpEditRpmIcon;
    this.toolHelpEditRpmSection = toolHelpEditRpmSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpEditRpmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, which leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpEditRpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachment stays false lets the inflater size the root from the
    // parent's layout parameters without adding it. The explicit addView below does the adding.
    View root = inflater.inflate(R.layout.partial_tool_help_edit_rpm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpEditRpmBinding bind(@NonNull View rootView) {
    int id;
    // If the icon is absent, the break happens with id equal to R.id.tool_help_edit_rpm_icon, and
    // the section lookup never runs.
    missingId: {
      id = R.id.layout_tool_help_edit_rpm_description;
      LinearLayout layoutToolHelpEditRpmDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpEditRpmDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_edit_rpm_icon;
      ImageView toolHelpEditRpmIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpEditRpmIcon == null) {
        break missingId;
      }

      id = R.id.tool_help_edit_rpm_section;
      TextView toolHelpEditRpmSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpEditRpmSection == null) {
        break missingId;
      }

      return new PartialToolHelpEditRpmBinding((ConstraintLayout) rootView,
          layoutToolHelpEditRpmDescription, toolHelpEditRpmIcon, toolHelpEditRpmSection);
    }
    // Reachable only through a break, so id is always the ID of a view for which findChildViewById
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
