package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import locale.LocaleUtils;

/**
 * The storage folders of the measuring camera and the construction documents: app storage once
 * scoped storage is on or the module's files are migrated, else the legacy folder under shared
 * storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }


    /**
     * The legacy root under shared storage, named after the app, without a trailing separator.
     */
    public static String getRootFolder(Context context) {
        return Environment.getExternalStorageDirectory() + File.separator
                + context.getString(context.getApplicationInfo().labelRes);
    }

    public static String getBaseFolder(Context context) {
        return getRootFolder(context);
    }

    /**
     * Whether the measuring camera keeps its files in app storage.
     */
    public static boolean useAppStorage(Context context) {
        return PreferenceConnector.readBoolean(context, "SCOPED_STORAGE_ENABLED", false)
                || PreferenceConnector.readBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
    }

    public static boolean isScopedStorage(Context context) {
        return useAppStorage(context);
    }

    public static boolean isCompressed(Context context) {
        return useAppStorage(context);
    }

    public static boolean shouldUseCache(Context context) {
        return useAppStorage(context);
    }

    /**
     * The measuring camera folder of the given name (captured images, image folders, videos),
     * created when missing.
     */
    public static String getFolderPath(Context context, String folderName) {
        String root = useAppStorage(context)
                ? context.getExternalFilesDir(null) + File.separator + context.getString(R.string.scoped_measurement_camera_folder)
                : getRootFolder(context) + File.separator + context.getString(R.string.measuring_camera_folder);
        File folder = new File(root, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static String getStorageFolder(Context context, String folderName) {
        return getFolderPath(context, folderName);
    }

    public static String getDirectory(Context context, String folderName) {
        return getFolderPath(context, folderName);
    }

    public static String resolveFolder(Context context, String folderName) {
        return getFolderPath(context, folderName);
    }

    public static String localize(Context context, String folderName) {
        return getFolderPath(context, folderName);
    }

    public static String readPreference(Context context, String folderName) {
        return getFolderPath(context, folderName);
    }

    /**
     * The construction documents folder of the given name (project images, report images, audio),
     * created when missing. type is the external files type (null for the plain files dir).
     */
    public static String getStorageDir(Context context, String type, String folderName) {
        File root;
        if (PreferenceConnector.readBoolean(context, "SCOPED_STORAGE_ENABLED", false)
                || PreferenceConnector.readBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false)) {
            root = new File(context.getExternalFilesDir(type), context.getString(R.string.scoped_building_documentation_folder));
        } else {
            boolean tablet = context.getResources().getBoolean(R.bool.isTablet);
            // On tablets the Undefined folder is used
            root = new File(getRootFolder(context), tablet ? "Undefined" : context.getString(R.string.construction_documents_folder));
        }
        File folder = new File(root, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public static String getStorageFolder(Context context, String type, String folderName) {
        return getStorageDir(context, type, folderName);
    }

    public static String getDirectory(Context context, String type, String folderName) {
        return getStorageDir(context, type, folderName);
    }

    public static String getStorageDirectory(Context context, String type, String folderName) {
        return getStorageDir(context, type, folderName);
    }

    /**
     * The sketch JSON kept next to a photo: "a.jpg" pairs with "a.json".
     */
    public static String getSidecarPath(String imagePath, boolean appStorage) {
        if (TextUtils.isEmpty(imagePath)) {
            throw new IllegalArgumentException("No image path");
        }
        return imagePath.replace(".jpg", ".json");
    }

    public static String getJsonPath(String imagePath, boolean appStorage) {
        return getSidecarPath(imagePath, appStorage);
    }

    public static boolean deleteFile(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean deletePhoto(Context context, String path) {
        return deleteFile(context, path);
    }

    /**
     * Copies a pin's media file (a path or a file uri) to the export file.
     */
    public static void exportUri(File target, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        try {
            FileUtils.copyFile(new File(path), target);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> List<T> makeImmutable(List<T> list) {
        return Collections.unmodifiableList(list);
    }

    /**
     * Ids of the projects (cursor rows _id, name, date) whose date lies in [start, end].
     */
    public static ArrayList collectProjectIdsInRange(Context context, Cursor cursor, long start, long end) {
        ArrayList<Long> ids = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Long date = parseDate(context, cursor.getString(cursor.getColumnIndexOrThrow("date")));
                if (date != null && date >= start && date <= end) {
                    ids.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                }
            } while (cursor.moveToNext());
        }
        return ids;
    }

    /**
     * Epoch millis of a project or report date ("dd.MM.yyyy - HH.mm" in the user's locale), or
     * null when it does not parse.
     */
    public static Long parseDate(Context context, String text) {
        try {
            Date date = new SimpleDateFormat("dd.MM.yyyy - HH.mm", LocaleUtils.getLocale(context)).parse(text);
            return date != null ? date.getTime() : null;
        } catch (ParseException e) {
            return null;
        }
    }
}
