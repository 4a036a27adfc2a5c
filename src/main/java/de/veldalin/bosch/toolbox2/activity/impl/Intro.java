/*
 * Splash screen shown at start-up. Before the layout loads, it fixes the orientation by device
 * type, then records the app version and flags an update when a stored version differs. On a first
 * run it may enable the scoped storage flag, vibrates and shakes the intro image. On later runs it
 * may enqueue a WorkManager chain that detects old files, then migrates and cleans up each module
 * not yet migrated. Every path ends by posting a DispatchRunnable to the main thread after 1.5
 * seconds.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import dispatch.EdgeToEdgeHelper;
import dispatch.ThemeHelper;

import app.util.DispatchRunnable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.CleanupFilesWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.DetectFilesToMigrateWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public class Intro extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // The locale-wrapped context becomes the base, and its configuration is applied again as
        // this activity's override configuration.
        Context context = LocaleHelper.onAttach(base);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Orientation is requested before super.onCreate and setContentView: tablets get landscape
        // and phones get portrait.
        if (ToolboxApplication.instance.isTablet()) {
            // Intro is definitively landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ThemeHelper.apply(this);
        super.onCreate(savedInstanceState);
        // EdgeToEdgeHelper only runs on API 29 (Android 10) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            EdgeToEdgeHelper.apply(this.getWindow());
        }
        setContentView(R.layout.intro);

        // check if there was a version update
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = pInfo.versionName;

            SharedPreferences settings = this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
            String storedVersion = settings.getString("TOOLBOX_VERSION", null);

            // Without a stored version, as on a fresh install, no update is flagged. For example,
            // a stored "1.0" with a current "1.1" sets TOOLBOX_UPDATE to true, while equal strings
            // leave it alone. The current version is written afterwards in either case.
            if(!TextUtils.isEmpty(storedVersion)) {
                // check if there was a version update
                if(!version.equals(storedVersion)) {
                    // it is a version update
                    PreferenceConnector.writeBoolean(this, "TOOLBOX_UPDATE", true);
                }
            }
            // save the version
            PreferenceConnector.writeString(this, "TOOLBOX_VERSION", version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, version tracking is skipped and the rest of onCreate
            // still runs.
            e.printStackTrace();
        }

        // check if it is first run
        SharedPreferences settings = this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
        // FIRST_RUN defaults to true, so a missing key counts as a first run; the flag is set to
        // false at the end of this branch.
        if (settings.getBoolean("FIRST_RUN", true)) {
            // Here we have execute some logic while first time running the app
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        this.getPackageName(), 0);
                // On a first run, only builds with version code 72 or higher set
                // SCOPED_STORAGE_ENABLED, the flag the later-run branch checks before scheduling
                // migration.
                if(info.versionCode >= 72) {
                    PreferenceConnector.writeBoolean(this, "SCOPED_STORAGE_ENABLED", true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup is only logged, so the first-run vibration and animation below
                // still happen.
                Timber.e("Error getting version code: %s", e.getMessage());
            }
            try {
                // Vibrates once for 1.5 seconds. A missing vibrator is skipped and a
                // SecurityException is only logged, so the intro still proceeds.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (vibrator != null)
                    vibrator.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (SecurityException ex) {
                Timber.e("Error vibrate screen %s", ex.getMessage());
            }

            // The shake animation plays on the intro image only on a first run.
            ImageView imageView = findViewById(R.id.intro);
            Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
            imageView.startAnimation(animShake);
            // set it -> not first run
            PreferenceConnector.writeBoolean(this, "FIRST_RUN", false);
        } else {
            // Every flag defaults to false, so missing keys count as not enabled, not migrated and
            // not yet detected.
            boolean isScopedStorageEnabled = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("SCOPED_STORAGE_ENABLED", false);
            boolean isBuildingDocMigrated = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
            boolean isMeasuringCameraMigrated = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
            boolean isReportSheetMigrated = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);

            boolean detectedFilesForMigration = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("FILES_DETECTED_FOR_MIGRATION", false);

            // Migration is scheduled only when scoped storage is off, no files were detected
            // earlier and at least one of the three modules is still unmigrated. For example, if
            // only the camera is migrated, the chain is detect, then report migrate and cleanup,
            // then document migrate and cleanup.
            if (!isScopedStorageEnabled && !detectedFilesForMigration && (!isBuildingDocMigrated || !isReportSheetMigrated || !isMeasuringCameraMigrated)) {
                // Each module gets a code under key_module_to_migrate: 1 with the camera flag, 2
                // with the report sheet flag and 3 with the building document flag.
                LinkedHashMap cameraArgs = new LinkedHashMap();
                cameraArgs.put("key_module_to_migrate", 1);

                // The same Data feeds both the migrate and the cleanup request for a module, so
                // both workers see the same module code.
                Data cameraData = new Data.Builder().putAll(cameraArgs).build();

                OneTimeWorkRequest cameraMigration = createMigrationRequest(cameraData);
                OneTimeWorkRequest.Builder cameraCleanupBuilder = new OneTimeWorkRequest.Builder(CleanupFilesWorker.class);
                cameraCleanupBuilder.setInputData(cameraData);
                OneTimeWorkRequest cameraCleanup = cameraCleanupBuilder.build();

                LinkedHashMap reportArgs = new LinkedHashMap();
                reportArgs.put("key_module_to_migrate", 2);
                Data reportData = new Data.Builder().putAll(reportArgs).build();
                OneTimeWorkRequest reportMigration = createMigrationRequest(reportData);
                OneTimeWorkRequest.Builder reportCleanupBuilder = new OneTimeWorkRequest.Builder(CleanupFilesWorker.class);
                reportCleanupBuilder.setInputData(reportData);
                OneTimeWorkRequest reportCleanup = reportCleanupBuilder.build();

                LinkedHashMap documentArgs = new LinkedHashMap();
                documentArgs.put("key_module_to_migrate", 3);
                Data documentData = new Data.Builder().putAll(documentArgs).build();
                OneTimeWorkRequest documentMigration = createMigrationRequest(documentData);
                OneTimeWorkRequest.Builder documentCleanupBuilder = new OneTimeWorkRequest.Builder(CleanupFilesWorker.class);
                documentCleanupBuilder.setInputData(documentData);
                OneTimeWorkRequest documentCleanup = documentCleanupBuilder.build();

                Context context = this.getApplicationContext();
                Intrinsics.checkNotNullParameter(context, "context");
                WorkManager manager = WorkManager.getInstance(context);
                // The detection worker always heads the chain; the single-element list means
                // beginWith gets exactly one request.
                List<OneTimeWorkRequest> requests = Collections.singletonList(new OneTimeWorkRequest.Builder(DetectFilesToMigrateWorker.class).build());
                WorkContinuation request = null;
                if (requests.isEmpty()) {
                    throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
                } else {
                    request = manager.beginWith(requests);
                }


                // Conditionally apply migration workflow steps for each feature
                if (!isMeasuringCameraMigrated) {
                    request = request.then(cameraMigration).then(cameraCleanup);
                }
                if (!isReportSheetMigrated) {
                    request = request.then(reportMigration).then(reportCleanup);
                }
                if (!isBuildingDocMigrated) {
                    request = request.then(documentMigration).then(documentCleanup);
                }

                // Enqueue the work chain
                request.enqueue();
            }
        }

        // Posted 1500 ms later on the main looper on every path; any enqueued work runs under
        // WorkManager separately from this post.
        new Handler(getMainLooper()).postDelayed(new DispatchRunnable(10, this), 1500);
    }


    /**
     * Builds a MigrateFilesWorker request that carries the module Data and a fresh random UUID
     * tag, so each call's request gets its own tag.
     */
    public static OneTimeWorkRequest createMigrationRequest(Data data) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MigrateFilesWorker.class);
        builder.setInputData(data);
        String tag = UUID.randomUUID().toString();
        Intrinsics.checkNotNullParameter(tag, "tag");
        builder.addTag(tag);
        return builder.build();
    }


}
