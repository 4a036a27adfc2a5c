package de.veldalin.bosch.toolbox2.widget.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the LED state that TorchController keeps, and whether the device has a flash LED.
 */
public class LedManipulator {

    public static boolean isLightOn(Context context) {
        return context.getSharedPreferences("Led_Preferences", Context.MODE_PRIVATE).getBoolean("LedActive", false);
    }

    public static boolean hasLed(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
