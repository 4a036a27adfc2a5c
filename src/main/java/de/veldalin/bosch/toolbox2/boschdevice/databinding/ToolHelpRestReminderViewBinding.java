/*
 * Wraps the tool_help_rest_reminder_view layout in an object holding its expandable root, a
 * description text, a flipping arrow button and a CustomSwitch. Inflation through either inflate
 * overload ends in bind, and bind may also be given an existing view. bind looks up the three
 * children in a fixed order: description, then arrow, then switch. The object is constructed only
 * when all three are found; otherwise bind throws a NullPointerException that names the first
 * missing id.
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

public final class ToolHelpRestReminderViewBinding {
  /**
   * Private, and returned through getRoot with its concrete ExpandableLinearLayout type so callers
   * can use that widget's own methods.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpRestReminderDesc;

  @NonNull
  public final FlippingImageButton toolHelpRestReminderArrow;

  @NonNull
  public final CustomSwitch toolHelpRestReminderSwitch;

  /**
   * Only bind calls this constructor, and it does so after every lookup has returned a non-null
   * view.
   */
  private ToolHelpRestReminderViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpRestReminderDesc,
      @NonNull FlippingImageButton toolHelpRestReminderArrow,
      @NonNull CustomSwitch toolHelpRestReminderSwitch) {
    this.rootView = rootView;
    this.textToolHelpRestReminderDesc = textToolHelpRestReminderDesc;
    this.toolHelpRestReminderArrow = toolHelpRestReminderArrow;
    this.toolHelpRestReminderSwitch = toolHelpRestReminderSwitch;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpRestReminderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpRestReminderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the root layout params from
    // parent without attaching it during inflation. parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.tool_help_rest_reminder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpRestReminderViewBinding bind(@NonNull View rootView) {
      int id;
      // The order of the three lookups decides which id is reported when several views are
      // missing; the first null result breaks out immediately.
      missingId:{
          id = R.id.text_tool_help_rest_reminder_desc;
          TextView textToolHelpRestReminderDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textToolHelpRestReminderDesc == null) {
              break missingId;
          }

          id = R.id.tool_help_rest_reminder_arrow;
          FlippingImageButton toolHelpRestReminderArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpRestReminderArrow == null) {
              break missingId;
          }

          id = R.id.tool_help_rest_reminder_switch;
          CustomSwitch toolHelpRestReminderSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
          if (toolHelpRestReminderSwitch == null) {
              break missingId;
          }

          // The ClassCastException on this cast is the only check that the bound root really is an
          // ExpandableLinearLayout.
          return new ToolHelpRestReminderViewBinding((ExpandableLinearLayout) rootView, textToolHelpRestReminderDesc, toolHelpRestReminderArrow, toolHelpRestReminderSwitch);
      }

    // For example, if the description and arrow are present but the switch is missing, id holds
    // R.id.tool_help_rest_reminder_switch and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
