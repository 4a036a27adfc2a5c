/*
 * Binds the tool_help_authorization_view layout, rooted in an ExpandableLinearLayout, to typed
 * references for a description LinearLayout and a FlippingImageButton. inflate creates the layout
 * and passes the root to bind, which finds each child by id and then calls the private
 * constructor. The first id not found is resolved to its resource name and thrown as a
 * NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpAuthorizationViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  /**
   * Held as a plain LinearLayout; the binding exposes the container, not any views inside it.
   */
  @NonNull
  public final LinearLayout layoutToolHelpAuthorizationDescription;

  @NonNull
  public final FlippingImageButton toolHelpAuthorizationArrow;

  /**
   * Only bind constructs instances, so both children are known to be non-null here.
   */
  private ToolHelpAuthorizationViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull LinearLayout layoutToolHelpAuthorizationDescription,
      @NonNull FlippingImageButton toolHelpAuthorizationArrow) {
    this.rootView = rootView;
    this.layoutToolHelpAuthorizationDescription = layoutToolHelpAuthorizationDescription;
    this.toolHelpAuthorizationArrow = toolHelpAuthorizationArrow;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpAuthorizationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpAuthorizationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout root is returned rather than parent;
    // the manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_help_authorization_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpAuthorizationViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // Checked first, so with both children absent the message names
      // layout_tool_help_authorization_description.
      id = R.id.layout_tool_help_authorization_description;
      LinearLayout layoutToolHelpAuthorizationDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpAuthorizationDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_authorization_arrow;
      FlippingImageButton toolHelpAuthorizationArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAuthorizationArrow == null) {
        break missingId;
      }

      return new ToolHelpAuthorizationViewBinding((ExpandableLinearLayout) rootView,
          layoutToolHelpAuthorizationDescription, toolHelpAuthorizationArrow);
    }
    // Reached only by a break; id holds the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
