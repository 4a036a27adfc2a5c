/*
 * Gives typed access to the views of the inflated module firmware panel: a CustomSwitch and three
 * TextViews under a LinearLayout root. Both inflate overloads end in bind, and bind can also be
 * called directly on a root that was already inflated. bind looks up each child by resource id in
 * a fixed order. It builds the binding only after all four lookups succeed; otherwise it throws a
 * NullPointerException that names the first id it could not find.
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
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class PartialToolInfoContentModuleFirmwareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSwitch switchInstallFirmware;

  @NonNull
  public final TextView textBleModuleFirmware;

  @NonNull
  public final TextView textBleModuleFirmwareUpToDate;

  @NonNull
  public final TextView textBleModuleName;

  private PartialToolInfoContentModuleFirmwareBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSwitch switchInstallFirmware, @NonNull TextView textBleModuleFirmware,
      @NonNull TextView textBleModuleFirmwareUpToDate, @NonNull TextView textBleModuleName) {
    this.rootView = rootView;
    this.switchInstallFirmware = switchInstallFirmware;
    this.textBleModuleFirmware = textBleModuleFirmware;
    this.textBleModuleFirmwareUpToDate = textBleModuleFirmwareUpToDate;
    this.textBleModuleName = textBleModuleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolInfoContentModuleFirmwareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the parent can supply layout
   * params for the root without the inflater adding it. The root is then added by hand only when
   * attachToParent is true, and in that case parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static PartialToolInfoContentModuleFirmwareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_info_content_module_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolInfoContentModuleFirmwareBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the view that failed.
    // If text_ble_module_firmware and text_ble_module_name are both absent, the message names
    // text_ble_module_firmware, because the lookups stop at the first null.
    missingId: {
      id = R.id.switch_install_firmware;
      CustomSwitch switchInstallFirmware = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchInstallFirmware == null) {
        break missingId;
      }

      id = R.id.text_ble_module_firmware;
      TextView textBleModuleFirmware = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBleModuleFirmware == null) {
        break missingId;
      }

      id = R.id.text_ble_module_firmware_up_to_date;
      TextView textBleModuleFirmwareUpToDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBleModuleFirmwareUpToDate == null) {
        break missingId;
      }

      id = R.id.text_ble_module_name;
      TextView textBleModuleName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBleModuleName == null) {
        break missingId;
      }

      // This line is reached only when all four views were found. The cast assumes the layout root
      // is a LinearLayout and throws ClassCastException otherwise.
      return new PartialToolInfoContentModuleFirmwareBinding((LinearLayout) rootView,
          switchInstallFirmware, textBleModuleFirmware, textBleModuleFirmwareUpToDate,
          textBleModuleName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    // Example: a missing switch reports the entry switch_install_firmware.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
