/*
 * Decodes COMO2 advertising manufacturer data: flags from bytes 8 and 9 via the ToolsComo2Profile
 * masks, a tool number from bytes 10 to 15 prefixed by a ToolUniqueIdentifierParser part number,
 * and a production date, serial number and unique identifier. The readers keep no state. The
 * identifier spans bytes 10 to 19, so it contains the number bytes, the date bytes 16 to 17 and
 * the serial bytes 16 to 19.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import util.Strings;

/**
 * Manufacture data parser for COMO2
 */

public class Como2ManufacturerDataParser extends ToolsManufacturerData {

  private static final String STRING_HEX_FORMAT = "%02X%s";

  public Como2ManufacturerDataParser() {
  }

  private int getPartNumberBasedOnBleVariant(byte partNumberFromData, int bleModuleVariant) {
    int partNumber = partNumberFromData;
    // The data byte is sign-extended, so values of 0x80 and above give negative keys, and
    // measuring-tool variants shift the key up by one.
    if (BleModuleUtil.isMeasuringTool(bleModuleVariant)) {
      partNumber++;
    }
    return partNumber;
  }

  @Override
  public int readBatteryLevel(byte[] data) {
    // Byte 8 holds the level in its low seven bits (0 to 127) and the coin-cell flag in bit 7.
    return data[ToolsComo2Profile.META_DATA_BATTERY_LEVEL] & ToolsComo2Profile.MASK_BATTERY_LEVEL;
  }

  @Override
  public boolean readCoinCellLow(byte[] data) {
    return (data[ToolsComo2Profile.META_DATA_BATTERY_LEVEL] & ToolsComo2Profile.MASK_COIN_CELL) == ToolsComo2Profile.MASK_COIN_CELL;
  }

  @Override
  public boolean readConnectedToMobileFlag(byte[] data) {
    return (data[ToolsComo2Profile.META_DATA_COMO_ELO] & ToolsComo2Profile.MASK_APP_CONNECTED) == ToolsComo2Profile.MASK_APP_CONNECTED;
  }

  @Override
  public boolean readDeviceConnectible(final ScanResult result) {
    android.bluetooth.le.ScanResult origResult = result.getBleScanResult();
    if (origResult != null) {
      return origResult.isConnectable();
    } else {
      // With no Android scan result, the tool counts as connectible when it is awake or wake-up is
      // allowed, and both flags are read from offset 9 of the raw scan record bytes.
      return readEloAwake(result.getScanRecord().getBytes()) ||
             readWakeUpAllowed(result.getScanRecord().getBytes());
    }
  }

  @Override
  public boolean readEloAwake(byte[] data) {
    return (data[ToolsComo2Profile.META_DATA_COMO_ELO] & ToolsComo2Profile.MASK_ELO_AWAKE) == ToolsComo2Profile.MASK_ELO_AWAKE;
  }

  @Override
  public boolean readLocked(byte[] data) {
    return (data[ToolsComo2Profile.META_DATA_COMO_ELO] & ToolsComo2Profile.MASK_PIN) == ToolsComo2Profile.MASK_PIN;
  }

  @Override
  public String readNumber(byte[] dataFromResult, int bleModuleVariant) {
    // Byte 10 is the part-number key, while bytes 11 to 15 pack 6-bit characters and are placed
    // after three zero bytes for BytesParser.bytesToLong.
    byte[] data = Arrays.copyOfRange(dataFromResult, 10, 16);
    byte partNumberFromData = data[0];

    byte[] newData = new byte[8];
    newData[0] = newData[1] = newData[2] = 0;
    data = Arrays.copyOfRange(data, 1, data.length);
    String partNumberStr = ToolUniqueIdentifierParser.getPartNumber(getPartNumberBasedOnBleVariant(partNumberFromData, bleModuleVariant));

    System.arraycopy(data, 0, newData, 3, data.length);
    long value = BytesParser.bytesToLong(newData, 0, newData.length);

    // decode 6-bit characters, offset by 32
    StringBuilder sb = new StringBuilder();
    // The lowest 6-bit group comes out first, so the result is reversed at the end; for 97 = 1 *
    // 64 + 33 the loop emits 'A' and then '!', giving "!A".
    while (value > 0) {
      sb.append((char) ((value & 0x3f) + 32));
      value >>= 6;
    }

    return Strings.builderOf(partNumberStr).append(sb.reverse()).toString();
  }

