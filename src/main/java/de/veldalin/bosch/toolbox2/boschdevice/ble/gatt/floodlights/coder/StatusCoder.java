package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.LightBrightnessProvider;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

/**
 * Data Coder for floodlight status value.
 *
 * For read data package:
 *  - byte 0     -> light on flag
 *  - byte 1     -> light intensity
 *  - bytes 2..3 -> pin value
 *  - byte 4     -> error code
 *
 * For write data package:
 *  - byte 0     -> light on flag
 *  - byte 1     -> light intensity
 *  - bytes 2..3 -> pin value
 *
 * The light mode is mapped to and from the brightness depending on the tool type.
 */

public class StatusCoder extends FloodlightDataCoder<Pair<Integer, Integer>> {

    public static final byte ID = 0x02;
    private final ToolType toolType;

    public StatusCoder(ToolType toolType) {
        this.toolType = toolType;
    }

    @Override
    public Pair<Integer, Integer> decode(byte[] data) {
        int auth = data[4] & 0xFF;
        checkIfAuthorized(auth);

        int pin = parseInt(data[2], data[3]);
        // A zero on flag gives intensity 0 whatever byte 1 holds. For example, flag 1 with byte 1
        // = 80 gives 80.
        int intensity = (data[0] & 0xFF) * (data[1] & 0xFF);

        int lightType = LightBrightnessProvider.getLightModeForBrightness(toolType, intensity);

        // Another non-zero code hides only the pin; the light mode is still decoded.
        if (auth != 0)
            pin = -1;
        // The pair is (pin, light mode), the same order encode() expects.
        return new Pair<>(pin, lightType);
    }

    @Override
    public byte[] encode(Pair<Integer, Integer> data) {
        if (data == null) return new byte[0];
        int brightness = LightBrightnessProvider.getBrightnessForLightType(toolType, data.second);
        byte[] array = new byte[2];

        // Any positive light mode writes the on flag. Zero or negative writes off.
        array[0] = (byte) ( ((data.second)>0)?1:0 );
        // Only the low byte of the brightness is sent.
        array[1] = (byte) (brightness & 0xFF);

        // Two status bytes plus the pin frame make five bytes.
        return createSetDataFrame(array, data.first);
    }
}
