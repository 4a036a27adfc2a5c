/*
 * Binds the charging-complete-tone help layout, an expandable root with one flipping arrow button,
 * to typed fields. inflate creates the tree from the layout resource and hands it to bind. bind
 * resolves the arrow by id and only builds a binding when the arrow exists, so the public field is
 * never null. A missing arrow ends in a NullPointerException that carries the resource name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpChargingCompleteToneViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final FlippingImageButton imageButtonToolHelpSetUpToneArrow;

  private ToolHelpChargingCompleteToneViewBinding(ExpandableLinearLayout rootView,
      FlippingImageButton imageButtonToolHelpSetUpToneArrow) {
    this.rootView = rootView;
    this.imageButtonToolHelpSetUpToneArrow = imageButtonToolHelpSetUpToneArrow;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * The labelled block turns a failed lookup into a jump past the return. Because id is assigned
   * inside the lookup call, it names the view that was not found when the exception is built
   * below.
   */
  public static ToolHelpChargingCompleteToneViewBinding bind(View rootView) {
    int id;
    missingId: {
      FlippingImageButton imageButtonToolHelpSetUpToneArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.image_button_tool_help_set_up_tone_arrow);
      if (imageButtonToolHelpSetUpToneArrow == null) {
        break missingId;
      }

      // The root itself must be an ExpandableLinearLayout; any other class throws
      // ClassCastException here even though the arrow lookup succeeded.
      return new ToolHelpChargingCompleteToneViewBinding((ExpandableLinearLayout) rootView,
          imageButtonToolHelpSetUpToneArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpChargingCompleteToneViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added by hand only when attachToParent is true. In that
   * case parent must not be null.
   */
  public static ToolHelpChargingCompleteToneViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_charging_complete_tone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
