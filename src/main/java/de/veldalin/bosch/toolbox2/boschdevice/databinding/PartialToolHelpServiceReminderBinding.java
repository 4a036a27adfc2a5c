/*
 * Wraps the service-reminder layout, whose root is an ExpandableLinearLayout, and holds typed
 * references to its title text, arrow button, description text and switch. Both inflate overloads
 * end in bind, which finds each child once by ID so callers never search the tree themselves, and
 * the object keeps only final references after construction. A layout that lacks any of the four
 * children, or whose root is another type, fails in bind with an exception instead of producing a
 * partial binding.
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
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolHelpServiceReminderBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textHelpServiceReminderTitle;

  @NonNull
  public final FlippingImageButton toolHelpServiceReminderArrow;

  @NonNull
  public final TextView toolHelpServiceReminderDescription;

  @NonNull
  public final CustomSwitch toolHelpServiceReminderSwitch;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private PartialToolHelpServiceReminderBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textHelpServiceReminderTitle,
      @NonNull FlippingImageButton toolHelpServiceReminderArrow,
      @NonNull TextView toolHelpServiceReminderDescription,
      @NonNull CustomSwitch toolHelpServiceReminderSwitch) {
    this.rootView = rootView;
    this.textHelpServiceReminderTitle = textHelpServiceReminderTitle;
    this.toolHelpServiceReminderArrow = toolHelpServiceReminderArrow;
    this.toolHelpServiceReminderDescription = toolHelpServiceReminderDescription;
    this.toolHelpServiceReminderSwitch = toolHelpServiceReminderSwitch;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpServiceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpServiceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent.
    // The parent still supplies layout parameters, and attaching is done by hand below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.partial_tool_help_service_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpServiceReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each successful lookup falls through to the return; a break skips it and lands on the throw
    // with id still holding the failed ID. For example, if title and arrow are found but the
    // description is missing, the message names tool_help_service_reminder_description and the
    // switch is never looked up.
    missingId: {
      id = R.id.text_help_service_reminder_title;
      TextView textHelpServiceReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHelpServiceReminderTitle == null) {
        break missingId;
      }

      id = R.id.tool_help_service_reminder_arrow;
      FlippingImageButton toolHelpServiceReminderArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolHelpServiceReminderArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_service_reminder_description;
      TextView toolHelpServiceReminderDescription = ViewBindings.findChildViewById(rootView, id);
      if (toolHelpServiceReminderDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_service_reminder_switch;
      CustomSwitch toolHelpServiceReminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toolHelpServiceReminderSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not an ExpandableLinearLayout.
      return new PartialToolHelpServiceReminderBinding((ExpandableLinearLayout) rootView,
          textHelpServiceReminderTitle, toolHelpServiceReminderArrow,
          toolHelpServiceReminderDescription, toolHelpServiceReminderSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
