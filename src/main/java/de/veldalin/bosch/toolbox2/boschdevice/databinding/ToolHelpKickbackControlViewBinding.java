/*
 * Binds the three child views of the tool_help_kickback_control_view layout, a TextView, a
 * CustomSwitch and a FlippingImageButton, to public final fields. The inflate overloads create the
 * layout and delegate to bind. bind finds each view by id, casts it, and constructs the binding
 * only when all three are present. A missing view leaves no partial binding: bind instead throws a
 * NullPointerException carrying that view's resource name.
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

public final class ToolHelpKickbackControlViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView kickBackTitle;

  @NonNull
  public final CustomSwitch switchKickBackControl;

  @NonNull
  public final FlippingImageButton toolHelpKickbackControlArrow;

  private ToolHelpKickbackControlViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView kickBackTitle, @NonNull CustomSwitch switchKickBackControl,
      @NonNull FlippingImageButton toolHelpKickbackControlArrow) {
    this.rootView = rootView;
    this.kickBackTitle = kickBackTitle;
    this.switchKickBackControl = switchKickBackControl;
    this.toolHelpKickbackControlArrow = toolHelpKickbackControlArrow;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpKickbackControlViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // The lookup order decides which id is reported when several views are missing: only the first
    // one, starting with kick_back_title, is named.
    missingId: {
      id = R.id.kick_back_title;
      TextView kickBackTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kickBackTitle == null) {
        break missingId;
      }

      id = R.id.switch_kick_back_control;
      CustomSwitch switchKickBackControl = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchKickBackControl == null) {
        break missingId;
      }

      id = R.id.tool_help_kickback_control_arrow;
      FlippingImageButton toolHelpKickbackControlArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpKickbackControlArrow == null) {
        break missingId;
      }

      // The root is cast to ExpandableLinearLayout here, so binding any other root type throws
      // ClassCastException even when all the children exist.
      return new ToolHelpKickbackControlViewBinding((ExpandableLinearLayout) rootView, kickBackTitle,
          switchKickBackControl, toolHelpKickbackControlArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpKickbackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpKickbackControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater returns the layout root itself. Attaching is done by
    // hand below, where attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.tool_help_kickback_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
