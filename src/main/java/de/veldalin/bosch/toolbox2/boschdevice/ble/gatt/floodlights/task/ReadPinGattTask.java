/*
 * Reads the set-of-pins characteristic of the light-control service, with repeat count and
 * predicate passed to CallbackGattTask. Each value gets ID 0x01, which FloodlightReadFeatureParser
 * decodes into a LockFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

import rx.functions.Func1;

public class ReadPinGattTask extends CallbackGattTask {

	/**
	 * Creates a new gattTask of registered Characteristics.
	 */
	public ReadPinGattTask(final int repeat, final Func1<byte[], Boolean> predicate) {
		super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL,
				FloodlightDeviceProfile.CHARACTERISTICS_SET_OF_PINS,
				repeat, predicate);
	}

	/** Prefixes the read value with its feature id. */
	@Override
	public void onRead(final BluetoothGatt gatt, final UUID service,
	                   final UUID characteristics, final byte[] value) {
		// e.g. {0x12, 0x34} becomes {0x01, 0x12, 0x34}.
		byte[] withID = new byte[value.length + 1];
		withID[0] = 0x01;
		System.arraycopy(value, 0, withID, 1, value.length);
		super.onRead(gatt, service, characteristics, withID);
	}
}
