/*
 * Gives typed access to the header text and expandable content of the user-interface section,
 * whose root is the app's ExpandableLinearLayout. inflate builds the layout and passes the root to
 * bind. bind looks up both children in order and either returns a binding holding them or throws a
 * NullPointerException naming the first one absent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;

public final class ToolFeatureUserInterfaceBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textUserInterfaceHeader;

  @NonNull
  public final LinearLayout userInterfaceExpandableContent;

  private ToolFeatureUserInterfaceBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textUserInterfaceHeader,
      @NonNull LinearLayout userInterfaceExpandableContent) {
    this.rootView = rootView;
    this.textUserInterfaceHeader = textUserInterfaceHeader;
    this.userInterfaceExpandableContent = userInterfaceExpandableContent;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureUserInterfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureUserInterfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater fit the root's layout params to that parent
    // without adding it; the add happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.tool_feature_user_interface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureUserInterfaceBinding bind(@NonNull View rootView) {
    int id;
    // If the header is missing, the lookup stops there and the content is never searched, so only
    // one missing ID is ever reported.
    missingId: {
      id = R.id.text_user_interface_header;
      TextView textUserInterfaceHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textUserInterfaceHeader == null) {
        break missingId;
      }

      id = R.id.user_interface_expandable_content;
      LinearLayout userInterfaceExpandableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (userInterfaceExpandableContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is an ExpandableLinearLayout; any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new ToolFeatureUserInterfaceBinding((ExpandableLinearLayout) rootView,
          textUserInterfaceHeader, userInterfaceExpandableContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
