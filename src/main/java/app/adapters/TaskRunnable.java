package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ProgressBar;

import arch.MapFunction;

import checks.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zabx;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.tealium.collect.visitor.VisitorProfile;

import compat.ActivityTracker;
import compat.ReflectionHelper;

import coroutine.CoroutineLauncher;
import coroutine.Outcome;
import coroutine.ResultHandler;
import coroutine.TaskDispatcher;
import coroutine.WorkJob;
import coroutine.EmptyContext;
import coroutine.dispatch.LimitedQueue;
import coroutine.events.ChannelEvent;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import drawing.DrawListener;

import android.media.ExifInterface;

import fonts.FontCallback;

import functions.FileComparator;
import functions.ValueConsumer;

import app.connection.ConnectionClient;
import gms.availability.ApiAvailability;
import gms.availability.PackageUtils;
import gms.common.AccountAccessor;
import gms.common.AccountAccessorProxy;
import gms.common.AccountAccessorStub;
import gms.common.ErrorStrings;
import gms.common.Guards;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import lang.Equality;

import mapping.ValueMapper;

import startup.StartupState;

import tasks.CompletionCallback;
import tasks.SuccessCallback;
import tasks.TaskCompletionListener;
import tasks.TaskHolder;
import tasks.continuation.ExceptionCallback;

import threads.StrictRunner;

import work.constraints.WorkConstraintController;
import app.util.AppUtils;
import work.core.ConstraintSet;
import work.core.WorkRegistry;
import work.execution.ExecutorWrapper;
import work.ids.WorkIds;
import work.model.WorkItem;
import work.processing.CacheEntry;
import work.processing.WorkSpecProcessor;
import work.scheduling.WorkScheduler;
import work.tracking.ConstraintListening;

/**
 * Runs one of many small jobs chosen by type; target and arg are cast to whatever that type
 * expects, so a mismatched pair fails only when run() casts, with a ClassCastException. Any type
 * not matched below falls to the default case.
 */
