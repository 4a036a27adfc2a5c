/*
 * Decodes COMO 1.1 advertising manufacturer data into tool status by reading fixed byte offsets
 * and bit masks from ToolsComo11Profile. The readers keep no state and index the array they are
 * given, so an array that is too short makes an indexed read throw ArrayIndexOutOfBoundsException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Manufacture data parser for COMO 1.1
 */

public class Como11ManufacturerDataParser extends ToolsManufacturerData {

  public Como11ManufacturerDataParser() {
    super();
  }

  @Override
  public int readBatteryLevel(byte[] data) {
    // The low seven bits of byte 32 give a level from 0 to 127, and the top bit is dropped.
    return data[ToolsComo11Profile.META_DATA_BATTERY_LEVEL] & ToolsComo11Profile.MASK_BATTERY_LEVEL;
  }

  @Override
  public boolean readCoinCellLow(byte[] data) {
    // Byte 14 carries three flags: bit 0 for the coin cell, bit 1 for the PIN (read by readLocked)
    // and bit 3 for connectible.
    return (data[ToolsComo11Profile.META_DATA_COMO_ELO] & ToolsComo11Profile.MASK_COIN_CELL) == ToolsComo11Profile.MASK_COIN_CELL;
  }

  @Override
  public boolean readDeviceConnectible(final ScanResult result) {
    boolean isConnectible;
    android.bluetooth.le.ScanResult origResult = result.getBleScanResult();
    if (origResult != null) {
      // The platform's own connectable report wins, and bit 3 of byte 14 in the raw scan record is
      // read only when no Android scan result is attached.
      isConnectible = origResult.isConnectable();
    } else {
      isConnectible =
          (result.getScanRecord().getBytes()[ToolsComo11Profile.META_DATA_COMO_ELO] & ToolsComo11Profile.MASK_CONNECTIBLE) == ToolsComo11Profile.MASK_CONNECTIBLE;
    }
    return isConnectible;
  }

  @Override
  public boolean readDeviceIfEloNumberIsOnly(byte[] data) {
    return (data[ToolsComo11Profile.META_DATA_TOOL_ID_TYPE] & ToolsComo11Profile.MASK_TOOL_ID_TYPE) == ToolsComo11Profile.MASK_TOOL_ID_TYPE;
  }

  @Override
  public boolean readLocked(byte[] data) {
    return (data[ToolsComo11Profile.META_DATA_COMO_ELO] & ToolsComo11Profile.MASK_PIN) == ToolsComo11Profile.MASK_PIN;
  }

  @Override
  public String readNumber(byte[] data, int bleModuleVariant) {
    // Ten bytes are taken from offset 22, and any byte outside US-ASCII decodes to the replacement
    // character.
    byte[] shortArray = Arrays.copyOfRange(data, ToolsComo11Profile.META_DATA_TOOL_ID, ToolsComo11Profile.META_DATA_TOOL_ID + 10);

    return new String(shortArray, StandardCharsets.US_ASCII);
  }

  /**
   * Get the MAC address as String of the device in order to identify the device uniquely
   *
   * @param manufacturerData array of bytes
   * @return tool's MAC address
   */
  @Override
  public String readToolUniqueIdentifier(byte[] manufacturerData) {
    // Offset 8 equals ToolsComo11Profile.META_DATA_TOOL_MAC_ADDRESS, and the six bytes are printed
    // last to first, so 01 02 03 04 05 06 reads "06:05:04:03:02:01".
    byte[] serial = Arrays
        .copyOfRange(manufacturerData, 8, 8 + 6);
    StringBuilder stringBuilder = new StringBuilder();
    if (serial.length > 0) {
      for (int i = serial.length - 1; i >= 0; i--) {
        stringBuilder.append(String.format("%02X%s", serial[i], i > 0 ? ":" : ""));
      }
    }
    return stringBuilder.toString();
  }

}
