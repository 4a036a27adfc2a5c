package app.migration;

import kotlin.collections.CollectionsKt;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.veldalin.bosch.toolbox2.scopedstorage.workers.CleanupFilesWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.util.List;

/**
 * The work scheduler is fetched once from the application and shared by all calls.
 */
public class FilesMigrationViewModel extends AndroidViewModel {
    public final WorkManager workManager;

    public FilesMigrationViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application);
    }

    public final LiveData<List<androidx.work.WorkInfo>> getWorkInfosByTag(String tag) {
        return workManager.getWorkInfosByTagLiveData(tag);
    }

    /**
     * The module goes into both workers' input under "key_module_to_migrate". Only the migration
     * request carries the tag, so getWorkInfosByTag with that tag never sees the cleanup work.
     */
    public final void enqueueMigration(int module, String tag) {
        Data data = new Data.Builder().putInt("key_module_to_migrate", module).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MigrateFilesWorker.class)
                .setInputData(data)
                .addTag(tag)
                .build();
        // The unique name with REPLACE means a new call replaces any chain already queued as
        // "files_migration_work".
        // The cleanup request gets the same input, so it receives the same module value.
        workManager.beginUniqueWork("files_migration_work", ExistingWorkPolicy.REPLACE, request)
                .then(new OneTimeWorkRequest.Builder(CleanupFilesWorker.class).setInputData(data).build())
                .enqueue();
    }
}
