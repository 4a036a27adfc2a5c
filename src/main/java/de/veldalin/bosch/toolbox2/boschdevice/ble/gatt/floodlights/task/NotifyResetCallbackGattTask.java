/*
 * Enables notifications on the factory-reset characteristic of the light-control service and tags
 * every received value with ID 0x05. FloodlightReadFeatureParser decodes that ID with ResetCoder
 * into a ResetFeature, giving the reset write its answer.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.NotifyCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

import rx.functions.Func1;

@TargetApi(18)
public class NotifyResetCallbackGattTask extends NotifyCallbackGattTask {
	/**
	 * Creates a new gattTask of registered Characteristics.
	 */
	public NotifyResetCallbackGattTask(final int subscribers, final Func1<byte[], Boolean> predicate) {
		super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL,
		      FloodlightDeviceProfile.CHARACTERISTICS_FACTORY_RESET,
		      subscribers, predicate);
	}

	/**
	 * The standard value that turns on notifications rather than indications.
	 */
	@Override
	public byte[] getDescriptorValue() {
		return BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
	}

	@Override
	public void onRead(final BluetoothGatt gatt, final UUID service,
	                   final UUID characteristics, final byte[] value) {
		// The payload moves one byte right behind the ID, so {0x01} becomes {0x05, 0x01}.
		byte[] withID = new byte[value.length + 1];
		withID[0] = 0x05;
		System.arraycopy(value, 0, withID, 1, value.length);
		super.onRead(gatt, service, characteristics, withID);
	}
}
