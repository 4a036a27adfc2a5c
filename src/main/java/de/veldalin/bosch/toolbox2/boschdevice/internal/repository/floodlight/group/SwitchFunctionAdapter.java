/*
 * Bundles many unrelated Rx functions into one class, selected by an int code fixed at
 * construction. The one-argument call casts its input to the type its branch expects and forwards
 * it to a storage helper, a presenter helper, or a controller, feature or device method. The
 * two-argument call builds android Pairs. A code must match the call that will be used: codes 11
 * and 19 only have meaning in the two-argument call, and in the one-argument call they fall to the
 * default branch.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolControllerGen2;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolInfoPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;

import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;

public final class SwitchFunctionAdapter implements Func1, Func2 {
  /**
   * Read by both call methods, so one instance acts as one specific function.
   */
  public final int type;

  public SwitchFunctionAdapter(int type) {
    this.type = type;
  }

  @Override
  public Object call(Object object) {
    // Each cast is the only type check; an argument of the wrong type throws ClassCastException
    // when the function runs, not when it is built.
    switch (type) {
    case 0:
      // Same mapping as the query error handler: NoSuchElementException becomes an empty
      // Observable, and other throwables are re-emitted.
      return SharedPreferencesFloodlightGroupDataStorageStrategy.resumeIfNoSuchElement((Throwable) object);
    case 1:
      return ToolDashboardPresenter.clearTokensAndRestrictionLevel((ToolController) object);
    case 2:
      return ToolDashboardPresenter.authorizeAppForFeature((ToolController) object);
    case 3:
      return ToolDashboardPresenter.filterAlertsByType((List) object);
    case 4:
      return ToolDashboardPresenter.getFloodlightController((FloodlightDevice) object);
    case 5:
      return ((ToolController) object).requestDevice();
    case 6:
      return ToolDashboardPresenter.authorizeAppToAdjustSettings((ToolController) object);
    case 7:
      return ((ToolController) object).isConnected();
    case 8:
      return ((Feature) object).needsHmiConfirmation();
    case 9:
      return ToolDashboardPresenter.requestFirmwareEligibility((ToolDevice) object);
    case 10:
      return ToolDashboardPresenter.getToolController((ToolDevice) object);
    case 12:
      return ((ToolController) object).requestFeaturesUpdates();
    case 13:
      return ToolDevicesPresenter.callHasStatusNotOther((FloodlightDevice) object);
    case 14:
      return ToolDevicesPresenter.callIsVisibleInList((FloodlightDevice) object);
    case 15:
      return ToolDevicesPresenter.callAuthorizeAppToAdjustSettingsOf((ToolController) object);
    case 16:
      return ToolDevicesPresenter.callDeleteToolOf((Device) object);
    case 17:
      return ToolDevicesPresenter.callDeleteFloodlightOf((Device) object);
    case 18:
      return ToolInfoPresenter.checkFirmwareEligibility((ToolDevice) object);
    case 20:
      return ((ToolControllerGen2Impl) object).clearTokensAndRestrictionLevel();
    case 22:
      return ((ToolControllerGen2) object).authorizeAppToAdjustSettings();
    case 23:
      return ((ToolControllerGen2Impl) object).authorizeAppToAdjustSettings();
    case 24:
      return ToolSelectDevicePresenter.isStatusOther((FloodlightDevice) object);
    case 25:
      return ToolSelectDevicePresenter.addToolDevice((ToolDevice) object);
    case 26:
      return ToolSelectDevicePresenter.getToolController((ToolDevice) object);
    case 27:
      return ((FloodlightDevice) object).status == DeviceStatus.OTHER;
    case 28:
      return ToolSelectDevicePresenter.isTerminalState((ConnectionState) object);
    // Reached by codes 11, 19 and 21 and by any code outside 0 to 28. It treats the argument as a
    // FloodlightDevice and is true only when the id differs from the fixed string and toolType is
    // set. A device with that id gives false whatever its tool type, and a null id throws.
    default:
      return !((FloodlightDevice) object).id.equals("20:20:20:20:20:20") && ((FloodlightDevice) object).toolType != null;
    }
  }

  @Override
  public Object call(Object first, Object second) {
    // Type 19 returns an android Pair of device and info; type 11 and all other types pass both
    // arguments to a Pair, with a different cast on the second.
    switch (type) {
    case 11:
      return new Pair<>((ToolDevice) first, (ToolFeatures) second);
    case 19:
      return new Pair<>((ToolDevice) first, (ToolInfo) second);
    default:
      // The second argument must itself be an android Pair; every code other than 11 and 19,
      // including 0, lands here.
      return new Pair<>((ToolDevice) first, (Pair) second);
    }
  }
}
