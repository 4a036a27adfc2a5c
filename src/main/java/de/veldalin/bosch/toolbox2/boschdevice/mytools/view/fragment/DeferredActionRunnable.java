package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import folders.ReportFolders;

import app.adapters.SideSheetState;
import app.adapters.TaskRunnable;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import browser.BrowserWebView;

import checks.PropertyChecks;

import com.google.android.material.sidesheet.SideSheetBehavior;

import coroutinescope.LaunchScope;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import drag.SheetDragHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import launcher.CoroutineLauncher;

import recreate.ActivityRecreationHelper;
import recreate.RecreationLifecycleCallbacks;

import app.rapport3.ReportDetailsFragment;

import reporttablet.TabletReportDetailsFragment;

import scopedlaunch.ScopedLaunchBlock;
import scopedlaunch.ScopedLaunchState;

/**
 * One runnable is shared by many screens. The action selects the branch, and the target must be
 * the type that branch casts to. Nothing checks this beforehand, so a mismatch throws
 * ClassCastException only when the runnable runs.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionRunnable(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ToolDevicesFragment.clearItems((ToolDevicesFragment) obj);
                return;
            case 1:
                ((CustomBottomSheetDialog) obj).show();
                return;
            case 2:
                ((ToolSelectDeviceFragment) obj).clear();
                return;
            // Actions 3 and 7 both export. exportReportImage branches on the action again to
            // choose the tablet or the phone bridge.
            case 3:
                exportReportImage();
                return;
            case 4:
                TabletRapportMainActivity.handlePostedAction((TabletRapportMainActivity) obj);
                return;
            case 5:
                ((BrowserWebView) obj).loadingView.setLoading(true);
                return;
            case 6:
                int unsetValue = ConstructionDocuments.UNSET;
                ((ConstructionDocuments) obj).enterExportMode();
                return;
            case 7:
                exportReportImage();
                return;
            case 8:
                RapportMainActivity.invokeStartMultipleSelectionMode((RapportMainActivity) obj);
                return;
            case 9:
                ScopedLaunchState scopedLaunchState = (ScopedLaunchState) obj;
                boolean isReferenced = scopedLaunchState.referenceCount > 0;
                // compareAndSet runs before the reference check. A run with a zero count still
                // marks the state launched, so later runs of this action never launch it.
                if (scopedLaunchState.launched.compareAndSet(false, true) && isReferenced) {
                    LaunchScope launchScope = scopedLaunchState.scopeHolder.coroutineScope;
                    // The scope must be set before this runs. If it is null, this ends in an
                    // exception and nothing is launched.
                    if (launchScope == null) {
                        PropertyChecks.throwUninitialized("coroutineScope");
                        throw null;
                    }
                    CoroutineLauncher.launch(launchScope, scopedLaunchState.launchContext, null, new ScopedLaunchBlock(scopedLaunchState, null, 0), 2);
                    return;
                }
                return;
            case 10:
                int defaultIndex = ConstructionDocumentsTablet.DEFAULT_INDEX;
                ((ConstructionDocumentsTablet) obj).enterExportMode();
                return;
            case 11:
                SideSheetState sideSheetState = (SideSheetState) obj;
                // Each run handles one settle step. While the drag helper keeps settling,
                // settleToState is called again. Once it stops, z gets the target state only when
                // j equals 2.
                sideSheetState.settlePending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetState.behavior;
                SheetDragHelper dragHelper = sideSheetBehavior.k;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sideSheetState.settleToState(sideSheetState.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.j == 2) {
                        sideSheetBehavior.z(sideSheetState.targetState);
                        return;
                    }
                    return;
                }
            case 12:
                ReportDetailsFragment reportDetailsFragment = (TabletReportDetailsFragment) obj;
                // The icon changes only when project name, customer name and work description are
                // all non-empty. If any one is empty, the icon stays as it is.
                if (reportDetailsFragment.reportSource.getReport().projectName.isEmpty() || reportDetailsFragment.reportSource.getReport().customerName.isEmpty() || reportDetailsFragment.reportSource.getReport().workDescription.isEmpty()) {
                    return;
                }
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                return;
            default:
                Activity activity = (Activity) obj;
                // The default branch recreates the activity. An activity that is already finishing
                // is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityRecreationHelper.mainHandler;
                Method method = ActivityRecreationHelper.relaunchMethod;
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                // On API 26 and 27 the reflective path needs relaunchMethod, and every level needs
                // one of the stop methods. Without them, control drops to the plain recreate
                // below.
                if ((sdkInt != 26 && sdkInt != 27) || method != null) {
                    if (ActivityRecreationHelper.primaryStopMethod != null || ActivityRecreationHelper.fallbackStopMethod != null) {
                        try {
                            Object token = ActivityRecreationHelper.tokenField.get(activity);
                            if (token != null) {
                                Object mainThread = ActivityRecreationHelper.mainThreadField.get(activity);
                                if (mainThread != null) {
                                    Application application = activity.getApplication();
                                    RecreationLifecycleCallbacks recreationCallbacks = new RecreationLifecycleCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(recreationCallbacks);
                                    // The callbacks are registered and the first task is posted
                                    // before the relaunch. The second task is posted in finally,
                                    // so it is queued even when the relaunch throws.
                                    handler.post(new TaskRunnable(recreationCallbacks, token, 21, false));
                                    boolean useRelaunch = sdkInt == 26 || sdkInt == 27;
                                    try {
                                        if (useRelaunch) {
                                            // The argument count and order must match the
                                            // reflected method exactly, or invoke throws. The
                                            // catch then falls through to a plain recreate.
                                            method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        handler.post(new TaskRunnable(application, recreationCallbacks, 22, false));
                                    }
                                    // This return is reached only when the token and main thread
                                    // were both found. Any failed field read drops to the recreate
                                    // below.
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                            // falls back to a plain recreate below
                        }
                    }
                }
                activity.recreate();
                return;
        }
    }

    /**
     * Renders the export web view into a bitmap and writes it as temp/image.png under the
     * directory returned by e_2.q. Then it hands the same bitmap to the bridge.
     */
    private void exportReportImage() {
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        int i = this.action;
        Object obj = this.target;
        try {
            if (i == 3) {
                de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge reportExportBridge = (de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge) obj;
                TabletExportDataActivity tabletExportDataActivity = reportExportBridge.activity;
                // A zero size with mode 0 is MeasureSpec.UNSPECIFIED. The web view therefore
                // reports its full natural size, not a size limited by the screen.
                tabletExportDataActivity.webView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                int measuredWidth = tabletExportDataActivity.webView.getMeasuredWidth();
                tabletExportDataActivity.pageCount = tabletExportDataActivity.webView.getMeasuredHeight();
                View view = tabletExportDataActivity.webView;
                view.layout(0, 0, measuredWidth, view.getMeasuredHeight());
                // The bitmap width comes from layoutHeight: a layoutHeight of 800 gives an
                // 800-wide bitmap with scaleToFit set and a 1600-wide one without it. A zero width
                // or height makes createBitmap throw IllegalArgumentException, which is only
                // printed.
                if (tabletExportDataActivity.scaleToFit) {
                    bitmap = Bitmap.createBitmap(tabletExportDataActivity.layoutHeight, tabletExportDataActivity.webView.getContentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(tabletExportDataActivity.layoutHeight * 2, tabletExportDataActivity.pageCount, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                tabletExportDataActivity.webView.draw(canvas);
                String str = ReportFolders.getFolder(tabletExportDataActivity.activity, 4) + File.separator + "temp";
                File file = new File(str, "image.png");
                // createNewFile needs the temp directory to exist already. If it does not, the
                // IOException stops the export before the bitmap is passed on.
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                // The finally block closes the stream again. A second close on a FileOutputStream
                // does nothing.
                fileOutputStream.close();
                reportExportBridge.generatePdfFromBitmap(bitmap);
            } else if (i == 7) {
                app.calendar.ReportExportBridge reportExportBridge2 = (app.calendar.ReportExportBridge) obj;
                ExportDataActivity exportDataActivity2 = reportExportBridge2.activity;
                exportDataActivity2.webView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                exportDataActivity2.exportWidth = exportDataActivity2.webView.getMeasuredWidth();
                exportDataActivity2.exportHeight = exportDataActivity2.webView.getMeasuredHeight();
                View view2 = exportDataActivity2.webView;
                view2.layout(0, 0, exportDataActivity2.exportWidth, view2.getMeasuredHeight());
                if (exportDataActivity2.scaleToFit) {
                    bitmap = Bitmap.createBitmap(exportDataActivity2.exportWidth, exportDataActivity2.webView.getContentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(exportDataActivity2.exportWidth, exportDataActivity2.exportHeight, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas2 = new Canvas(bitmap);
                exportDataActivity2.webView.draw(canvas2);
                String str2 = ReportFolders.getFolder(exportDataActivity2.activity, 4) + File.separator + "temp";
                File file2 = new File(str2, "image.png");
                file2.createNewFile();
                fileOutputStream = new FileOutputStream(file2);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                reportExportBridge2.exportBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError unused) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
