/*
 * Reads a counter from the tool and cannot write it: decode cuts the frame down to its payload
 * with readPayloadData and parses that as an int, while encode only builds a get-data request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ActivationsCoder extends ToolDataCoder<Integer> {
    public ActivationsCoder(CommandType commandType) {
        super(commandType);
    }

    public ActivationsCoder() {
        super(CommandType.ERC_ACTIVATIONS_LOG);
    }

    @Override
    public Integer decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        return BytesParser.parseInt(readPayloadData(data));
    }

    @Override
    public byte[] encode(Integer value) {
        // Null is the only accepted input; any real value throws, because this command is
        // read-only.
        if (value != null) {
            throw new IllegalStateException("StatusCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
