/*
 * Enables notifications on the access-token characteristic of the light-control service and tags
 * each received value with ID 0x04. That tag is handled by FloodlightReadDeviceParser;
 * FloodlightReadFeatureParser throws on it.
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
public class NotifyAccessTokenCallbackGattTask extends NotifyCallbackGattTask {

	public NotifyAccessTokenCallbackGattTask(final int subscribers, final Func1<byte[], Boolean> predicate) {
		super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL,
		      FloodlightDeviceProfile.CHARACTERISTICS_ACCESS_TOKEN,
		      subscribers, predicate);
	}

	/**
	 * The standard value that turns on notifications, not indications, for this characteristic.
	 */
	@Override
	public byte[] getDescriptorValue() {
		return BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
	}

	/** Prefixes the read value with its feature id. */
	@Override
	public void onRead(final BluetoothGatt gatt, final UUID service,
	                   final UUID characteristics, final byte[] value) {
		// The payload shifts one byte right behind the ID, e.g. {0x2A, 0x07} becomes {0x04, 0x2A,
		// 0x07}.
		byte[] withID = new byte[value.length + 1];
		withID[0] = 0x04;
		System.arraycopy(value, 0, withID, 1, value.length);
		super.onRead(gatt, service, characteristics, withID);
	}

}
