/*
 * Wraps the tool_help_user_interface_with_auto_view layout so callers get typed, final references
 * to its arrow button, its two switches and its two text views instead of repeated lookups. A
 * caller either calls inflate, which builds the view tree from the layout resource and passes it
 * to bind, or calls bind directly on a tree that is already inflated. bind checks every required
 * child and either returns a filled binding or throws, so a binding never holds a null view.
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

public final class ToolHelpUserInterfaceWithAutoViewBinding {
  /**
   * The inflated root is kept private and handed out through getRoot so the caller can place it in
   * a container.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpUserInterfaceArrow;

  @NonNull
  public final CustomSwitch switchToolHelpUserInterface;

  @NonNull
  public final TextView textUserInterfaceTitle;

  @NonNull
  public final TextView toolHelpAutoSection;

  @NonNull
  public final CustomSwitch toolHelpAutoSwitch;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * every argument is non-null.
   */
  private ToolHelpUserInterfaceWithAutoViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpUserInterfaceArrow,
      @NonNull CustomSwitch switchToolHelpUserInterface, @NonNull TextView textUserInterfaceTitle,
      @NonNull TextView toolHelpAutoSection, @NonNull CustomSwitch toolHelpAutoSwitch) {
    this.rootView = rootView;
    this.imageButtonToolHelpUserInterfaceArrow = imageButtonToolHelpUserInterfaceArrow;
    this.switchToolHelpUserInterface = switchToolHelpUserInterface;
    this.textUserInterfaceTitle = textUserInterfaceTitle;
    this.toolHelpAutoSection = toolHelpAutoSection;
    this.toolHelpAutoSwitch = toolHelpAutoSwitch;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpUserInterfaceWithAutoViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpUserInterfaceWithAutoViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated root rather than
    // the parent, which is what bind needs. A non-null parent still supplies layout params, and
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.tool_help_user_interface_with_auto_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpUserInterfaceWithAutoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when a lookup returns null the break leaves id
      // naming exactly that view. For example, if the arrow is found but the first switch is not,
      // the message names switch_tool_help_user_interface.
      id = R.id.image_button_tool_help_user_interface_arrow;
      FlippingImageButton imageButtonToolHelpUserInterfaceArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonToolHelpUserInterfaceArrow == null) {
        break missingId;
      }

      id = R.id.switch_tool_help_user_interface;
      CustomSwitch switchToolHelpUserInterface = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchToolHelpUserInterface == null) {
        break missingId;
      }

      id = R.id.text_user_interface_title;
      TextView textUserInterfaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textUserInterfaceTitle == null) {
        break missingId;
      }

      id = R.id.tool_help_auto_section;
      TextView toolHelpAutoSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAutoSection == null) {
        break missingId;
      }

      id = R.id.tool_help_auto_switch;
      CustomSwitch toolHelpAutoSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAutoSwitch == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not an ExpandableLinearLayout,
      // even when all five children were found.
      return new ToolHelpUserInterfaceWithAutoViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpUserInterfaceArrow, switchToolHelpUserInterface, textUserInterfaceTitle,
          toolHelpAutoSection, toolHelpAutoSwitch);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
