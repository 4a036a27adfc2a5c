package app.common;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Task type 0 clears the image disk cache; Glide only allows this off the main thread.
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
                Glide.get(this.context).clearDiskCache();
                break;
        }
    }
}
