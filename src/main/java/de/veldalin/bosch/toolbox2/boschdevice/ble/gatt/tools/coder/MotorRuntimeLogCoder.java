/*
 * Reads the motor runtime counter and converts it to milliseconds. decode parses the payload as an
 * int and multiplies it by TIME_UNIT. encode accepts only null and then returns a get-data
 * request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class MotorRuntimeLogCoder extends ToolDataCoder<Long> {
    /**
     * 1 Motor Runtime Unit = 100ms.
     */
    public static final long TIME_UNIT = 100;

    public MotorRuntimeLogCoder() {
        super(CommandType.MOTOR_RUNTIME_LOG);
    }

    @Override
    public Long decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);

        int motorRuntime = BytesParser.parseInt(rawData);
        // The int is widened to long before the multiply, so the product cannot overflow int. For
        // example, 36000 units give 3,600,000 ms.
        return motorRuntime * TIME_UNIT;
    }

    @Override
    public byte[] encode(Long value) {
        if (value != null) {
            throw new IllegalStateException("StatusCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
