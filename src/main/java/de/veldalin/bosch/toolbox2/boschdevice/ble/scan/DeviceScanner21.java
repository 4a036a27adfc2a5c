/*
 * Drives the Android BluetoothLeScanner for the base scanner's start and stop requests. Filters
 * come from the service UUIDs of the profiles' advertising attributes, the scan runs in
 * low-latency mode, and results pass through ScanCallback21 into the shared callback. A stop
 * request is delayed by 2000 ms on a handler. A start that arrives in that window cancels the stop
 * and usually keeps the running scan.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import app.adapters.FragmentTransactions;


import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.ParcelUuid;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.CustomHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeviceScanner21 extends DeviceScanner {

    /**
     * Set by startScanner and cleared by stopScanner, so null means no scan is active and makes
     * stopping again a no-op.
     */
    private BluetoothLeScanner leScanner;
    private final ScanSettings scanSettings;
    private final ScanCallback21 scanCallback;
    private final List<ScanFilter> scanFilters;


    /**
     * Non-null only while a delayed stop is pending; startScan reads this as its signal.
     */
    private Handler mScanningHandler;
    private final Runnable mRunnable = () -> invokeStopAndCleanup(DeviceScanner21.this);
    /**
     * Time of the last completed stopScan call, which startScan uses to decide whether to restart
     * a kept scan.
     */
    private long lastStopTime;

    public DeviceScanner21(Context context, BluetoothAdapter bluetoothAdapter, DeviceProfile[] deviceProfiles) {
        super(context, bluetoothAdapter, deviceProfiles);

        // Runs after super, so deviceProfiles is already assigned when the filters are built.
        this.scanSettings = buildScanSettings();
        this.scanFilters = buildScanFilters();
        scanCallback = new ScanCallback21(rxScanCallback);
    }

    /**
     * Translates device profiles into a list of ScanFilters for the Bluetooth scanner
     * @return a List of ScanFilters with the identifiers of all profiles handled, or
     * null if no or empty profiles available.
     */
    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = null;
        ScanFilter.Builder scanFiltersBuilder = null;
        // A profile whose attribute array is null or empty adds nothing. If no profile
        // contributes, the list stays null and the platform scans without filters.
        for (DeviceProfile profile : deviceProfiles) {
            Attribute[] advertisingAttributes = profile.getAdvertisingAttributes();
            if (null != advertisingAttributes && advertisingAttributes.length > 0) {
                if (null == scanFilters) {
                    scanFilters = new ArrayList<>(/*capacity*/1);
                    scanFiltersBuilder = new ScanFilter.Builder();
                }
                for (Attribute advertisingAttribute : advertisingAttributes) {
                    // The single builder is reused: each setServiceUuid replaces the previous UUID
                    // and build creates a separate filter. Two attributes therefore give two
                    // filters, and a result matching either one is reported.
                    scanFilters.add(scanFiltersBuilder
                            .setServiceUuid(new ParcelUuid(advertisingAttribute.uuid))
                            .build());
                }
            }
        }

        return scanFilters;
    }

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();

        return scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    private void removeRunnableCallback () {
        if (mScanningHandler != null) {
            mScanningHandler.removeCallbacks(mRunnable);
            mScanningHandler = null;
        }
    }

    /** Stops the Bluetooth scanner and removes the pending stop callback.
     *
     */
    public static void invokeStopAndCleanup(final DeviceScanner21 deviceScanner21) {
        deviceScanner21.stopScannerAndRemoveCallback();
    }

    private void stopScannerAndRemoveCallback() {
        stopScanner();
        //Remove pending callback
        removeRunnableCallback();
    }

    @SuppressLint("MissingPermission")
    private void startScanner() {
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        Timber.d("***ble -adv start scan");
        leScanner.startScan(scanFilters, scanSettings, scanCallback);
    }

    @SuppressLint("MissingPermission")
    private void stopScanner() {
        try {
            if (leScanner != null) {
                Timber.d("***ble -adv stop scan");
                leScanner.stopScan(scanCallback);
                // Recorded only when there was a scanner to stop.
                lastStopTime = Calendar.getInstance().getTime().getTime();
            }
        } catch (IllegalStateException e) {
            // ignore
        } finally {
            // Cleared even when stopScan throws, so the next startScanner fetches a fresh scanner.
            leScanner = null;
        }
    }

    @Override
    public void startScan() {
        if (mScanningHandler != null) {
            //stop already posted
            mScanningHandler.removeCallbacks(mRunnable);
            mScanningHandler = null;
            // With the stop cancelled, the running scan is kept unless at least 10000 ms have
            // passed since lastStopTime. For example, a gap of 12000 ms stops and restarts the
            // scanner, while a gap of 3000 ms leaves it running.
            if (FragmentTransactions.nowMillis() - lastStopTime >= 10000) {
                //stop the scanner
                stopScanner();
                //start it again
                startScanner();
            }
        } else {
            //the scanner stopped already. Start it
            startScanner();
        }
    }

    /**
     * Schedules the scanner to stop after a short delay.
     */
    @Override
    public void stopScan() {
        // Each call creates a new handler and posts the stop 2000 ms later; a startScan within
        // that time removes it.
        mScanningHandler =  new CustomHandler("SCANNER_HANDLER");
        mScanningHandler.postDelayed(mRunnable, 2000);
    }
}
