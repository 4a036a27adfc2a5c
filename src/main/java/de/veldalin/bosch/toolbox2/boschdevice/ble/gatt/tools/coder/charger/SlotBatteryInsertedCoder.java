/*
 * Decodes a charger slot's battery report into a SlotBatteryInfo, and only encodes the read
 * request. Payload byte 0 holds the slot number. A non-zero byte 1 means a battery is present and
 * carries configuration and voltage bits. If any of bytes 2 to 4 is non-zero, the cell layout,
 * capacity and cell id are unpacked from bytes 2 to 5, and they then decide both the battery type
 * and how the voltage is derived.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.BatteryType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.BatterySohCalculator;

import java.util.Arrays;

public class SlotBatteryInsertedCoder extends ToolDataCoder<SlotBatteryInfo> {

  public SlotBatteryInsertedCoder() {
    super(CommandType.CHARGER_SLOT_INSERTED_BATTERY);
  }

  /**
   * Returns true as soon as one byte is non-zero, and false for an empty array. decode calls this
   * on bytes 2 to 4 twice: once to decide whether cell details are read, and once to pick the
   * voltage rule.
   */
  private boolean containBytesForExtendedInfo(byte[] bytes) {
    for (byte encodedByte : bytes) {
      if (encodedByte != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Convert raw payload data to battery capacity
   * A payload value of 20 => 1,0Ah capacity
   * A payload value of 40 => 2,0Ah capacity
   * A payload value of 63 => 3,15Ah capacity
   */
  private double getBatteryCapacityFromPayload(byte payloadValue) {
    return (payloadValue & 0xFF) / 20.0;
  }

  /**
   * Widens the byte as unsigned, so 0xC8 gives 200 rather than -56.
   */
  private int getBatteryCellId(byte payloadValue) {
    return payloadValue & 0xFF;
  }

  /**
   * Takes the low nibble plus one and ignores the high nibble. For example, 0x01 gives 2 parallel
   * cells and 0x00 gives 1.
   */
  private int getBatteryCellsParallelFromPayload(byte payloadValue) {
    return (payloadValue & 0x0F) + 1;
  }

  /**
   * Reads bits 3 to 7 as a value from 0 to 31. The mask drops the sign bits that shifting a
   * negative byte brings in, so 0x28 gives 5 and 0xA8 gives 21.
   */
  private int getBatteryCellsSeriesFromPayload(byte payloadValue) {
    return (payloadValue >> 3) & 0x1F;
  }

  /**
   * Returns 2 when bit 0x08 is clear and 1 when it is set.
   */
  private int getBatteryConfigFromPayload(byte payloadValue) {
    return ((payloadValue & 0x08) == 0) ? 2 : 1;
  }

  /**
   * With cell details, the voltage is cells times 3.6, so 5 series cells give 18.0. Without them,
   * bit 0x40 of payload byte 1 picks 18.0 when clear and 14.4 when set.
   */
  private double getBatteryVoltageFromPayload(boolean gen1Payload,
      byte batteryConfig,
      int celsSeries) {
    if (gen1Payload) {
      /*
       * Derive the battery voltage from the number of battery cells
       */
      return celsSeries * 3.6;
    } else if ((batteryConfig & 0x40) == 0) {
      return 18.0;
    } else {
      return 14.4;
    }
  }

  @Override
  public SlotBatteryInfo decode(byte[] dataIn) {
    SlotBatteryInfo.Builder batteryInfobuilder = SlotBatteryInfo.builder();
    byte[] payload = readPayloadData(dataIn);
    batteryInfobuilder.setSlotNumber(payload[0] & 0xFF);

    int celsSeries = 0;
    // A zero in byte 1 means no battery, so only the slot number and the placeholder type are set
    // and no voltage is filled in.
    if (payload[1] != (byte) 0x00) {
      batteryInfobuilder.setBatteryConfig(getBatteryConfigFromPayload(payload[1]));

      // The end index is exclusive, so only bytes 2, 3 and 4 are checked; byte 5 is read below but
      // does not count toward the check.
      byte[] extendedInfo = Arrays.copyOfRange(payload, 2, 5);

      String batteryType = "GBA";
      if (containBytesForExtendedInfo(extendedInfo)) {
        int cellsParallel = getBatteryCellsParallelFromPayload(payload[3]);
        celsSeries = getBatteryCellsSeriesFromPayload(payload[2]);
        // Capacity is the per-cell value times the parallel count. For example, byte 3 = 0x01 and
        // byte 4 = 40 give 2 × 2.0 = 4.0 Ah.
        double batteryCapacity = cellsParallel * getBatteryCapacityFromPayload(payload[4]);
        int batteryCellId = getBatteryCellId(payload[5]);
        batteryInfobuilder.setBatteryCellsParallel(cellsParallel)
            .setBatteryCellsSeries(celsSeries)
            .setBatteryCapacity(batteryCapacity)
            .setBatteryCellId(batteryCellId);
        // A listed cell id yields ProCORE even at 6.3 Ah. Otherwise exactly 6.3 Ah yields
        // EneRacer, and anything else stays GBA.
        if (BatterySohCalculator.cellIds.contains(batteryCellId)) {
          batteryType = "ProCORE";
        } else if (batteryCapacity == 6.3) {
          batteryType = "EneRacer";
        }
      }
      // celsSeries stays 0 when no detail bytes are set, but in that case the voltage rule does
      // not use it.
      batteryInfobuilder.setBatteryType(new BatteryType(batteryType))
          .setBatteryVoltage(
              getBatteryVoltageFromPayload(containBytesForExtendedInfo(extendedInfo), payload[1],
                  celsSeries));
    } else {
      batteryInfobuilder.setBatteryType(new BatteryType("No battery detected"));
    }
    return batteryInfobuilder.build();
  }

  @Override
  public byte[] encode(SlotBatteryInfo dataIn) {
    // A null argument requests a read frame; any value throws, because this slot property has no
    // write form.
    if (dataIn == null) {
      return createGetDataFrame(-1);
    } else {
      throw new IllegalStateException("SlotBatteryInsertedCoder is not writable");
    }
  }
}
