/*
 * Turns a slot error report into a SlotError holding the slot number from payload byte 0 and a
 * list of alerts from the bit flags in payload byte 2. Each set flag adds one alert, tested from
 * the lowest bit upward, so the list follows bit order. The coder is read-only: encode builds the
 * read request for null and throws otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;

import java.util.LinkedList;

public class SlotErrorCoder extends ToolDataCoder<SlotError> {

  /**
   * Each mask tests one of bits 0x01 to 0x40 of the error byte; bit 0x80 has no mask and is
   * ignored.
   */
  private static final byte MASK_BATTERY_DEFECT = 0x01;
  private static final byte MASK_CHARGER_DEFECT = 0x02;
  private static final byte MASK_CHARGER_OVERHEAT = 0x04;
  private static final byte MASK_BATTERY_TOO_COLD = 0x08;
  private static final byte MASK_BATTERY_OVERHEAT = 0x10;
  private static final byte MASK_BATTERY_DEEP_DISCHARGED = 0x20;
  private static final byte MASK_BATTERY_CHARGE_TOO_HIGH = 0x40;

  public SlotErrorCoder() {
    super(CommandType.CHARGER_SLOT_ERROR);
  }

  @Override
  public SlotError decode(byte[] dataIn) {
    LinkedList<ToolAlertType> errors = new LinkedList<>();

    byte[] payload = readPayloadData(dataIn);

    // For example, an error byte of 0x21 yields [BATTERY_DEFECT_WARNING,
    // BATTERY_DEEP_DISCHARGED_WARNING], while 0x00 yields an empty list rather than null.
    if ((payload[2] & MASK_BATTERY_DEFECT) == MASK_BATTERY_DEFECT) {
      errors.add(ToolAlertType.BATTERY_DEFECT_WARNING);
    }

    if ((payload[2] & MASK_CHARGER_DEFECT) == MASK_CHARGER_DEFECT) {
      errors.add(ToolAlertType.CHARGER_DEFECT_WARNING);
    }

    if ((payload[2] & MASK_CHARGER_OVERHEAT) == MASK_CHARGER_OVERHEAT) {
      errors.add(ToolAlertType.CHARGER_OVERHEAT_WARNING);
    }

    if ((payload[2] & MASK_BATTERY_TOO_COLD) == MASK_BATTERY_TOO_COLD) {
      errors.add(ToolAlertType.BATTERY_TOO_COLD_WARNING);
    }

    if ((payload[2] & MASK_BATTERY_OVERHEAT) == MASK_BATTERY_OVERHEAT) {
      errors.add(ToolAlertType.BATTERY_OVERHEAT_WARNING);
    }

    if ((payload[2] & MASK_BATTERY_DEEP_DISCHARGED) == MASK_BATTERY_DEEP_DISCHARGED) {
      errors.add(ToolAlertType.BATTERY_DEEP_DISCHARGED_WARNING);
    }

    if ((payload[2] & MASK_BATTERY_CHARGE_TOO_HIGH) == MASK_BATTERY_CHARGE_TOO_HIGH) {
      errors.add(ToolAlertType.BATTERY_CHARGE_TOO_HIGH);
    }

    return new SlotError(payload[0] & 0xFF, errors);
  }

  @Override
  public byte[] encode(SlotError dataIn) {
    if (dataIn == null) {
      return createGetDataFrame(-1);
    } else {
      throw new IllegalStateException("SlotErrorCoder is not writable");
    }
  }
}
