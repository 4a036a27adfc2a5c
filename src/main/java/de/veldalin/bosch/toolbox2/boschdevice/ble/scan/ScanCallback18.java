package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.UuidAdvertisementParser;

import java.util.UUID;

/**
 * Adapts the API 18 LeScanCallback and filters results by advertised service UUID before
 * forwarding them.
 */
@TargetApi(18)
public class ScanCallback18 implements ScanCallback, BluetoothAdapter.LeScanCallback {

    private final ScanCallback scanCallback;
    private final DeviceProfile[] deviceProfiles;

    public ScanCallback18(ScanCallback scanCallback, DeviceProfile[] deviceProfiles) {
        this.scanCallback = scanCallback;
        this.deviceProfiles = deviceProfiles;
    }

    /**
     * Checks if the advertised service UUID belongs to one of the given profiles.
     *
     * @param bytes     the advertising payload
     * @param profiles the device profiles containing the UUIDs
     * @return <code>true</code> if the scan UUID can be found among the profiles' advertising attributes,
     * <code>false</code> otherwise
     */
    private static boolean hasServiceId(final byte[] bytes, DeviceProfile[] profiles) {
        // A payload without a parsable UUID never matches.
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(bytes);
        if (uuid != null) {
            for (DeviceProfile profile : profiles) {
                // A match with any attribute of any profile is enough.
                Attribute[] advertisingAttributes = profile.getAdvertisingAttributes();
                for (Attribute attribute : advertisingAttributes) {
                    if (attribute.uuid.equals(uuid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Elapsed realtime nanoseconds, matching the clock used by the API 21 scan results.
        onScanResult(new ScanResult18(device, scanRecord, rssi, SystemClock.elapsedRealtimeNanos()));
    }

    @Override
    public void onScanResult(final ScanResult scanResult) {
        // With no profiles, every result is forwarded unfiltered.
        if (deviceProfiles == null || hasServiceId(scanResult.getScanRecord().getBytes(), deviceProfiles)) {
            scanCallback.onScanResult(scanResult);
        }
    }
}
