/*
 * Reads and writes a per-slot buzzer setting. decode logs the raw frame and returns the unsigned
 * slot number and value from payload bytes 0 and 1. encode either requests the current value (for
 * null) or writes a new one. The two-argument constructor lets a caller reuse this byte layout for
 * another command type and choose whether the write asks for a response.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBuzzer;

public class SlotBuzzerCoder extends ToolDataCoder<SlotBuzzer> {

  public SlotBuzzerCoder(CommandType commandType, boolean withResponse) {
    super(commandType, withResponse);
  }

  public SlotBuzzerCoder() {
    super(CommandType.CHARGER_SLOT_BUZZER);
  }

  @Override
  public SlotBuzzer decode(byte[] dataIn) {
    Timber.w("DECODE : %s", ToolDataCoder.bytesToString(dataIn, -1));

    byte[] payload = readPayloadData(dataIn);
    int slotNumber = payload[0] & 0xFF;
    int value = payload[1] & 0xFF;

    return new SlotBuzzer(slotNumber, value);
  }

  @Override
  public byte[] encode(SlotBuzzer data) {
    if (data == null) {
      return createGetDataFrame(-1);
    } else {
      // The buffer is sized by the command's dataSize, so any bytes after the first two are sent
      // as zero. Values above 255 keep only their low byte, so 300 is sent as 44.
      byte[] payload = new byte[commandType.dataSize];
      payload[0] = (byte) (data.getSlotNumber() & 0xFF);
      payload[1] = (byte) (data.getValue().intValue() & 0xFF);

      return createSetDataFrame(payload, this.sendResponse);
    }
  }
}