public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    /**
     * Not final because type 5 replaces it with each task it polls from the queue.
     */
    public Object arg;

    public TaskRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    /**
     * scheduleNext runs in finally, under the executor's lock, so the next task is started even
     * when this one throws; the exception still propagates afterwards.
     */
    private final void runFinally() {
        try {
            ((Runnable) this.target).run();
        } finally {
            synchronized (((ExecutorWrapper) this.arg).lock) {
                ((ExecutorWrapper) this.arg).scheduleNext();
            }
        }
    }

    /**
     * The delegate is called while holding the listener's callback monitor, so it never runs at
     * the same time as other code holding that monitor.
     */
    private final void deliverResult() {
        synchronized (((TaskCompletionListener) this.target).callback) {
            ((CompletionCallback) ((TaskCompletionListener) this.target).delegate).onComplete((TaskHolder) this.arg);
        }
    }

    private final void deliverSuccess() {
        synchronized (((TaskCompletionListener) this.target).callback) {
            ((SuccessCallback) ((TaskCompletionListener) this.target).delegate).onSuccess(((TaskHolder) this.arg).getResult());
        }
    }

    // Takes the argument before the target; the flag only tells this overload apart.
    public TaskRunnable(Object arg, Object target, int type, boolean variant) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        int executedCount = 0;
        WorkItem workItem = null;
        AccountAccessor accountAccessor = null;
        switch (taskType) {
            // Posted from SignInCallbacks.onConnectionFailed, so this runs on the manager's
            // handler. If no client is registered under apiKey, nothing happens.
            case 0: {
                ConnectionResult connectionResult = (ConnectionResult) this.arg;
                SignInCallbacks signInCallbacks = (SignInCallbacks) this.target;
                ConnectionClient connectionClient = signInCallbacks.client;
                ActionClickListener actionClickListener = (ActionClickListener) signInCallbacks.manager.clients.get(signInCallbacks.apiKey);
                if (actionClickListener != null) {
                    if (connectionResult.d != 0) { // connection failed
                        actionClickListener.handleFailure(connectionResult, null);
                        return;
                    }

                    // Set before the account check so that a sign-in response handled later (type
                    // 1) sees it and requests the service itself once an accessor arrives.
                    signInCallbacks.accountResolved = true;
                    if (connectionClient.requiresAccount()) {
                        if (signInCallbacks.accountResolved) {
                            AccountAccessor resolvedAccessor = signInCallbacks.accountAccessor;
                            // With no accessor yet, nothing is requested here; type 1 sends the
                            // request when it stores one.
                            if (resolvedAccessor != null) {
                                connectionClient.getServiceAttributes(resolvedAccessor, signInCallbacks.scopes);
                            }
                        }
                    } else {
                        // A SecurityException from the broker becomes a ConnectionResult(10)
                        // failure for this client instead of escaping the handler.
                        try {
                            connectionClient.getServiceAttributes(null, connectionClient.getScopes());
                        } catch (SecurityException e) {
                            connectionClient.dump("Failed to get service from broker.");
                            actionClickListener.handleFailure(new ConnectionResult(10), null);
                        }
                    }
                }
                return;
            }
            // Handles the sign-in response. The client is disconnected on every path, whether
            // sign-in failed, account resolution failed or both succeeded.
            case 1: {
                ProjectFragment projectFragment = (ProjectFragment) this.target;
                zak signInResponse = (zak) this.arg;
                ConnectionResult signInResult = signInResponse.d;
                if (signInResult.d == 0) {
                    zav resolveResponse = signInResponse.e;
                    Guards.checkNotNull(resolveResponse);
                    ConnectionResult resolveResult = resolveResponse.e;
                    if (resolveResult.d != 0) {
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(resolveResult)), new Exception());
                        projectFragment.callbacks.reportError(resolveResult);
                        projectFragment.client.disconnect();
                        return;
                    }
                    SignInCallbacks signInCallbacks = projectFragment.callbacks;
                    IBinder iBinder = resolveResponse.d;
                    if (iBinder != null) {
                        int stubCode = AccountAccessorStub.code;
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        // A binder in the same process yields its local interface directly;
                        // otherwise calls go through a proxy over the binder.
                        accountAccessor = queryLocalInterface instanceof AccountAccessor ? (AccountAccessor) queryLocalInterface : new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                    }
                    Set set = projectFragment.scopes;
                    signInCallbacks.getClass();
                    // A missing accessor or scope set is reported as ConnectionResult(4), and
                    // nothing partial is stored.
                    if (accountAccessor == null || set == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        signInCallbacks.reportError(new ConnectionResult(4));
                    } else {
                        signInCallbacks.accountAccessor = accountAccessor;
                        signInCallbacks.scopes = set;
                        // Requests the service only once type 0 has marked the account resolved;
                        // if that has not happened yet, the stored accessor and scopes are used
                        // then.
                        if (signInCallbacks.accountResolved) {
                            signInCallbacks.client.getServiceAttributes(accountAccessor, set);
                        }
                    }
                } else {
                    projectFragment.callbacks.reportError(signInResult);
                }
                projectFragment.client.disconnect();
                return;
            }

            // Acts only while the listener is started; otherwise the failure is left as it is.
            case 2: {
                if (((LifecycleListener) this.target).started) {
                    ConnectionResult failure = ((ResultAndCode) this.arg).result;
                    // Without a resolution intent, or with code 0, try in order: an error dialog,
                    // the updating dialog for code 18, or reporting the failure to the manager.
                    if (failure.d == 0 || failure.e == null) {
                        LifecycleListener checkingListener = (LifecycleListener) this.target;
                        ApiAvailability checkingAvailability = checkingListener.availability;
                        Activity checkingActivity = checkingListener.a();
                        if (checkingAvailability.getErrorResolutionIntent(checkingActivity, failure.d, null) != null) {
                            LifecycleListener dialogListener = (LifecycleListener) this.target;
                            ApiAvailability dialogAvailability = dialogListener.availability;
                            Activity dialogActivity = dialogListener.a();
                            ProgressCancelListener dialogHost = (ProgressCancelListener) dialogListener.b;
                            int errorCode = failure.d;
                            LifecycleListener cancelListener = (LifecycleListener) this.target;
                            dialogAvailability.showErrorDialog(dialogActivity, dialogHost, errorCode, cancelListener);
                            return;
                        } else if (failure.d == 18) {
                            // services are being updated: show a progress dialog until the package is added again
                            LifecycleListener updatingListener = (LifecycleListener) this.target;
                            ApiAvailability updatingAvailability = updatingListener.availability;
                            Activity updatingActivity = updatingListener.a();
                            updatingAvailability.getClass();
                            ProgressBar progressBar = new ProgressBar(updatingActivity, null, android.R.attr.progressBarStyleLarge);
                            progressBar.setIndeterminate(true);
                            progressBar.setVisibility(0);
                            AlertDialog.Builder builder = new AlertDialog.Builder(updatingActivity);
                            builder.setView(progressBar);
                            builder.setMessage(ErrorStrings.getErrorMessage(updatingActivity, 18));
                            builder.setPositiveButton("", null);
                            AlertDialog dialog = builder.create();
                            ApiAvailability.showDialog(updatingActivity, dialog, "GooglePlayServicesUpdatingDialog", updatingListener);
                            LifecycleListener receiverListener = (LifecycleListener) this.target;
                            Context applicationContext = receiverListener.a().getApplicationContext();
                            DismissDialogListener dismissDialogListener = new DismissDialogListener(2, this, dialog);
                            ApiAvailability receiverAvailability = receiverListener.availability;
                            receiverAvailability.getClass();
                            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                            intentFilter.addDataScheme("package");
                            zabx packageReceiver = new zabx(dismissDialogListener);
                            int sdkInt = Build.VERSION.SDK_INT;
                            // API 33 and later need the overload that takes receiver flags.
                            if (sdkInt >= 33) {
                                applicationContext.registerReceiver(packageReceiver, intentFilter, sdkInt >= 33 ? 2 : 0);
                            } else {
                                applicationContext.registerReceiver(packageReceiver, intentFilter);
                            }
                            // The context is kept on the receiver so it can be unregistered later;
                            // it is cleared once that is done.
                            packageReceiver.a = applicationContext;
                            // While the update is still running, the dialog and receiver stay in
                            // place so the package-added broadcast can dismiss the dialog.
                            if (PackageUtils.isUpdating(applicationContext)) {
                                return;
                            }
                            // The update has already finished, so clear the pending failure, send
                            // message 3 to the manager's handler, close the dialog and unregister
                            // at once.
                            LifecycleListener resetListener = (LifecycleListener) this.target;
                            resetListener.pendingFailure.set(null);
                            Handler handler = resetListener.manager.handler;
                            handler.sendMessage(handler.obtainMessage(3));
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Unregisters only while a context is stored, and clears it afterwards
                            // so a second pass does not unregister again.
                            synchronized (packageReceiver) {
                                Context context = packageReceiver.a;
                                if (context != null) {
                                    context.unregisterReceiver(packageReceiver);
                                }
                                packageReceiver.a = null;
                            }
                            return;
                        } else {
                            // Any other code: clear the pending failure and let the manager handle
                            // it for the failing client id.
                            LifecycleListener failingListener = (LifecycleListener) this.target;
                            int clientId = ((ResultAndCode) this.arg).clientId;
                            failingListener.pendingFailure.set(null);
                            failingListener.manager.reportFailure(failure, clientId);
                            return;
                        }
                    }
                    // A resolution intent exists, so it is launched through GoogleApiActivity with
                    // the failing client id and request code 1.
                    LifecycleCallback lifecycleCallback = (LifecycleCallback) this.target;
                    Object host = lifecycleCallback.b;
                    Activity resolvingActivity = lifecycleCallback.a();
                    PendingIntent pendingIntent = failure.e;
                    Guards.checkNotNull(pendingIntent);
                    int failingClientId = ((ResultAndCode) this.arg).clientId;
                    int activityCode = GoogleApiActivity.d;
                    Intent intent = new Intent(resolvingActivity, (Class<?>) GoogleApiActivity.class);
                    intent.putExtra("pending_intent", pendingIntent);
                    intent.putExtra("failing_client_id", failingClientId);
                    intent.putExtra("notify_manager", false);
                    ((ProgressCancelListener) host).startActivityForResult(intent, 1);
                    return;
                }
                return;
            }

            // Replays lifecycle steps up to the recorded state. Each level also runs every lower
            // one in order, so state 0 runs none and state 4 runs all four. The saved bundle is
            // null when no state was saved.
            case 3: {
                LifecycleListener lifecycleListener = (LifecycleListener) this.arg;
                LifecycleRequest lifecycleRequest = (LifecycleRequest) this.target;
                if (lifecycleRequest.state > 0) {
                    Bundle savedState = lifecycleRequest.savedState;
                    lifecycleListener.c(savedState != null ? savedState.getBundle("ConnectionlessLifecycleHelper") : null);
                }
                if (lifecycleRequest.state >= 2) {
                    lifecycleListener.f();
                }
                if (lifecycleRequest.state >= 3) {
                    lifecycleListener.d();
                }
                if (lifecycleRequest.state >= 4) {
                    lifecycleListener.g();
                    return;
                }
                return;
            }

            // Same replay as type 3, for the other request class.
            case 4: {
                LifecycleListener lifecycleListener = (LifecycleListener) this.arg;
                LifecycleRequestAlt lifecycleRequestAlt = (LifecycleRequestAlt) this.target;
                if (lifecycleRequestAlt.state > 0) {
                    Bundle savedState = lifecycleRequestAlt.savedState;
                    lifecycleListener.c(savedState != null ? savedState.getBundle("ConnectionlessLifecycleHelper") : null);
                }
                if (lifecycleRequestAlt.state >= 2) {
                    lifecycleListener.f();
                }
                if (lifecycleRequestAlt.state >= 3) {
                    lifecycleListener.d();
                }
                if (lifecycleRequestAlt.state >= 4) {
                    lifecycleListener.g();
                    return;
                }
                return;
            }

            // Drains the queue on the current thread.
            case 5: {
                LimitedQueue queue = (LimitedQueue) this.target;
                TaskDispatcher dispatcher = queue.dispatcher;
                // after 16 tasks, hand the rest back to the dispatcher if it wants to dispatch
                do {
                    try {
                        ((Runnable) this.arg).run();
                    } catch (Throwable th) {
                        // A task that throws is reported and the loop carries on with the next
                        // one.
                        CoroutineLauncher.handleException(EmptyContext.INSTANCE, th);
                    }
                    Runnable next = queue.pollTask();
                    // An empty queue ends this worker.
                    if (next == null) {
                        return;
                    }
                    this.arg = next;
                } while (++executedCount < 16 || !dispatcher.needsDispatch(queue));
                // arg already holds the next task that has not run yet, so re-posting this
                // runnable loses no task.
                dispatcher.dispatch(queue, this);
                return;
            }

            case 6: {
                ConfirmListener confirmListener = (ConfirmListener) this.arg;
                Typeface typeface = (Typeface) this.target;
                FontCallback fontCallback = (FontCallback) confirmListener.callback;
                // With no callback attached, the typeface is dropped.
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                }
                return;
            }

            case 7:
                ((ValueConsumer) this.arg).accept(this.target);
                return;

            case 8: {
                WorkRegistry.getInstance().getClass();
                int schedulerCode = WorkScheduler.code;
                ((WorkScheduler) this.target).delegate.schedule(new WorkItem[]{(WorkItem) this.arg});
                return;
            }

            // The work item is read from the processor cache under the processor's lock, then
            // registered under the controller's lock.
            case 9: {
                WorkSpecProcessor defaultProcessor = ((WorkConstraintController) this.target).runtime.processor;
                String str = (String) this.arg;
                synchronized (defaultProcessor.lock) {
                    CacheEntry cacheEntry = defaultProcessor.getCacheEntry(str);
                    if (cacheEntry != null) {
                        workItem = cacheEntry.item;
                    }
                }
                // Items with ConstraintSet.NONE are never tracked.
                if (workItem != null && !Equality.areEqual(ConstraintSet.NONE, workItem.constraints)) {
                    synchronized (((WorkConstraintController) this.target).lock) {
                        ((WorkConstraintController) this.target).trackedItems.put(WorkIds.idOf(workItem), workItem);
                        WorkConstraintController controller = (WorkConstraintController) this.target;
                        WorkJob job = ConstraintListening.listen(controller.tracker, workItem, (TaskDispatcher) controller.taskExecutor.dispatcher, controller);
                        ((WorkConstraintController) this.target).jobs.put(WorkIds.idOf(workItem), job);
                    }
                }
                return;
            }

            // A mapped value is posted only when it changes: null to non-null, or non-null to any
            // different value, including null. null to null posts nothing. Mapping a, a, b posts
            // a, then b.
            case 10:
                synchronized (((ValueMapper) this.target).lock) {
                    Object apply = ((MapFunction) ((ValueMapper) this.target).mapper).apply(this.arg);
                    ValueMapper valueMapper = (ValueMapper) this.target;
                    Object previous = valueMapper.lastValue;
                    if (previous == null && apply != null) {
                        valueMapper.lastValue = apply;
                        ((androidx.lifecycle.C_2) valueMapper.liveData).i(apply);
                    } else if (previous != null && !previous.equals(apply)) {
                        valueMapper.lastValue = apply;
                        ((androidx.lifecycle.C_2) valueMapper.liveData).i(apply);
                    }
                }
                return;

            case 11:
                runFinally();
                return;

            // Continuation: a canceled source cancels the delegate; a failing callback sets an
            // exception; otherwise the delegate completes with a null result.
            case 12: {
                TaskHolder taskHolder = (TaskHolder) this.arg;
                if (taskHolder.canceled) {
                    ((TaskHolder) ((TaskCompletionListener) this.target).delegate).setCanceled();
                    return;
                }
                try {
                    ((ExceptionCallback) ((TaskCompletionListener) this.target).callback).then(taskHolder);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped when its cause is an Exception;
                    // otherwise the wrapper itself is set.
                    if (e.getCause() instanceof Exception) {
                        ((TaskHolder) ((TaskCompletionListener) this.target).delegate).setException((Exception) e.getCause());
                        return;
                    } else {
                        ((TaskHolder) ((TaskCompletionListener) this.target).delegate).setException(e);
                        return;
                    }
                } catch (Exception e) {
                    ((TaskHolder) ((TaskCompletionListener) this.target).delegate).setException(e);
                    return;
                }
                ((TaskHolder) ((TaskCompletionListener) this.target).delegate).setResult(null);
                return;
            }

            case 13:
                deliverResult();
                return;

            case 14:
                deliverSuccess();
                return;

            case 15: {
                // Loads the folder's preview thumbnails, reusing cached bitmaps where possible.
                FolderPreviewView folderPreviewView = (FolderPreviewView) this.target;
                int previewSize = folderPreviewView.previewSize;
                try {
                    String[] paths = folderPreviewView.paths;
                    // Without paths there is nothing to load.
                    if (paths == null) {
                        return;
                    }
                    File[] files = new File[paths.length];
                    int index = 0;
                    while (index < folderPreviewView.paths.length) {
                        files[index] = new File(folderPreviewView.paths[index]);
                        index++;
                    }
                    try {
                        if (files.length > 0) {
                            FileComparator fileComparator = (FileComparator) arg;
                            // Uses the comparator given at construction; if sorting fails it is
                            // logged and the unsorted order is kept.
                            Arrays.sort(files, fileComparator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Holds at most four previews, and fewer when there are fewer files.
                    folderPreviewView.previews = new Bitmap[Math.min(4, files.length)];

                    int filled = 0;
                    for (int i = 0; i < folderPreviewView.paths.length; i++) {
                        String path = folderPreviewView.paths[i];
                        // Cache entries are weak, so a bitmap that has been collected is decoded
                        // again.
                        WeakReference weakReference = (WeakReference) FolderPreviewView.bitmapCache.get(path);
                        if (weakReference != null) {
                            Bitmap bitmap = (Bitmap) weakReference.get();
                            if (bitmap != null) {
                                folderPreviewView.previews[filled] = bitmap;
                                folderPreviewView.postInvalidate();
                                filled++;
                                continue;
                            }
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(path, options);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // A 4000x3000 image with previewSize 200 gives 4000/200 = 20; the decoder
                        // rounds this down to a power of two, 16. If the larger side is below
                        // previewSize the result is 0, which means no subsampling.
                        int sampleSize = outWidth > outHeight ? outWidth / previewSize : outHeight / previewSize;
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = sampleSize;
                        Bitmap thumbnail = null;
                        try {
                            thumbnail = BitmapFactory.decodeFile(path, decodeOptions);
                            // Center-cropped to a square previewSize by previewSize.
                            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, previewSize, previewSize);
                            try {
                                ExifInterface exifReader = new ExifInterface(path);
                                // EXIF orientation 3 rotates by 180, 6 by 90 and 8 by 270. Other
                                // values, mirrored ones included, leave the matrix as identity.
                                int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                                if (orientation != 1) {
                                    Matrix matrix = new Matrix();
                                    if (orientation != 3) {
                                        if (orientation != 6) {
                                            if (orientation == 8) {
                                                matrix.postRotate(270.0f);
                                            }
                                        } else {
                                            matrix.postRotate(90.0f);
                                        }
                                    } else {
                                        matrix.postRotate(180.0f);
                                    }
                                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                                }
                            } catch (IOException ignored) {
                            }
                            // A failed decode takes no slot, so the previews stay packed from
                            // index 0.
                            if (thumbnail != null) {
                                folderPreviewView.previews[filled] = thumbnail;
                                FolderPreviewView.bitmapCache.put(path, new WeakReference(thumbnail));
                                filled++;
                            }
                            folderPreviewView.postInvalidate();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            if (thumbnail != null) {
                                thumbnail.recycle();
                            }
                        } catch (Exception e) {
                            Timber.e("Error running task");
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            case 16: {
                StrictRunner strictRunner = (StrictRunner) this.target;
                // When enabled, network access on this thread kills the process.
                if (strictRunner.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.arg).run();
                    return;
                } catch (Throwable th) {
                    // Throwables from the task are swallowed.
                    strictRunner.errorHandler.getClass();
                    return;
                }
            }

            case 17: {
                com.tealium.library.q_2 visitorStore = (com.tealium.library.q_2) this.target;
                String source = ((VisitorProfile) this.arg).getSource();
                // A profile without a source is rejected before anything is written.
                if (source == null) {
                    throw new IllegalArgumentException();
                }
                AppUtils.writeStringToFile(new File(visitorStore.b, "visitor_profile.json"), source);
                return;
            }

            case 18:
                ((ValueMapper) this.target).execute((Runnable) this.arg);
                return;

            case 19: {
                StartupState startupState = StartupState.getInstance();
                startupState.getClass();
                // Must run on the main thread. Marks startup as drawn, removes the draw listener
                // passed as arg, and drops the pending callbacks.
                MainThread.check();
                startupState.drawn.set(true);
                ((DrawListener) this.target).state.complete = true;
                ((DrawListener) this.target).view.getViewTreeObserver().removeOnDrawListener((DrawListener) this.arg);
                ((DrawListener) this.target).state.callbacks.clear();
                return;
            }

            case 20:
                ((ResultHandler) this.target).handle((Outcome) this.arg);
                return;

            case 21:
                ((ActivityTracker) this.arg).current = this.target;
                return;

            case 22:
                ((Application) this.arg).unregisterActivityLifecycleCallbacks((ActivityTracker) this.target);
                return;

            case 23: {
                Object receiver = this.arg;
                Object token = this.target;
                // Prefers the stop overload that takes a reason and falls back to the older one
                // when it is absent.
                try {
                    Method method = ReflectionHelper.performStopWithReason;
                    if (method != null) {
                        method.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        ReflectionHelper.performStop.invoke(receiver, token, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; every other failure is ignored.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }

            default:
                ((ResultHandler) this.arg).handle((ChannelEvent) this.target);
                return;
        }
    }

    /**
     * Folder preview loader whose paths are sorted with FileComparator(1).
     */
    public TaskRunnable(FolderPreviewView folderPreviewView) {
        this.type = 15;
        this.target = folderPreviewView;
        this.arg = new FileComparator(1);
    }
}
