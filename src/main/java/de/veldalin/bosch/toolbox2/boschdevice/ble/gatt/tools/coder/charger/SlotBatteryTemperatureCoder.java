/*
 * Decodes a slot temperature reply: byte 0 gives the slot number, and byte 1 gives a raw reading
 * from 0 to 255 that is converted to whole degrees Celsius. Only the read request can be encoded.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotTemperature;

public class SlotBatteryTemperatureCoder extends ToolDataCoder<SlotTemperature> {

  public SlotBatteryTemperatureCoder() {
    super(CommandType.BATTERY_SLOT_TEMPERATURE);
  }

  @Override
  public SlotTemperature decode(byte[] dataIn) {
    byte[] payload = readPayloadData(dataIn);

    double udiff = ((payload[1] & 0xFF) * 5.0) / 255.0;
    double res = udiff / (5.0 - udiff) * 2.7;
    // For example, raw 128 gives udiff ≈ 2.51 and res ≈ 2.72, so 3995 / ln(res / 0.00001031) −
    // 273.15 ≈ 46.9, which rounds to 47. Raw 0 and raw 255 both push the logarithm to infinity and
    // yield −273.
    double v = (3995.0 / Math.log(res / 0.00001031)) - 273.15;
    return new SlotTemperature(payload[0] & 0xFF, (int) Math.round(v));
  }

  @Override
  public byte[] encode(SlotTemperature dataIn) {
    if (dataIn == null) {
      return createGetDataFrame(-1);
    } else {
      throw new IllegalStateException("SlotBatteryTemperatureCoder is not writable");
    }
  }
}
