/*
 * Decodes a read-only slot derating report. After logging the raw frame at warning level, it takes
 * the unsigned slot number and derating level from payload bytes 0 and 1. encode only produces the
 * read request; a non-null value throws IllegalStateException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotDerating;

public class SlotDeratingCoder extends ToolDataCoder<SlotDerating> {

  public SlotDeratingCoder() {
    super(CommandType.CHARGER_SLOT_DERATING);
  }

  @Override
  public SlotDerating decode(byte[] dataIn) {
    Timber.w("DECODE : %s", ToolDataCoder.bytesToString(dataIn, -1));

    byte[] payload = readPayloadData(dataIn);
    int slotNumber = payload[0] & 0xFF;
    int level = payload[1] & 0xFF;

    return new SlotDerating(slotNumber, level);
  }

  @Override
  public byte[] encode(SlotDerating dataIn) {
    if (dataIn == null) {
      return createGetDataFrame(-1);
    } else {
      throw new IllegalStateException("SlotDeratingCoder is not writable");
    }
  }
}
