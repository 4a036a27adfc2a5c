/*
 * Base for tool endpoints that maps the device's BLE module variant to the service, generic-frame
 * characteristic and client descriptor value to use.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import android.bluetooth.BluetoothGattDescriptor;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo2Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

public abstract class ToolsGattEndpoint<T> extends GattEndpoint<T> {

  /**
   * Must be set before any getter runs, since each reads its bleModuleVariant.
   */
  protected ToolDevice mDevice;

  /**
   * Legacy is checked before Como11, and any variant matching neither falls back to the Como2
   * profile; getService follows the same order.
   */
  public Attribute getCharacteristic() {
    if (BleModuleUtil.isComoLegacyModule(this.mDevice.bleModuleVariant)) {
      return ToolsDeviceProfile.CHARACTERISTICS_GENERIC_FRAME;
    }

    if (BleModuleUtil.isComo11Module(this.mDevice.bleModuleVariant)) {
      return ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME;
    }

    return ToolsComo2Profile.CHARACTERISTICS_GENERIC_FRAME;
  }

  public Attribute getService() {
    if (BleModuleUtil.isComoLegacyModule(this.mDevice.bleModuleVariant)) {
      return ToolsDeviceProfile.SERVICE_PT;
    }

    if (BleModuleUtil.isComo11Module(this.mDevice.bleModuleVariant)) {
      return ToolsComo11Profile.SERVICE_PT;
    }

    return ToolsComo2Profile.SERVICE_PT;
  }

  /**
   * Legacy modules enable indications; all other variants enable notifications.
   */
  public byte[] getDescriptorValue() {
    if (BleModuleUtil.isComoLegacyModule(this.mDevice.bleModuleVariant)) {
      return BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
    }

    return BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
  }
}
