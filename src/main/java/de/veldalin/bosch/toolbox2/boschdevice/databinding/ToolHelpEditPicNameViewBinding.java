/*
 * Binds the edit-pic-name help layout to typed fields: an expandable root, a description TextView
 * and a flipping arrow button. The inflate overloads build the tree from the layout resource and
 * always finish through bind. bind looks up the description first and the arrow second, and
 * returns a binding only when both exist. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpEditPicNameViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final TextView textToolHelpEditPicDescription;

  public final FlippingImageButton toolHelpEditPicNameArrow;

  /**
   * The constructor is private and reached only from bind, so both public fields are non-null in
   * any instance.
   */
  private ToolHelpEditPicNameViewBinding(ExpandableLinearLayout rootView,
      TextView textToolHelpEditPicDescription, FlippingImageButton toolHelpEditPicNameArrow) {
    this.rootView = rootView;
    this.textToolHelpEditPicDescription = textToolHelpEditPicDescription;
    this.toolHelpEditPicNameArrow = toolHelpEditPicNameArrow;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is assigned inside each lookup call. If the description is found but the arrow is missing,
   * id holds R.id.tool_help_edit_pic_name_arrow, and that name appears in the exception message.
   */
  public static ToolHelpEditPicNameViewBinding bind(View rootView) {
    int id;
    missingId: {
      TextView textToolHelpEditPicDescription = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_tool_help_edit_pic_description);
      if (textToolHelpEditPicDescription == null) {
        break missingId;
      }

      FlippingImageButton toolHelpEditPicNameArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.tool_help_edit_pic_name_arrow);
      if (toolHelpEditPicNameArrow == null) {
        break missingId;
      }

      // The root itself must be an ExpandableLinearLayout; otherwise this cast throws
      // ClassCastException after both lookups succeeded.
      return new ToolHelpEditPicNameViewBinding((ExpandableLinearLayout) rootView,
          textToolHelpEditPicDescription, toolHelpEditPicNameArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpEditPicNameViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only for layout parameters, with attaching left to addView. A
   * null parent is allowed only when attachToParent is false, as in the one-argument overload.
   */
  public static ToolHelpEditPicNameViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_edit_pic_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
