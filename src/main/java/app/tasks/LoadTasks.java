package app.tasks;

import android.content.Context;

import app.listener.LoadListener;
import app.logging.AppLogger;

import java.util.ArrayList;

/**
 * Builds the task that loads the photos of a folder for a grid; startLoading runs it.
 */
public final class LoadTasks {

    private LoadTasks() {
    }

    public static TaskHolder createLoadTask(Context context, LoadListener listener, String folderPath) {
        TaskHolder task = new TaskHolder(context, listener);
        ((ArrayList) task.secondary).addAll(AppLogger.listImagesIn(folderPath));
        return task;
    }
}
