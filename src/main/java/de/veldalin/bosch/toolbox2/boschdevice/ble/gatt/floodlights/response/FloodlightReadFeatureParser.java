/*
 * Decodes prefixed characteristic packets into Feature objects, one per packet. The leading byte
 * picks the coder (0x00 battery, 0x01 lock, 0x02 status, 0x03 timer, 0x05 reset) and the remaining
 * bytes are its input. These IDs match the prefixes the notify and read tasks add in their onRead
 * overrides.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.BatteryCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.PinCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.ResetCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.StatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.TimerCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.BatteryFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;

import rx.Observable;

public class FloodlightReadFeatureParser extends GattRequestParser<Feature> {

	private final FloodlightDevice device;
	/**
	 * Passed to TimerCoder; the write endpoint sets it to false.
	 */
	private final boolean isReadOperation;

	public FloodlightReadFeatureParser(final FloodlightDevice device, final boolean isReadOperation) {
		this.device = device;
		this.isReadOperation = isReadOperation;
	}

	@Override
	public Feature createResult() {
		// Nothing accumulates: each packet yields a new Feature on its own, so updateResult
		// ignores its result argument.
		return null;
	}

	@Override
	public Observable<Feature> transformDataObservable(
			final Observable<byte[]> rawDataObservable) {
		// Each packet is mapped independently; an unknown ID throws inside map, which RxJava turns
		// into onError, ending the stream.
		return rawDataObservable.map(this::decodeFeatureBytes);
	}

	@Override
	public Feature updateResult(final Feature result, final byte[] responseBytes) {
		// Char-ID
		byte id = responseBytes[0];

		// Data
		byte[] data = new byte[responseBytes.length - 1];
		System.arraycopy(responseBytes, 1, data, 0, data.length);

		switch (id) {
			case 0x00:
				return new BatteryFeature(new BatteryCoder().decode(data));
			case 0x01:
				return new LockFeature(new PinCoder().decode(data));
			case 0x02:
				return new StatusFeature(new StatusCoder(device.toolType).decode(data));
			case 0x03:
				return new TimerFeature(new TimerCoder(isReadOperation).decode(data));
			case 0x05:
				ResetCoder coder = new ResetCoder();
				return new ResetFeature(coder.decode(data));
			// ID 0x04, the access token, also lands here; FloodlightReadDeviceParser is the parser
			// that handles it.
			default:
				throw new IllegalArgumentException("There is no supporting for this feature ID");
		}
	}

	/**
	 * Passes null because no earlier result is used.
	 */
	public Feature decodeFeatureBytes(byte[] data) {
		return updateResult(null, data);
	}


}
