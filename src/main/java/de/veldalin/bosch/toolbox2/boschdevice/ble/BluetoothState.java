package de.veldalin.bosch.toolbox2.boschdevice.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The Bluetooth Low Energy support state.
 *
 */
public enum BluetoothState {
    /**
     * Indicates that the Bluetooth interface isn't supported for a provided platform.
     */
    NOT_SUPPORTED,
    /**
     * Indicates that the Bluetooth interface is supported, but not enabled for a provided platform.
     */
    NOT_ENABLED,
    /**
     * Indicates that the Bluetooth interface is supported and enabled for a provided platform.
     */
    ENABLED;

    /**
     * Checks and gets the support state for Bluetooth Low Energy support.
     * @param context A valid Android application {@link Context} to perform the check.
     * @return The current support state.
     */
    @SuppressLint("NewApi")
    public static BluetoothState obtainBluetoothState(Context context) {
        // BLE and BluetoothManager exist only from API 18 (JELLY_BEAN_MR2). The short-circuit
        // keeps older platforms from reaching them, and the NewApi suppression depends on that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

            // Once the platform reports the BLE feature, only the adapter's enabled flag decides
            // the result. Such a device is never reported as NOT_SUPPORTED.
            return (bluetoothAdapter.isEnabled()) ? ENABLED : NOT_ENABLED;
        }

        return NOT_SUPPORTED;
    }
}
