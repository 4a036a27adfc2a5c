/*
 * Binds the tool_help_work_light_view layout so code can reach its arrow button, its description
 * container, its switch and its title as typed final fields. inflate turns the layout resource
 * into a view tree and passes it to bind. bind also serves callers that already hold an inflated
 * root. The binding is built only when every required child resolves; otherwise bind throws with
 * the resource name of the first child it could not find.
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

public final class ToolHelpWorkLightViewBinding {
  /**
   * The root holds all four bound children; it is exposed only through getRoot.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpWorkLightArrow;

  /**
   * This is a LinearLayout rather than a text view, so the description content is whatever the
   * layout nests inside it.
   */
  @NonNull
  public final LinearLayout layoutToolHelpWorkLightDescription;

  @NonNull
  public final CustomSwitch switchToolHelpWorkLight;

  @NonNull
  public final TextView textHelpWorkLightTitle;

  /**
   * This is reached only from bind, with every argument already checked for null.
   */
  private ToolHelpWorkLightViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpWorkLightArrow,
      @NonNull LinearLayout layoutToolHelpWorkLightDescription,
      @NonNull CustomSwitch switchToolHelpWorkLight, @NonNull TextView textHelpWorkLightTitle) {
    this.rootView = rootView;
    this.imageButtonToolHelpWorkLightArrow = imageButtonToolHelpWorkLightArrow;
    this.layoutToolHelpWorkLightDescription = layoutToolHelpWorkLightDescription;
    this.switchToolHelpWorkLight = switchToolHelpWorkLight;
    this.textHelpWorkLightTitle = textHelpWorkLightTitle;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpWorkLightViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpWorkLightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind requires. The
    // parent, if given, still sets the layout params before the optional addView.
    View root = inflater.inflate(R.layout.tool_help_work_light_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpWorkLightViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The arrow is looked up first, then the description layout, the switch and the title. The
      // first null breaks out with id still set to that child, so only one missing view is ever
      // reported.
      id = R.id.image_button_tool_help_work_light_arrow;
      FlippingImageButton imageButtonToolHelpWorkLightArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonToolHelpWorkLightArrow == null) {
        break missingId;
      }

      id = R.id.layout_tool_help_work_light_description;
      LinearLayout layoutToolHelpWorkLightDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpWorkLightDescription == null) {
        break missingId;
      }

      id = R.id.switch_tool_help_work_light;
      CustomSwitch switchToolHelpWorkLight = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchToolHelpWorkLight == null) {
        break missingId;
      }

      id = R.id.text_help_work_light_title;
      TextView textHelpWorkLightTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textHelpWorkLightTitle == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException when the root is not an
      // ExpandableLinearLayout, even if all children were found.
      return new ToolHelpWorkLightViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpWorkLightArrow, layoutToolHelpWorkLightDescription, switchToolHelpWorkLight,
          textHelpWorkLightTitle);
    }
    // getResourceName converts the failing id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
