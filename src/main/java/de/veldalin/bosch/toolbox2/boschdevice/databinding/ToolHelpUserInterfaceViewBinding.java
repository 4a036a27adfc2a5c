/*
 * Exposes the views of the tool_help_user_interface_view layout as typed fields: an
 * ExpandableLinearLayout root, an arrow button, a description LinearLayout, a CustomSwitch and a
 * title text. The two inflate overloads share one path that inflates the layout, optionally
 * attaches it, and calls bind. bind resolves the four children one after another by id. Once a
 * lookup fails it stops, reads that id's resource name and throws, so a caller either gets a
 * binding in which every field is non-null or gets no binding at all.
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
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpUserInterfaceViewBinding {
  /**
   * Private, with getRoot as its only accessor, returned with its concrete ExpandableLinearLayout
   * type.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpUserInterfaceArrow;

  @NonNull
  public final LinearLayout layoutToolHelpUserInterfaceDescription;

  @NonNull
  public final CustomSwitch switchToolHelpUserInterface;

  @NonNull
  public final TextView textUserInterfaceTitle;

  /**
   * The constructor is private so that each instance passes through bind's lookup checks first.
   */
  private ToolHelpUserInterfaceViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpUserInterfaceArrow,
      @NonNull LinearLayout layoutToolHelpUserInterfaceDescription,
      @NonNull CustomSwitch switchToolHelpUserInterface,
      @NonNull TextView textUserInterfaceTitle) {
    this.rootView = rootView;
    this.imageButtonToolHelpUserInterfaceArrow = imageButtonToolHelpUserInterfaceArrow;
    this.layoutToolHelpUserInterfaceDescription = layoutToolHelpUserInterfaceDescription;
    this.switchToolHelpUserInterface = switchToolHelpUserInterface;
    this.textUserInterfaceTitle = textUserInterfaceTitle;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpUserInterfaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpUserInterfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent for layout params, with attachToRoot false; attaching
    // happens only through the addView below. With attachToParent true and a null parent, that
    // call throws.
    View root = inflater.inflate(R.layout.tool_help_user_interface_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpUserInterfaceViewBinding bind(@NonNull View rootView) {
      int id;
      // The children are looked up in the order arrow, description layout, switch, title. The
      // first null breaks out of this labeled block, and the remaining lookups are skipped.
      missingId:{
          id = R.id.image_button_tool_help_user_interface_arrow;
          FlippingImageButton imageButtonToolHelpUserInterfaceArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (imageButtonToolHelpUserInterfaceArrow == null) {
              break missingId;
          }

          id = R.id.layout_tool_help_user_interface_description;
          LinearLayout layoutToolHelpUserInterfaceDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (layoutToolHelpUserInterfaceDescription == null) {
              break missingId;
          }

          id = R.id.switch_tool_help_user_interface;
          CustomSwitch switchToolHelpUserInterface = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
          if (switchToolHelpUserInterface == null) {
              break missingId;
          }

          // The title is checked last, so it is reported only when the other three views are
          // present.
          id = R.id.text_user_interface_title;
          TextView textUserInterfaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textUserInterfaceTitle == null) {
              break missingId;
          }

          // Casting the root requires the layout's top view to be an ExpandableLinearLayout;
          // otherwise a ClassCastException is thrown here.
          return new ToolHelpUserInterfaceViewBinding((ExpandableLinearLayout) rootView, imageButtonToolHelpUserInterfaceArrow, layoutToolHelpUserInterfaceDescription, switchToolHelpUserInterface, textUserInterfaceTitle);
      }

    // For example, if the description layout is missing, id holds
    // R.id.layout_tool_help_user_interface_description, getResourceName turns it into its full
    // resource name, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
