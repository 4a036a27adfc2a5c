/*
 * Queues one LoadImagesFromSDCard task per distinct image path and starts or cancels them as a
 * group. addNew records the path and creates a pending task with the shared context and listener.
 * executeAll starts every still-pending task, in parallel on the thread pool where available, and
 * cancelAll cancels and drops all queued tasks.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class LoadImagesFromSdCardContainer {

    private List<Pair<String, LoadImagesFromSDCard>> mContainer;
    // paths already queued, so the same path is loaded only once
    private ArrayList<String> mCurrentTasks;
    private Context mContext;
    private LoadImageFromSDCardData mListener;

    /**
     * executeOnExecutor exists from API 11 on.
     */
    private final static boolean IS_EXECUTOR_AVAILABLE = android.os.Build.VERSION.SDK_INT >= 11;

    public LoadImagesFromSdCardContainer(Context context, LoadImageFromSDCardData listener) {
        mContext = context;
        mListener = listener;
        mContainer = new LinkedList<>();
        mCurrentTasks = new ArrayList<>();
    }

    public void addNew(String path) {
        // mCurrentTasks is never cleared, not even by cancelAll, so each path is accepted at most
        // once per container.
        if (!mCurrentTasks.contains(path)) {
            mCurrentTasks.add(path);
            mContainer.add(new Pair<String, LoadImagesFromSDCard>(path,
                    new LoadImagesFromSDCard(mContext, mListener)));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeAll() {
        try {
            for (Pair<String, LoadImagesFromSDCard> p : mContainer) {
                // A task can run only once, so repeated calls start just the tasks added since the
                // last call.
                if (p == null || p.second == null
                        || p.second.getStatus() != AsyncTask.Status.PENDING) continue;
                if (LoadImagesFromSdCardContainer.IS_EXECUTOR_AVAILABLE) {
                    // The shared thread pool lets several images load in parallel; below API 11
                    // the plain execute call is used.
                    p.second.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, p.first);
                } else {
                    p.second.execute(p.first);
                }
            }
        } catch (RejectedExecutionException e) {
            // The catch sits outside the loop, so after a rejection the remaining tasks of this
            // pass stay pending and a later executeAll starts them.
            e.printStackTrace();
        }
    }

    public void cancelAll() {
        for (Pair<String, LoadImagesFromSDCard> p : mContainer) {
            if (p == null || p.second == null) continue;
            // cancel(true) also interrupts running tasks; once the list is cleared, executeAll
            // starts nothing until new paths are added.
            p.second.cancel(true);
        }
        mContainer.clear();
    }
}
