/*
 * Builds the read request for the ERC activations log and turns the tool's reply into an integer,
 * using the framing helpers inherited from ToolDataCoder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;

public class ErcActivationsCoder extends ToolDataCoder<Integer> {

	public ErcActivationsCoder() {
		super(CommandType.ERC_ACTIVATIONS_LOG);
	}

	@Override
	public byte[] encode(Integer value) {
		// Read-only: only a null value is accepted, and it yields a get-data frame; any other
		// value throws.
		if (value != null) {
			throw new IllegalStateException("StatusCoder is not writable");
		}
		return createGetDataFrame(-1);
	}

	@Override
	public Integer decode(byte[] data) {
		Timber.w("DECODE : %s", bytesToString(data, -1));
		final byte[] kickBackActivationsData = readPayloadData(data);
		return parseInt(kickBackActivationsData);
	}

}
