/*
 * Static helpers for an Android app, grouped into four kinds of work. They copy and delete files
 * under app storage, check runtime permissions and system settings by API level, and build styled
 * text spans and tinted drawables. They also send intents that open system settings, other apps or
 * a store page. No state is kept and the class cannot be instantiated. The helpers do not depend
 * on each other, except that the permission checks share isDeviceWithAndroidApi12OrGreater and
 * hasPermission, and deleteFileInMyToolsExternalDirectory gets its base path from
 * getMyToolsExternalDirectory.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.utils;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import androidx.core.location.LocationManagerCompat;


import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import androidx.core.content.ContextCompat;

public final class AndroidUtils {

    public static final int MAX_CONCURRENT_BLE_CONNECTIONS = 7;

    private AndroidUtils() {
    }

    /**
     * Copies fromFile to toFile, unless toFile already exists.
     *
     * @param fromFile source file
     * @param toFile   destination file
     * @throws IOException if reading or writing fails
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        // An existing destination is never overwritten, and in that case the source is not even
        // opened, so a missing source goes unnoticed.
        if (toFile.exists()) {
            return;
        }
        // Try-with-resources closes both streams even when a read or write throws. If the source
        // is missing, FileInputStream throws before the destination is created.
        try (FileInputStream fis = new FileInputStream(fromFile); OutputStream fos = new FileOutputStream(toFile)) {
            byte[] b = new byte[1024];
            int read;
            // read returns -1 at the end of the stream. A 2500-byte file is copied as chunks of
            // 1024, 1024 and 452 bytes.
            while ((read = fis.read(b)) > 0) {
                fos.write(b, 0, read);
            }
        }
    }

    public static void createDirectory(@NonNull File destDir) {
        if (!destDir.exists()) {
            // mkdirs also creates missing parent directories. A failure is only logged, so callers
            // must not assume the directory exists afterwards.
            if (!destDir.mkdirs()) {
                Timber.e("Directory %s not created", destDir);
            }
        }
    }

    public static void deleteFile(File file) {
        if (file.exists()) {
            // A failed delete, for example of a non-empty directory, is only logged and the method
            // returns normally.
            if (!file.delete()) {
                Timber.e("Failed to delete ile %s", file.getPath());
            }
        }
    }

    public static void deleteFileInMyToolsExternalDirectory(Context context, String file) {
        // file is a name relative to the MyTools directory, not an absolute path.
        deleteFile(new File(getMyToolsExternalDirectory(context), file));
    }

    /**
     * Registers a receiver of the app's own broadcasts. From Android 14 on, such a receiver must
     * say that it is not exported.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The overload that takes a flag exists from TIRAMISU (API 33); older levels use the plain
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static Spanned fromHtml(String htmlString) {
        return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Renders a drawable resource into a bitmap.
     *
     * @param context Context
     * @param icon    Vector drawable representing the icon.
     * @return bitmap, or null if the drawable could not be loaded
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int icon) {
        Drawable drawable;
        Bitmap bitmap;
        drawable = context.getDrawable(icon);
        if (drawable != null) {
            // The bitmap size comes from the drawable's intrinsic size, so a 24x24 vector gives a
            // 24x24 ARGB_8888 bitmap of 24*24*4 = 2304 bytes.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must be set before draw, or the drawable would render at zero size; here
            // they fill the whole canvas.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public static SpannableString getBoldSpanForText(String text) {
        SpannableString styledText = new SpannableString(text);
        // The span covers the whole text. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at
        // either end is not bolded.
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public static SpannableString getBulletPointSpanForText(String text, int gapWidth) {
        SpannableString styledText = new SpannableString(text);
        // gapWidth is the pixel gap between the bullet and the text. BulletSpan styles each
        // paragraph it covers.
        styledText.setSpan(new BulletSpan(gapWidth), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public static Drawable getColoredDrawable(Context context, int drawableId, int colorId) {
        Drawable drawable = context.getDrawable(drawableId);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not leak into other
            // drawables loaded from the same resource.
            drawable.mutate();
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint color.
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            drawable.setTint(context.getColor(colorId));
        }
        return drawable;
    }

    public static ImageSpan getImageSpanForDrawable(Drawable drawable, int verticalAlignment) {
        return new ImageSpan(drawable, verticalAlignment);
    }

    public static Locale getLocale(Resources res) {
        // Takes the first locale of the configuration's list. get returns null for an empty list,
        // which falls back to the JVM default.
        Locale current = res.getConfiguration().getLocales().get(0);
        if (current == null) {
            current = Locale.getDefault();
        }
        return current;
    }

    public static String getMyToolsExternalDirectory(Context context) {
        // The path is the app-specific external files directory followed by a subpath read from a
        // string resource.
        return context.getExternalFilesDir(null) + File.separator
                + context.getString(R.string.mytools_directory_path);
    }

    public static String[] getNeededPermissionsForBluetoothToWork() {
        // From API 31 Bluetooth needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; below that, BLE access
        // is granted through location permissions.
        if (isDeviceWithAndroidApi12OrGreater()) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String getSimpleDateFormatBasedOnLocale(Locale locale) {
        String simpleDateFormat;
        // The US and Canada get a month-first pattern; all other countries get a day-first pattern
        // with dots.
        if (isRnaLocale(locale)) {
            simpleDateFormat = "MM/dd/yyyy HH:mm";
        } else {
            simpleDateFormat = "dd.MM.yyyy HH:mm";
        }
        return simpleDateFormat;
    }

    public static Drawable getTintedDrawable(Resources resources, int drawableId, int colorId) {
        // The vector is inflated from the resource and tinted with a color resolved without a
        // theme.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(resources, drawableId, null);
        drawable.setTint(resources.getColor(colorId, null));
        return drawable;
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        // Below API 31 there is no connect permission, so the location permission check stands in
        // for it.
        if (AndroidUtils.isDeviceWithAndroidApi12OrGreater()) {
            return AndroidUtils.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            return AndroidUtils.hasLocationPermission(context);
        }
    }

    public static boolean hasBluetoothScanPermission(Context context) {
        if (isDeviceWithAndroidApi12OrGreater()) {
            return hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        } else {
            // The scan permission does not exist below API 31, so it counts as granted there.
            return true;
        }
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Only the fine location permission is checked, and only below API 31; from API 31 this
        // always returns true.
        if (!AndroidUtils.isDeviceWithAndroidApi12OrGreater()) {
            return hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // PermissionChecker also takes app-op state into account, unlike the
        // ContextCompat.checkSelfPermission calls used for camera and storage.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissionToPostNotifications(Context context) {
        boolean hasPermission = true;
        // POST_NOTIFICATIONS exists from API 33; earlier levels count as allowed.
        if (AndroidUtils.isTiramisuOrHigher()) {
            hasPermission = hasPermission(context, android.Manifest.permission.POST_NOTIFICATIONS);
        }
        return hasPermission;
    }

    public static boolean hasPermissionToScheduleExactAlarms(Context context) {
        boolean canScheduleExactAlarms = true;
        // canScheduleExactAlarms exists from API 31; earlier levels count as allowed.
        if (isDeviceWithAndroidApi12OrGreater()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
        }
        return canScheduleExactAlarms;
    }

    public static boolean hasReadStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDeviceWithAndroidApi12OrGreater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isLocationEnabled(@NonNull Context context) {
        boolean isLocationEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without a location service, location is reported as disabled.
            if (locationManager == null) {
                return false;
            }
            isLocationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? LocationManagerCompat.isLocationEnabled(locationManager)
                    : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            // Below API 28 the secure LOCATION_MODE setting is read. Its default of
            // LOCATION_MODE_OFF means a missing setting counts as disabled.
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                isLocationEnabled = false;
            }
        }
        return isLocationEnabled;
    }

    public static boolean isPackageInstalled(@NonNull String packageName, @NonNull PackageManager packageManager) {
        try {
            // Flags 0 request only basic info. The lookup is used purely as an existence test, and
            // NameNotFoundException means the package is absent.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRnaLocale(Locale locale) {
        // Only the country is compared, case-insensitively, and the language is ignored, so en_US,
        // es_US and fr_CA all match.
        return "US".equalsIgnoreCase(locale.getCountry()) || "CA".equalsIgnoreCase(locale.getCountry());
    }

    public static boolean isTiramisuOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static void launchBluetoothSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        context.startActivity(intent);
    }

    public static void launchRequestIntentToAllowSchedulingExactAlarms(Context context) {
        // Below API 31 the call does nothing, since exact alarms need no user grant there.
        if (isDeviceWithAndroidApi12OrGreater()) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            context.startActivity(intent);
        }
    }

    public static void openAppByPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage gives the intent that starts the package's launcher activity.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    public static void openAppInPlayStore(Context context, String packageName) {
        try {
            // The store app's market scheme is tried first. If no activity handles it, the same
            // page is opened as a web URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void sanitizeTextViewText(TextView tvBleDeviceMac) {
        // Removes every ":" from the displayed text
        String text = tvBleDeviceMac.getText().toString();
        // For example "AA:BB:CC:DD" becomes "AABBCCDD".
        text = text.replace(":", "");
        tvBleDeviceMac.setText(text);
    }

    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Reflection reads PopupMenu's private mPopup helper and calls its public
            // setForceShowIcon(true), so menu icons are drawn. Any failure is only logged and the
            // menu shows without icons.
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            if (menuPopupHelper != null) {
                Class<?> classPopupHelper = Class.forName(menuPopupHelper
                        .getClass().getName());
                Method setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", boolean.class);
                setForceIcons.invoke(menuPopupHelper, true);
            }
        } catch (Exception e) {
            Timber.e("Error showing PopupMenu icons %s", e.getMessage());
        }
    }

}
