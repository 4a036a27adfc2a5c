package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.widget.CompoundButton;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.List;

/**
 * Runs one of several fragment handlers chosen by selector. fragment and value are cast to the
 * types that handler expects. A selector paired with the wrong fragment or value type makes run
 * throw ClassCastException.
 */
public final class ToolFragmentRunnable implements Runnable {
  public final int selector;
  public final ViewBaseFragment fragment;
  public final Object value;

  public ToolFragmentRunnable(ViewBaseFragment fragment, Object value, int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      case 0: ToolAlertsFragment.updateAlerts((ToolAlertsFragment) this.fragment, (List) this.value); break;
      case 1: ToolAlertsFragment.updateAlert((ToolAlertsFragment) this.fragment, (ToolAlert) this.value); break;
      case 2: ToolDashboardFragment.applyFeatureView((ToolDashboardFragment) this.fragment, (Feature) this.value); break;
      case 3: ToolDashboardFragment.invokeShowError((ToolDashboardFragment) this.fragment, (CharSequence) this.value); break;
      case 4: ToolDevicesFragment.showErrorText((ToolDevicesFragment) this.fragment, (CharSequence) this.value); break;
      case 5: ToolDevicesFragment.updateDevices((ToolDevicesFragment) this.fragment, (List) this.value); break;
      case 6: ToolEditFragment.showErrorText((ToolEditFragment) this.fragment, (CharSequence) this.value); break;
      case 7: ToolEditFragment.updateViewWithDevice((ToolEditFragment) this.fragment, (Device) this.value); break;
      case 8: ToolEditModeFragment.showErrorText((ToolEditModeFragment) this.fragment, (CharSequence) this.value); break;
      case 9: ToolInfoFragment.showErrorText((ToolInfoFragment) this.fragment, (CharSequence) this.value); break;
      case 10: ToolInfoFragment.updateViewWithDevice((ToolInfoFragment) this.fragment, (ToolDevice) this.value); break;
      case 11: ToolLockDeviceFragment.applyDevice((ToolLockDeviceFragment) this.fragment, (ToolDevice) this.value); break;
      case 12: ToolLockDeviceFragment.applyError((ToolLockDeviceFragment) this.fragment, (CharSequence) this.value); break;
      case 13: ToolModeManagementFragment.applyErrorMessage((ToolModeManagementFragment) this.fragment, (CharSequence) this.value); break;
      case 14: ToolModeManagementFragment.applyModeRemoval((ToolModeManagementFragment) this.fragment, (ModeConfiguration) this.value); break;
      case 15: ToolSelectDeviceFragment.updateDevice((ToolSelectDeviceFragment) this.fragment, (Device) this.value); break;
      case 16: ToolSelectDeviceFragment.showErrorText((ToolSelectDeviceFragment) this.fragment, (CharSequence) this.value); break;
      case 17: ToolSelectModePresetFragment.showErrorMessage((ToolSelectModePresetFragment) this.fragment, (CharSequence) this.value); break;
      case 18: ToolSettingsFragment.handleErrorMessage((ToolSettingsFragment) this.fragment, (CharSequence) this.value); break;
      // Any selector outside 0 to 18 falls through to the switch-reset handler, so value must then
      // be a CompoundButton.
      default: ToolSettingsFragment.handleSwitchReset((ToolSettingsFragment) this.fragment, (CompoundButton) this.value); break;
    }
  }
}
