/*
 * Background job that deletes legacy storage folders after a migration. doWork reads the module
 * from the input data, removes that module's old folder (module 1 has none of its own), then runs
 * the shared cleanup. The shared cleanup removes the measuring camera and audio folders only once
 * the camera flag says migrated and neither measurement flag is set. Afterwards doWork tidies the
 * legacy root and preview folders, removing their .nomedia files and deleting each folder only
 * when it has become empty.
 */
package de.veldalin.bosch.toolbox2.scopedstorage.workers;

import app.adapters.FragmentTransactions;

import org.apache.commons.io.FileUtils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;

public class CleanupFilesWorker extends Worker {
    public CleanupFilesWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * The camera flag is read through PreferenceConnector, while both measurement flags are read
     * directly from TOOLBOX_PREFERENCES; if either measurement flag is true, nothing is deleted
     * here.
     */
    public static void cleanupMigratedFiles(Context context) {
        boolean cameraMigrated = PreferenceConnector.readBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
        boolean reportSheetHasMeasurements = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("REPORT_SHEET_HAS_MEASUREMENTS", false);
        boolean buildingDocHasMeasurements = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("BUILDING_DOC_HAS_MEASUREMENTS", false);
        if (cameraMigrated && !reportSheetHasMeasurements && !buildingDocHasMeasurements) {
            String measuringCameraFolder = MigrateFilesWorker.getMeasuringCameraFolder(context);
            if (!TextUtils.isEmpty(measuringCameraFolder)) {
                deleteDirectory(measuringCameraFolder);
            }
            String audioPath = Environment.getExternalStorageDirectory() + "/Bosch Toolbox/audio/";
            if (!TextUtils.isEmpty(audioPath)) {
                deleteDirectory(audioPath);
            }
        }
    }

    /**
     * Empties the directory and then deletes it; a missing path or a plain file is skipped, and
     * failures are logged rather than thrown, so callers never see an error.
     */
    public static void deleteDirectory(String path) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            try {
                FileUtils.cleanDirectory(directory);
                FileUtils.forceDelete(directory);
            } catch (IOException | IllegalArgumentException e) {
                Timber.e("Error deleting director %s: %s", path, e.getMessage());
            }
        }
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // Missing input gives -1, which takes the final else branch and cleans the construction
        // documents folder.
        int module = getInputData().getInt("key_module_to_migrate", -1);
        Context context = getApplicationContext();
        if (module == 1) {
            cleanupMigratedFiles(context);
        } else if (module == 2) {
            String reportFolder = MigrateFilesWorker.getReportFolder(context);
            if (!TextUtils.isEmpty(reportFolder)) {
                deleteDirectory(reportFolder);
            }
            cleanupMigratedFiles(context);
        } else {
            // Which construction folder is used depends on the boolean resource isTablet.
            String constructionFolder = MigrateFilesWorker.getConstructionFolder(context, context.getResources().getBoolean(R.bool.isTablet));
            if (!TextUtils.isEmpty(constructionFolder)) {
                deleteDirectory(constructionFolder);
            }
            cleanupMigratedFiles(context);
        }
        // Order matters below: the .nomedia file and an empty audio folder are removed first, so
        // the root listing only counts other content before the root is deleted.
        String rootPath = FragmentTransactions.appendSegment(new StringBuilder().append(Environment.getExternalStorageDirectory()), File.separator, "Bosch Toolbox");
        if (!TextUtils.isEmpty(rootPath)) {
            File rootDir = new File(rootPath);
            if (rootDir.exists()) {
                File rootNomedia = new File(de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils.joinThreeStrings(rootPath, File.separator, ".nomedia"));
                if (rootNomedia.exists()) {
                    rootNomedia.delete();
                }
                File audioDir = new File(rootPath + File.separator + "audio" + File.separator);
                if (audioDir.exists()) {
                    File[] audioFiles = audioDir.listFiles();
                    if (audioFiles == null || audioFiles.length == 0) {
                        // Reached only when the folder is empty or cannot be listed; File.delete
                        // removes only empty directories.
                        audioDir.delete();
                    }
                }
                File[] rootFiles = rootDir.listFiles();
                // listFiles returns null when the path is not a readable directory, and that case
                // is treated like an empty folder.
                if (rootFiles == null || rootFiles.length == 0) {
                    deleteDirectory(rootPath);
                }
            }
        }
        String previewPath = Environment.getExternalStorageDirectory() + File.separator + "Toolbox Preview";
        if (!TextUtils.isEmpty(previewPath)) {
            File previewDir = new File(previewPath);
            if (previewDir.exists()) {
                File previewNomedia = new File(de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils.joinThreeStrings(previewPath, File.separator, ".nomedia"));
                if (previewNomedia.exists()) {
                    previewNomedia.delete();
                }
                File[] previewFiles = previewDir.listFiles();
                if (previewFiles == null || previewFiles.length == 0) {
                    deleteDirectory(previewPath);
                }
            }
        }
        // Always reports success, since deletion errors are logged or ignored rather than failing
        // the work.
        return ListenableWorker.Result.success();
    }
}
