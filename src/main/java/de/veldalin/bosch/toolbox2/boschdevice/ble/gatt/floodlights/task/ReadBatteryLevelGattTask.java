/*
 * Reads the battery-information characteristic of the light-control service, handing the repeat
 * count and predicate on to CallbackGattTask. Each value gets ID 0x00, the same tag the battery
 * notify task uses, so FloodlightReadFeatureParser decodes read and notified values alike.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

import rx.functions.Func1;

public class ReadBatteryLevelGattTask extends CallbackGattTask {

	/**
	 * Creates a new gattTask of registered Characteristics.
	 */
	public ReadBatteryLevelGattTask(final int repeat, final Func1<byte[], Boolean> predicate) {
		super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL,
				FloodlightDeviceProfile.CHARACTERISTICS_BATTERY_INFORMATION,
				repeat, predicate);
	}

	/** Prefixes the read value with its feature id. */
	@Override
	public void onRead(final BluetoothGatt gatt, final UUID service,
	                   final UUID characteristics, final byte[] value) {
		// e.g. {0x50} becomes {0x00, 0x50}; an empty value yields just the ID byte.
		byte[] withID = new byte[value.length + 1];
		withID[0] = 0x00;
		System.arraycopy(value, 0, withID, 1, value.length);
		super.onRead(gatt, service, characteristics, withID);
	}

}
