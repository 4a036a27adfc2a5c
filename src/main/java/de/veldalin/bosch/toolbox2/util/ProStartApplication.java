package de.veldalin.bosch.toolbox2.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the companion inventory app is installed; screens then show its banner instead.
 */
public final class ProStartApplication {

    public static final String PRO_PACKAGE = "com.bosch.pt.pro360.inventory";

    private ProStartApplication() {
    }

    public static boolean isProInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
