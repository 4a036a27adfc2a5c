/*
 * Supplies permission names, rationale and description texts, and grant checks for location,
 * storage, Bluetooth and other runtime permissions, choosing names by Android version. Callers can
 * get the permissions a screen needs, filter out those still denied, and show a dialog that points
 * the user to settings when a permission is refused.
 */
package app.common;

import rapport.ConfirmClickListener;
import androidx.core.content.PermissionChecker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public abstract class PermissionUtils
{
    public static String[] getLocationPermissions()
    {
        return new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    }

    /**
     * When isTiramisuOrHigher reports true, the video media read permission is returned; otherwise
     * the older external storage read permission is returned.
     */
    public static String getStoragePermission()
    {
        if (AndroidUtils.isTiramisuOrHigher())
        {
            return "android.permission.READ_MEDIA_VIDEO";
        }
        else
        {
            return "android.permission.READ_EXTERNAL_STORAGE";
        }
    }

    public static String getPermissionRationale(BoschNavigationActivity activity)
    {
        // From Android 12 (S) on, nearby-device scanning uses Bluetooth permissions instead of
        // location, so the rationale text differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            return activity.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.mytools_permissions_needed_desc);
        }
        else
        {
            return activity.getString(R.string.mytools_location_permission_request);
        }
    }

    /**
     * Only ToolsActivity needs permissions: Bluetooth scan and connect on Android 12 and later,
     * and fine location before that. Any other class name gets an empty array, and a null
     * className throws NullPointerException.
     */
    public static String[] getToolsPermissions(String className)
    {
        if (className.compareTo(ToolsActivity.class.getName()) == 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
            }
            else
            {
                return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            }
        }
        return new String[0];
    }

    /**
     * Maps a permission name to its user-facing text. Unknown names, including BLUETOOTH_CONNECT
     * and READ_MEDIA_VIDEO, yield an empty string, and only the Bluetooth text is upper-cased.
     */
    public static String getPermissionDescription(Context context, String key) {
        String description = "";

        if (key.compareTo("android.permission.CAMERA") == 0)
        {
            description = context.getString(R.string.permissions_text_camera);
        }
        else if (key.compareTo("android.permission.ACCESS_FINE_LOCATION") == 0)
        {
            description = context.getString(R.string.permissions_text_location);
        }
        else if (key.compareTo("android.permission.READ_CONTACTS") == 0)
        {
            description = context.getString(R.string.permissions_text_contacts);
        }
        else if (key.compareTo("android.permission.RECORD_AUDIO") == 0)
        {
            description = context.getString(R.string.permissions_text_microphone);
        }
        else if (key.compareTo("android.permission.READ_EXTERNAL_STORAGE") == 0)
        {
            description = context.getString(R.string.permissions_text_storage);
        }
        else if (key.compareTo("android.permission.BLUETOOTH_SCAN") == 0)
        {
            description = context.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.permissions_text_bluetooth).toUpperCase();
        }
        return description;
    }

    /**
     * Either fine or coarse location counts as granted.
     */
    public static boolean hasLocationPermission(Activity activity)
    {
        return isPermissionGranted(activity, "android.permission.ACCESS_FINE_LOCATION") ||
                isPermissionGranted(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * PermissionChecker returns 0 (PERMISSION_GRANTED) for a granted permission and a nonzero code
     * for a denial.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Expects a map from permission name to Boolean. A true value for either fine or coarse
     * location is enough, and null values count as not granted. A non-Boolean value for those keys
     * throws ClassCastException.
     */
    public static boolean isLocationGranted(Map grantResults)
    {
        for (Iterator localIterator = grantResults.entrySet().iterator(); localIterator.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) localIterator.next();
            if (("android.permission.ACCESS_FINE_LOCATION").equals(entry.getKey()) && (entry.getValue() != null) && ((Boolean)entry.getValue()).booleanValue()) {
                return true;
            }
            if (("android.permission.ACCESS_COARSE_LOCATION").equals(entry.getKey()) && (entry.getValue() != null) && ((Boolean)entry.getValue()).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the input order and any duplicates, and returns an empty list when every permission is
     * granted or the array is empty.
     */
    public static ArrayList getDeniedPermissions(BoschNavigationActivity activity, String[] permissions) {

        ArrayList denied = new ArrayList();

        Arrays.stream(permissions).filter(p -> activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED).forEach(p -> denied.add(p));
        return denied;
    }

    /**
     * Shows the refused permission name between the not-granted text and the settings hint. OK
     * runs ConfirmClickListener with the argument 7, while Cancel only dismisses the dialog.
     */
    public static void showPermissionDeniedDialog(Context context, String key)
    {
        String message = context.getString(R.string.permission_not_granted);
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.permission_manager_title)).setMessage(message + "\n" + key + "\n" + context.getString(R.string.permission_manager_settings)).setPositiveButton(context.getString(R.string.button_ok), new ConfirmClickListener(7, context)).setNegativeButton(context.getString(R.string.cancel_button), null).show();
    }
}
