/*
 * Opens StorageMigrationActivity for one module, chosen by the key_module extra, and presses
 * start. It then polls WorkManager's unique work "files_migration_work" until both of its work
 * items have finished, and checks where the files ended up. The old files are laid out under the
 * StorageUtils root folder beforehand, and the results are looked for under getExternalFilesDir.
 * While polling, the test sleeps and then idles the main looper each round, so main-thread
 * callbacks from the workers can run.
 */
package de.veldalin.bosch.toolbox2.scopedstorage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class StorageMigrationTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void reportSheetMigrationCopiesTheOldFilesAndCleansUp() throws Exception {
        File oldFolder = new File(StorageUtils.getRootFolder(context), "Rapport");
        File logo = new File(oldFolder, "logo.png");
        oldFolder.mkdirs();
        Files.write(logo.toPath(), new byte[] {1, 2, 3});
        // The stored logo path points at the old folder; the migration must rewrite it, and the
        // test reads it back below.
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putString("KEY_COMPANY_LOGO", logo.getPath()).commit();

        StorageMigrationActivity screen = Robolectric.buildActivity(StorageMigrationActivity.class,
                new Intent(context, StorageMigrationActivity.class).putExtra("key_module", 2)).setup().get();
        screen.findViewById(R.id.button_start_migration).performClick();
        List<WorkInfo> work = null;
        // At most 200 rounds of 50 ms, so about 10 s; if time runs out, the SUCCEEDED asserts
        // below fail.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("files_migration_work").get();
            // Checking size 2 first keeps get(1) from throwing while the second work item is not
            // yet queued.
            if (work.size() == 2 && work.get(0).getState().isFinished() && work.get(1).getState().isFinished()) {
                break;
            }
        }
        for (WorkInfo info : work) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
        File moved = new File(context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getString("KEY_COMPANY_LOGO", ""));
        assertTrue(moved.getPath().startsWith(new File(context.getExternalFilesDir(null), "ReportSheets").getPath()));
        assertEquals(3, moved.length());
        // The migration must delete the old folder after copying.
        assertFalse(oldFolder.exists());
        // Idle once more so the completion dialog posted after the work finished gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.storage_migration_completed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** A captured file without a dot in its name is copied like any other non-JPG file. */
    @Test
    public void measuringCameraMigrationCopiesAFileWithoutExtension() throws Exception {
        File oldFolder = new File(StorageUtils.getRootFolder(context), "Measuring Camera/CapturedImages");
        oldFolder.mkdirs();
        Files.write(new File(oldFolder, "sketch").toPath(), "{}".getBytes());

        Robolectric.buildActivity(StorageMigrationActivity.class, new Intent(context, StorageMigrationActivity.class)
                .putExtra("key_module", 1)).setup().get().findViewById(R.id.button_start_migration).performClick();
        List<WorkInfo> work = null;
        // The same poll with the condition moved into the loop header; work is null on the first
        // pass.
        for (int i = 0; i < 200 && (work == null || work.size() < 2 || !work.get(0).getState().isFinished() || !work.get(1).getState().isFinished()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("files_migration_work").get();
        }
        for (WorkInfo info : work) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
        // "Measuring Camera" is expected as "MeasuringCamera" in the new location, and the content
        // is unchanged.
        assertEquals("{}", new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "MeasuringCamera/CapturedImages/sketch").toPath())));
    }

    @Test
    public void withoutAModuleTheScreenCloses() {
        // Without a key_module extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(StorageMigrationActivity.class).setup().get().isFinishing());
    }
}
