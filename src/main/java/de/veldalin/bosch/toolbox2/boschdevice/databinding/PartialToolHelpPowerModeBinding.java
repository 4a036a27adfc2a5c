/*
 * Connects the partial_tool_help_power_mode layout to typed fields: an ExpandableLinearLayout
 * root, an arrow button, two description texts and a CustomSwitch. The inflate overloads build the
 * tree and call bind. bind resolves the four children in a fixed order and builds the binding only
 * when every lookup succeeds. Otherwise it throws, naming the first ID not found. Callers work
 * through the public final fields and place getRoot in their container.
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

public final class PartialToolHelpPowerModeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as the ExpandableLinearLayout the tree was cast to.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton toolHelpPowerModeArrow;

  @NonNull
  public final TextView toolHelpPowerModeDescription1;

  @NonNull
  public final TextView toolHelpPowerModeDescription2;

  @NonNull
  public final CustomSwitch toolHelpPowerModeSwitch;

  private PartialToolHelpPowerModeBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton toolHelpPowerModeArrow,
      @NonNull TextView toolHelpPowerModeDescription1,
      @NonNull TextView toolHelpPowerModeDescription2,
      @NonNull CustomSwitch toolHelpPowerModeSwitch) {
    this.rootView = rootView;
    this.toolHelpPowerModeArrow = toolHelpPowerModeArrow;
    this.toolHelpPowerModeDescription1 = toolHelpPowerModeDescription1;
    this.toolHelpPowerModeDescription2 = toolHelpPowerModeDescription2;
    this.toolHelpPowerModeSwitch = toolHelpPowerModeSwitch;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpPowerModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpPowerModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below handles attachment. A true attachToParent therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_tool_help_power_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpPowerModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is arrow, description 1, description 2, switch. id tracks the current step, so
    // a break reports that step's view.
    missingId: {
      id = R.id.tool_help_power_mode_arrow;
      FlippingImageButton toolHelpPowerModeArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpPowerModeArrow == null) {
        break missingId;
      }

      id = R.id.tool_help_power_mode_description_1;
      TextView toolHelpPowerModeDescription1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpPowerModeDescription1 == null) {
        break missingId;
      }

      // If this second description is missing, id equals R.id.tool_help_power_mode_description_2
      // at the break, and the switch is never searched.
      id = R.id.tool_help_power_mode_description_2;
      TextView toolHelpPowerModeDescription2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpPowerModeDescription2 == null) {
        break missingId;
      }

      id = R.id.tool_help_power_mode_switch;
      CustomSwitch toolHelpPowerModeSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpPowerModeSwitch == null) {
        break missingId;
      }

      return new PartialToolHelpPowerModeBinding((ExpandableLinearLayout) rootView,
          toolHelpPowerModeArrow, toolHelpPowerModeDescription1, toolHelpPowerModeDescription2,
          toolHelpPowerModeSwitch);
    }
    // getResourceName turns id into a package:type/entry string that is appended to the message.
    // The thrown type is NullPointerException, so callers that catch binding failures must catch
    // that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
