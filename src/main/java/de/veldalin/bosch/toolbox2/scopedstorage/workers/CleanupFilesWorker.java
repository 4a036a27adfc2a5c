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
     * The legacy measuring camera and audio folders are removed only once the measuring camera is
     * marked migrated and neither report sheets nor building docs have flagged measurements.
     */
    public static void cleanupMigratedFiles(Context context) {
        boolean z = PreferenceConnector.readBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
        boolean z2 = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("REPORT_SHEET_HAS_MEASUREMENTS", false);
        boolean z3 = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("BUILDING_DOC_HAS_MEASUREMENTS", false);
        if (z && !z2 && !z3) {
            String measuringCameraFolder = MigrateFilesWorker.getMeasuringCameraFolder(context);
            if (!TextUtils.isEmpty(measuringCameraFolder)) {
                deleteDirectory(measuringCameraFolder);
            }
            String str = Environment.getExternalStorageDirectory() + "/Bosch Toolbox/audio/";
            if (!TextUtils.isEmpty(str)) {
                deleteDirectory(str);
            }
        }
    }

    /**
     * Acts only on an existing directory: its contents are cleared before the directory itself is
     * deleted. IOException and IllegalArgumentException are logged and swallowed, so cleanup goes
     * on. Other exceptions propagate.
     */
    public static void deleteDirectory(String str) {
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            try {
                FileUtils.cleanDirectory(file);
                FileUtils.forceDelete(file);
            } catch (IOException | IllegalArgumentException e) {
                Timber.e("Error deleting director %s: %s", str, e.getMessage());
            }
        }
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // Module 1 only runs the shared cleanup. Module 2 also deletes the report sheet folder.
        // Any other value, including a missing -1, deletes the building doc folder.
        int nextInt = getInputData().getInt("key_module_to_migrate", -1);
        Context context = getApplicationContext();
        if (nextInt == 1) {
            cleanupMigratedFiles(context);
        } else if (nextInt == 2) {
            String folder = MigrateFilesWorker.getReportFolder(context);
            if (!TextUtils.isEmpty(folder)) {
                deleteDirectory(folder);
            }
            cleanupMigratedFiles(context);
        } else {
            String folder2 = MigrateFilesWorker.getConstructionFolder(context, context.getResources().getBoolean(R.bool.isTablet));
            if (!TextUtils.isEmpty(folder2)) {
                deleteDirectory(folder2);
            }
            cleanupMigratedFiles(context);
        }
        // Order matters: ".nomedia" and an empty audio folder are removed first, otherwise the
        // root folder would never count as empty. A null listing is treated as empty.
        String str = FragmentTransactions.appendSegment(new StringBuilder().append(Environment.getExternalStorageDirectory()), File.separator, "Bosch Toolbox");
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.exists()) {
                File file2 = new File(de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils.joinThreeStrings(str, File.separator, ".nomedia"));
                if (file2.exists()) {
                    file2.delete();
                }
                File file3 = new File(str + File.separator + "audio" + File.separator);
                if (file3.exists()) {
                    File[] listFiles = file3.listFiles();
                    if (listFiles == null || listFiles.length == 0) {
                        file3.delete();
                    }
                }
                File[] listFiles2 = file.listFiles();
                if (listFiles2 == null || listFiles2.length == 0) {
                    deleteDirectory(str);
                }
            }
        }
        // Same steps for the preview folder: remove ".nomedia", then delete the folder if nothing
        // else is left.
        String str2 = Environment.getExternalStorageDirectory() + File.separator + "Toolbox Preview";
        if (!TextUtils.isEmpty(str2)) {
            File file4 = new File(str2);
            if (file4.exists()) {
                File file5 = new File(de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils.joinThreeStrings(str2, File.separator, ".nomedia"));
                if (file5.exists()) {
                    file5.delete();
                }
                File[] listFiles3 = file4.listFiles();
                if (listFiles3 == null || listFiles3.length == 0) {
                    deleteDirectory(str2);
                }
            }
        }
        // Always reports success, so failed deletions never cause a retry.
        return ListenableWorker.Result.success();
    }
}