  @Override
  public long readProductionDate(byte[] manufacturerData) {
    byte[] productionDate = Arrays
        .copyOfRange(manufacturerData, 16, 16 + 2);
    // The high nibble of byte 16 is the year offset, its low nibble is the month tens and the high
    // nibble of byte 17 is the month units; all-zero and all-ones patterns return 0.
    if (productionDate[0] == 0 && (productionDate[1] >> 4) == 0) {
      return 0;
    }
    if ((productionDate[0] & 0xFF) == 0xFF && (productionDate[1] & 0xF0) == 0xF0) {
      return 0;
    }
    int[] productionDateNumbers = new int[3];
    productionDateNumbers[0] = Math.abs(productionDate[1] >> 4 & 0xF);
    productionDateNumbers[1] = Math.abs(productionDate[0] & 0xF);
    productionDateNumbers[2] = Math.abs(productionDate[0] >> 4 & 0xF);
    int year = 2010;
    // Bytes 0x32 0x10 give digits 3, 2 and 1, so the tens digit 2 selects base 2020 plus 3, and
    // month 21 minus 20 is 1.
    if (productionDateNumbers[1] >= 2) {
      year = 2020;
    }
    year = year + productionDateNumbers[2];
    int month = productionDateNumbers[1] * 10 + productionDateNumbers[0];
    if (month > 20) {
      month -= 20;
    }
    // Only year and month are set, so the day (limited to the month's length) and time of day come
    // from the current time. Calendar months are zero-based, hence month - 1.
    Calendar cal = Calendar.getInstance();
    int day = cal.get(Calendar.DAY_OF_MONTH);
    cal.set(year, month - 1, 1);
    cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
    return cal.getTimeInMillis();
  }

  @Override
  public String readSerialNumber(byte[] manufacturerData) {
    byte[] serialNumber = Arrays
        .copyOfRange(manufacturerData, ToolsComo2Profile.META_DATA_TOOL_SERIAL_NUMBER,
            ToolsComo2Profile.META_DATA_TOOL_SERIAL_NUMBER + 4);
    // These are the same empty patterns as the production date, whose two bytes are the first two
    // here, and they return "".
    if (serialNumber[0] == 0 && (serialNumber[1] >> 4) == 0) {
      return "";
    }
    if ((serialNumber[0] & 0xFF) == 0xFF && (serialNumber[1] & 0xF0) == 0xF0) {
      return "";
    }

    StringBuilder sb = new StringBuilder();

    final String firstByteHex = String.format(STRING_HEX_FORMAT, serialNumber[0], "");
    final int highNibble = (serialNumber[1] >> 4) & 0xF;

    String remainingHex = String.format(STRING_HEX_FORMAT, (serialNumber[1] & 0xF), "");
    byte[] remainingBytes = Arrays.copyOfRange(serialNumber, 2, serialNumber.length);
    remainingHex += ToolsManufacturerData.bytesToString(remainingBytes);

    // The prefix is byte 16 in hex plus the high nibble in decimal. The rest must be hex for
    // parseInt, so ToolsManufacturerData.bytesToString has to yield hex digits, and the result is
    // printed as at least six decimal digits.
    String prefix = firstByteHex + highNibble;
    String number = String.format(Locale.ROOT, "%06d", Integer.parseInt(remainingHex, 16));

    return sb.append(prefix).append(number).toString();

  }

  @Override
  public int readToolPowerSource(byte[] data) {
    // Only bit 0 survives the mask, so the result is 0 or 1.
    return data[ToolsComo2Profile.META_DATA_COMO_ELO] & ToolsComo2Profile.MASK_TOOL_POWER_SOURCE_TYPE;
  }

  @Override
  public String readToolUniqueIdentifier(byte[] manufacturerData) {
    byte[] serial;
    // The bytes are printed last to first as colon-separated hex, like the MAC strings of the
    // COMO1 parsers.
    serial = Arrays
        .copyOfRange(manufacturerData, ToolsComo2Profile.META_DATA_TOOL_UNIQUE_IDENTIFIER, ToolsComo2Profile.META_DATA_TOOL_UNIQUE_IDENTIFIER + 10);
    StringBuilder stringBuilder = new StringBuilder();
    if (serial.length > 0) {
      for (int i = serial.length - 1; i >= 0; i--) {
        stringBuilder.append(String.format(STRING_HEX_FORMAT, serial[i], i > 0 ? ":" : ""));
      }
    }
    return stringBuilder.toString();
  }

  @Override
  public boolean readWakeUpAllowed(byte[] data) {
    return (data[ToolsComo2Profile.META_DATA_COMO_ELO] & ToolsComo2Profile.MASK_WAKE_UP_ALLOWED) == ToolsComo2Profile.MASK_WAKE_UP_ALLOWED;
  }

}
