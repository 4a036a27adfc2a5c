/*
 * Binds the connect help layout, an expandable root and its flipping arrow button, to typed
 * fields. inflate builds the tree from the layout resource and passes it to bind. bind either
 * returns a binding with a non-null arrow or throws NullPointerException naming the missing id.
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

public final class ToolHelpConnectViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  public final FlippingImageButton toolHelpConnectArrow;

  private ToolHelpConnectViewBinding(ExpandableLinearLayout rootView,
      FlippingImageButton toolHelpConnectArrow) {
    this.rootView = rootView;
    this.toolHelpConnectArrow = toolHelpConnectArrow;
  }

  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * A failed lookup breaks out of the labelled block with id still set to the searched id. Only
   * that path reaches the resource-name lookup and the throw.
   */
  public static ToolHelpConnectViewBinding bind(View rootView) {
    int id;
    missingId: {
      FlippingImageButton toolHelpConnectArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.tool_help_connect_arrow);
      if (toolHelpConnectArrow == null) {
        break missingId;
      }

      // The root must be an ExpandableLinearLayout; any other class throws ClassCastException
      // here.
      return new ToolHelpConnectViewBinding((ExpandableLinearLayout) rootView, toolHelpConnectArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpConnectViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching so parent only shapes its layout parameters; addView
   * attaches it afterwards. A null parent with attachToParent true fails there.
   */
  public static ToolHelpConnectViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_connect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
