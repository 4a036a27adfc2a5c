/*
 * Carries one deferred UI update for any of several tool fragments, so a single Runnable type can
 * be posted for every case. The selector fixed at construction decides at run time which fragment
 * class the stored fragment is cast to, which type the untyped value is cast to, and which update
 * or error method receives it. The caller must pair the selector with a matching fragment and
 * value, or run throws ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.widget.CompoundButton;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.List;

public final class ToolFragmentRunnable implements Runnable {
  public final int selector;
  public final ViewBaseFragment fragment;
  /**
   * Holds whatever the selected case needs: a list, alert, feature, device, mode configuration,
   * message text or switch; a null value passes through the casts unchanged.
   */
  public final Object value;

  public ToolFragmentRunnable(ViewBaseFragment fragment, Object value, int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      // The list cast is unchecked, so a list of another element type passes here and fails only
      // where an element is read as ToolAlert.
      case 0: ((ToolAlertsFragment) this.fragment).update((List<ToolAlert>) this.value); break;
      case 1: ((ToolAlertsFragment) this.fragment).update((ToolAlert) this.value); break;
      case 2: ((ToolDashboardFragment) this.fragment).updateViewWithFeature((Feature<?>) this.value); break;
      case 3: ((ToolDashboardFragment) this.fragment).showError((CharSequence) this.value); break;
      case 4: ToolDevicesFragment.showErrorText((ToolDevicesFragment) this.fragment, (CharSequence) this.value); break;
      case 5: ToolDevicesFragment.updateDevicesFromList((ToolDevicesFragment) this.fragment, (List) this.value); break;
      case 6: ((ToolEditFragment) this.fragment).showError((CharSequence) this.value); break;
      case 7: ((ToolEditFragment) this.fragment).updateView((Device) this.value); break;
      case 8: ((ToolEditModeFragment) this.fragment).showError((CharSequence) this.value); break;
      case 9: ((ToolInfoFragment) this.fragment).showError((CharSequence) this.value); break;
      case 10: ((ToolInfoFragment) this.fragment).updateViewWithDeviceData((ToolDevice) this.value); break;
      case 11: ToolLockDeviceFragment.dispatchUpdate((ToolLockDeviceFragment) this.fragment, (ToolDevice) this.value); break;
      case 12: ToolLockDeviceFragment.dispatchShowError((ToolLockDeviceFragment) this.fragment, (CharSequence) this.value); break;
      case 13: ((ToolModeManagementFragment) this.fragment).showError((CharSequence) this.value); break;
      case 14: ((ToolModeManagementFragment) this.fragment).remove((ModeConfiguration) this.value); break;
      case 15: ((ToolSelectDeviceFragment) this.fragment).update((Device) this.value); break;
      case 16: ((ToolSelectDeviceFragment) this.fragment).showError((CharSequence) this.value); break;
      case 17: ((ToolSelectModePresetFragment) this.fragment).showError((CharSequence) this.value); break;
      case 18: ((ToolSettingsFragment) this.fragment).showError((CharSequence) this.value); break;
      // Selector 19, or any value outside 0 to 18 including negatives, lands here and expects a
      // ToolSettingsFragment with a CompoundButton.
      default: ((ToolSettingsFragment) this.fragment).resetSwitchOff((CompoundButton) this.value); break;
    }
  }
}
