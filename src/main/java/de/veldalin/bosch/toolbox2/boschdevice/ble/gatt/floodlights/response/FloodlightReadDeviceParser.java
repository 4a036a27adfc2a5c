/*
 * Folds access-token packets into a FloodlightDevice builder that starts as a copy of the given
 * device. The first byte of each packet names the characteristic and the rest is its payload; only
 * ID 0x04 changes the builder, and any other ID returns it untouched.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.AccessTokenCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public class FloodlightReadDeviceParser extends GattRequestParser<FloodlightDevice.Builder> {

	private final FloodlightDevice mDevice;

	public FloodlightReadDeviceParser(final FloodlightDevice device) {
		mDevice = device;
	}

	@Override
	public FloodlightDevice.Builder createResult() {
		return FloodlightDevice.builder().setFrom(mDevice);
	}

	@Override
	public FloodlightDevice.Builder updateResult(final FloodlightDevice.Builder result,
	                                             final byte[] responseBytes) {
		// Char-ID
		byte id = responseBytes[0];

		// Data
		byte[] data = new byte[responseBytes.length - 1];
		System.arraycopy(responseBytes, 1, data, 0, data.length);

		switch (id) {
			case 0x04: // access token
				Integer[] values = new AccessTokenCoder().decode(data);
				// A zero fourth value sets a token: the stored hashing key is kept when the second
				// value is 0, otherwise a new key is made, and the token is saved XORed with it,
				// e.g. 5 with key 3 gives 6. A nonzero fourth value clears token and key and sets
				// the level to 0.
				if (values[3] == 0) {
					int hashingKey;
					if (values[1] == 0) {
						hashingKey = mDevice.mTokenHashingKey;
					} else {
						hashingKey = ToolsAPI.generateHashingKey();
					}
					result.setAccessToken(values[0] ^ hashingKey);
					result.setTokenHashingKey(hashingKey);
					result.setSessionRestrictionLevel(1);
				} else {
					result.setAccessToken(0);
					result.setTokenHashingKey(0);
					result.setSessionRestrictionLevel(0);
				}
				return result;
			default:
				break;
		}
		return result;
	}


}
