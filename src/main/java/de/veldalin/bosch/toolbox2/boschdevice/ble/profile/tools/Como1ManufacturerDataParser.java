/*
 * Decodes COMO1 manufacturer data using literal offsets. Byte 11 packs four flags: bit 0 for the
 * coin cell, bit 1 for locked, bit 2 for wake-up allowed and bit 3 for connectible.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Manufacture data parser for COMO1
 */

public class Como1ManufacturerDataParser extends ToolsManufacturerData {
  public Como1ManufacturerDataParser() {
  }

  @Override
  public String readToolUniqueIdentifier(byte[] data) {
    // Six bytes at offsets 5 to 10 are printed last to first as colon-separated, two-digit
    // uppercase hex.
    byte[] serial = Arrays
        .copyOfRange(data, 5, 5 + 6);
    StringBuilder stringBuilder = new StringBuilder();
    if (serial.length > 0) {
      for (int i = serial.length - 1; i >= 0; i--) {
        stringBuilder.append(String.format("%02X%s", serial[i], i > 0 ? ":" : ""));
      }
    }
    return stringBuilder.toString();
  }

  @Override
  public boolean readDeviceConnectible(ScanResult result) {
    boolean isConnectible;
    android.bluetooth.le.ScanResult origResult = result.getBleScanResult();
    if (origResult != null) {
      isConnectible = origResult.isConnectable();
    } else {
      // This runs only when no Android scan result is attached, and it reads bit 3 of byte 11 from
      // the raw scan record bytes.
      isConnectible =
          (result.getScanRecord().getBytes()[11] & 0x08) == 0x08;
    }
    return isConnectible;
  }

  @Override
  public int readBatteryLevel(byte[] data) {
    // The low seven bits of byte 43 give a level from 0 to 127; byte 43 directly follows the ten
    // number bytes at 33 to 42.
    return data[43] & 0x7F;
  }

  @Override
  public boolean readCoinCellLow(byte[] data) {
    return (data[11] & 0x01) == 0x01;
  }

  @Override
  public boolean readDeviceIfEloNumberIsOnly(byte[] data) {
    // The flag is bit 0 of byte 32, the byte just before the number that readNumber reads.
    return (data[32] & 0x01) == 0x01;
  }

  @Override
  public boolean readLocked(byte[] data) {
    return (data[11] & 0x02) == 0x02;
  }

  @Override
  public String readNumber(byte[] data, int bleModuleVariant) {
    byte[] shortArray = Arrays.copyOfRange(data, 33, 33 + 10);

    return new String(shortArray, StandardCharsets.US_ASCII);
  }

  @Override
  public boolean readWakeUpAllowed(byte[] data) {
    return (data[11] & 0x04) == 0x04;
  }
}
