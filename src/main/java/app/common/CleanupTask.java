package app.common;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.storage.StorageHelper;
import app.tasks.ProgressTask;
import app.util2.CharTables;

/**
 * Behaviour depends on taskType: 0 clears the image disk cache, 1 queues a type-2 task on a new
 * single-thread executor, and any other value writes the profile on the current thread.
 */
public final class CleanupTask implements Runnable
{
    public final int taskType;
    public final Context context;

    public CleanupTask(Context context, int type)
    {
        this.taskType = type;
        this.context = context;
    }

    @Override
    public final void run()
    {
        switch (taskType)
        {
            case 0:
                // Clears the image disk cache; only allowed off the main thread
                Glide glide = Glide.get(this.context);
                char[] charTable = CharTables.table;
                boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
                boolean onMainThread = false;
                if (isMainLooper)
                {
                    onMainThread = true;
                }

                if (!onMainThread)
                {
                    glide.b.f.a().clear();
                } else {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                break;
            case 1:
                // Runs the default task on a single background thread
                (new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())).execute(new CleanupTask(this.context, 2));
                break;
            // Reached for every type other than 0 and 1, including the 2 that case 1 schedules.
            default:

                StorageHelper.writeProfile(this.context, new ProgressTask(1), StorageHelper.KEY, false);
        }
    }
}
