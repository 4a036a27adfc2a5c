package app.migration;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.u_2;

import app.observers.MappingObserver;
import app.requests.RequestBuilder;
import app.storage.ChangeTracker;
import app.storage.LocalDatabase;
import app.storage.TrackingLiveData;
import app.tasks.MappingFunction;
import app.tasks.TaskHolder;
import app.util.InputData;
import app.util.WorkPolicy;
import app.util.WorkSpecInfo;
import app.work.UniqueWorkChain;
import app.work.WorkScheduler;
import app.workspec.SpecDao;
import app.workspec.WorkSpecEntry;

import com.bumptech.glide.c_2;
import com.tealium.library.s_2;

import de.veldalin.bosch.toolbox2.scopedstorage.workers.CleanupFilesWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import work.network.WorkTaskLambda;

/**
 * The work scheduler is fetched once from the application and shared by all calls.
 */
public class FilesMigrationViewModel extends AndroidViewModel {
    public final WorkScheduler workManager;

    public FilesMigrationViewModel(Application application) {
        super(application);
        workManager = WorkScheduler.getInstance(application);
    }

    public final MediatorLiveData getWorkInfosByTag(String str) {
        WorkScheduler scheduler = this.workManager;
        SpecDao specDao = scheduler.database.specDao();
        ChangeTracker tracker = specDao.database.getChangeTracker();
        // Changes to these tables make the tracked live data run the query again. They are
        // validated before the tracker observes them.
        String[] strArr = {"WorkTag", "WorkProgress", "workspec", "worktag"};
        WorkTaskLambda query = new WorkTaskLambda(6, str, specDao);
        tracker.tables.validate(strArr);
        u_2 container = tracker.liveDataContainer;
        TrackingLiveData source = new TrackingLiveData((LocalDatabase) container.d, container, true, strArr, query);
        MappingFunction mapper = WorkSpecEntry.INFO_MAPPER;
        TaskHolder executor = scheduler.taskHolder;
        // Each call builds a fresh object and a fresh MediatorLiveData, so the results of separate
        // calls are independent.
        Object obj = new Object();
        MediatorLiveData result = new MediatorLiveData();
        // Rows from the source pass through INFO_MAPPER before they reach result.
        result.addSource(source, new MappingObserver(executor, obj, mapper, result));
        return result;
    }

    /**
     * The module goes into both workers' input under "key_module_to_migrate". Only the migration
     * request is tagged with str, so getWorkInfosByTag with that tag never sees the cleanup work.
     */
    public final void enqueueMigration(int module, String str) {
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("key_module_to_migrate", module);
        RequestBuilder builder = new RequestBuilder(MigrateFilesWorker.class);
        InputData data = new InputData(map);
        c_2.K(data);
        ((WorkSpecEntry) builder.spec).input = data;
        ((LinkedHashSet) builder.tags).add(str);
        WorkSpecInfo request = builder.build();
        WorkScheduler scheduler = workManager;
        List workRequests = com.bumptech.glide.f.w(request);
        if (workRequests.isEmpty()) throw new IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.");
        // The unique name with REPLACE means a new call replaces any chain already queued as
        // "files_migration_work".
        s_2 continuation = new UniqueWorkChain(scheduler, "files_migration_work", WorkPolicy.REPLACE, workRequests, null);
        // The cleanup request is built from the same map, so it receives the same module value.
        RequestBuilder builder2 = new RequestBuilder(CleanupFilesWorker.class);
        InputData data2 = new InputData(map);
        c_2.K(data2);
        ((WorkSpecEntry) builder2.spec).input = data2;
        continuation.b0(builder2.build()).k0();
    }
}
