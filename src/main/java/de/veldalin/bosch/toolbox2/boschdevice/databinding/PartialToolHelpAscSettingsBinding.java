/*
 * Connects the partial_tool_help_asc_settings layout to typed view fields. Either inflate overload
 * builds the view tree and passes it to bind, which can also wrap a tree inflated elsewhere. bind
 * finds the two required children by ID below the root and stores them, with the root, in a new
 * instance. A missing child ends construction with an exception, so no field of a returned
 * instance is null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolHelpAscSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it already cast to ExpandableLinearLayout.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final LinearLayout layoutToolHelpAscSettingsDescription;

  @NonNull
  public final FlippingImageButton toolHelpAscSettingsArrow;

  private PartialToolHelpAscSettingsBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull LinearLayout layoutToolHelpAscSettingsDescription,
      @NonNull FlippingImageButton toolHelpAscSettingsArrow) {
    this.rootView = rootView;
    this.layoutToolHelpAscSettingsDescription = layoutToolHelpAscSettingsDescription;
    this.toolHelpAscSettingsArrow = toolHelpAscSettingsArrow;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpAscSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpAscSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so parent only supplies layout parameters. Attaching happens just below
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.partial_tool_help_asc_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpAscSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. A break therefore leaves id holding the first view not
    // found, and that view is the one named in the exception.
    missingId: {
      id = R.id.layout_tool_help_asc_settings_description;
      LinearLayout layoutToolHelpAscSettingsDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpAscSettingsDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_asc_settings_arrow;
      FlippingImageButton toolHelpAscSettingsArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAscSettingsArrow == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if the tree's
      // root is not an ExpandableLinearLayout.
      return new PartialToolHelpAscSettingsBinding((ExpandableLinearLayout) rootView,
          layoutToolHelpAscSettingsDescription, toolHelpAscSettingsArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
