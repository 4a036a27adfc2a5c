package de.veldalin.bosch.toolbox2.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;

/**
 * Starts other apps: checks that an intent has a receiver, and opens an installed app or else its
 * store page.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void launchAppOrFindOnStore(Context context, String packageName) {
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            AndroidUtils.openAppByPackage(context, packageName);
        } else {
            AndroidUtils.openAppInPlayStore(context, packageName);
        }
    }
}
