/*
 * Shared base for the FOTA GATT endpoints, supplying the OTA service, its metadata and
 * image-transfer characteristics and the descriptor value that turns on notifications. Subclasses
 * only build their task lists from these.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint;

import android.bluetooth.BluetoothGattDescriptor;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsFotaProfile;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

abstract class FotaGattEndpoint<T> extends GattEndpoint<T> {

    /**
     * Package-visible so that subclass constructors can assign it before they call init().
     */
    ToolDevice mDevice;

    public FotaGattEndpoint() {
    }

    public Attribute getService() {
        return ToolsFotaProfile.SERVICE_OTA;
    }

    /**
     * The standard client configuration descriptor value that enables notifications, not
     * indications.
     */
    public byte[] getDescriptorValue() {
        return BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
    }

    public Attribute getOtaMetadataCharacteristic() {
        return ToolsFotaProfile.CHARACTERISTICS_OTA_METADATA;
    }

    public Attribute getOtaTransferCharacteristic() {
        return ToolsFotaProfile.CHARACTERISTICS_OTA_IMAGE_TRANSFER;
    }
}
