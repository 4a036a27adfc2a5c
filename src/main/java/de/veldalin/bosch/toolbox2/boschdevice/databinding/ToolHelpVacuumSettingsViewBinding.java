/*
 * Binds the tool_help_vacuum_settings_view layout to typed fields for its expand arrow and its
 * switch. inflate builds the tree and delegates to bind. bind looks up both children in a fixed
 * order and throws, naming the first one that is absent, so a returned binding always holds both
 * views.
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

public final class ToolHelpVacuumSettingsViewBinding {
  /**
   * This is the same object passed to bind; getRoot returns it so the caller can attach or measure
   * the whole section.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpVacuumSettingsArrow;

  @NonNull
  public final CustomSwitch toolHelpVacuumSettingsSwitch;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private ToolHelpVacuumSettingsViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpVacuumSettingsArrow,
      @NonNull CustomSwitch toolHelpVacuumSettingsSwitch) {
    this.rootView = rootView;
    this.toolHelpVacuumSettingsArrow = toolHelpVacuumSettingsArrow;
    this.toolHelpVacuumSettingsSwitch = toolHelpVacuumSettingsSwitch;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpVacuumSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpVacuumSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root instead of the
    // parent. Attaching, when requested, happens afterwards through addView.
    View root = inflater.inflate(R.layout.tool_help_vacuum_settings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpVacuumSettingsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The arrow is checked before the switch, so if both are missing the exception names only
      // the arrow's id.
      id = R.id.tool_help_vacuum_settings_arrow;
      FlippingImageButton toolHelpVacuumSettingsArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpVacuumSettingsArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_vacuum_settings_switch;
      CustomSwitch toolHelpVacuumSettingsSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpVacuumSettingsSwitch == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException if the root is some other view type.
      return new ToolHelpVacuumSettingsViewBinding((ExpandableLinearLayout) rootView,
          toolHelpVacuumSettingsArrow, toolHelpVacuumSettingsSwitch);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
