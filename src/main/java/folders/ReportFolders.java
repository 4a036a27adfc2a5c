package folders;

import android.content.Context;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;
import java.io.IOException;

/**
 * The report sheet folders. A folder type is a DirectoryType code (its ordinal plus one):
 * 1 images, 2 signatures, 3 presets, 4 undefined. The files live in the legacy Rapport folder
 * until scoped storage is on or the report sheets are migrated, then in the app's files dir.
 */
public final class ReportFolders {

    private ReportFolders() {
    }

    public static String getFolderName(int type) {
        return DirectoryType.values()[type - 1].getDir();
    }

    /**
     * Returns the legacy report folder and makes sure it holds a .nomedia file, so the media
     * scanner skips its contents. The path is returned even when creating the marker fails; the
     * IOException is only printed.
     */
    public static String getLegacyFolder(Context context) {
        String rapportFolder = storage.StorageUtils.getBaseFolder(context) + File.separator + "Rapport";
        File file = new File(rapportFolder + File.separator + ".nomedia");
        if (!file.exists()) {
            try {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rapportFolder;
    }

    /**
     * The folder of the given type, without creating it.
     */
    public static String getFolder(Context context, int type) {
        boolean scopedStorageEnabled = PreferenceConnector.readBoolean(context, "SCOPED_STORAGE_ENABLED", false);
        boolean migrated = PreferenceConnector.readBoolean(context, "REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);
        if (!scopedStorageEnabled && !migrated) {
            return getLegacyFolder(context) + File.separator + getFolderName(type);
        }
        return context.getExternalFilesDir(null) + File.separator + context.getString(R.string.scoped_report_sheet_folder)
                + File.separator + getFolderName(type);
    }

    /**
     * Resolves fileName inside the folder of the given type and creates the folder if it is
     * missing. The result of mkdirs is not checked.
     */
    public static String getFilePath(Context context, int type, String fileName) {
        String folder = getFolder(context, type);
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folder + File.separator + fileName;
    }
}
