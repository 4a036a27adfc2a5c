/*
 * Decodes a per-slot state-of-charge reply, taking the slot number from payload byte 0 and the
 * charge value from byte 1, both read as unsigned (0 to 255).
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;

public class SlotBatteryStateOfChargeCoder extends ToolDataCoder<SlotStateOfCharge> {

  public SlotBatteryStateOfChargeCoder() {
    super(CommandType.BATTERY_SLOT_SOC);
  }

  @Override
  public SlotStateOfCharge decode(byte[] dataIn) {
    byte[] payload = readPayloadData(dataIn);
    int chargingStateValue = payload[1] & 0xFF;
    return new SlotStateOfCharge(payload[0] & 0xFF, chargingStateValue);
  }

  @Override
  public byte[] encode(SlotStateOfCharge dataIn) {
    // A null argument builds the read request; passing a value throws because this property cannot
    // be written.
    if (dataIn == null) {
      return createGetDataFrame(-1);
    } else {
      throw new IllegalStateException("SlotBatteryStateOfChargeCoder is not writable");
    }
  }
}
