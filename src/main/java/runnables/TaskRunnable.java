/*
 * Packs one of many deferred UI actions into a single Runnable. The kind picks a branch, the
 * branch casts target and argument to the types it expects, and then it calls one method on the
 * target. The branches cover a tutorial image, folder-walk progress dialogs, floodlight error and
 * list updates, a dashboard confirm dialog, JavaScript export calls in a web view, and, for any
 * unlisted kind, file deletion followed by a handler post. A mismatch between kind and the real
 * types of target or argument fails with ClassCastException when run executes.
 */
package runnables;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.os.Handler;

import app.calendar.ReportExportBridge;
import app.screens.TutorialFragment;
import app.tasks.TaskHolder;
import app.ui.datepicker.ExportBottomSheet;

import de.veldalin.bosch.toolbox2.activity.DispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupSettingsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightLockDeviceFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightSelectDeviceFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightSelectGroupFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FragmentDispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightDeviceTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import export.ExportController;

import java.util.List;

/**
 * Runnable that performs one of several deferred actions; kind selects the action,
 * target and argument are its inputs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * The kind selects the switch branch. Every kind not listed, such as 0, 2 or 8, falls into the
     * file-deletion default.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // No branch keeps state between runs. Each branch reads only the two inputs, so one
        // instance can be posted again with the same effect.
        switch (kind) {
            case 1:
                DispatchRunnable dispatcher = (DispatchRunnable) target;
                Bitmap bitmap = (Bitmap) argument;
                ((TutorialFragment) dispatcher.target).tutorialImage.setImageBitmap(bitmap);
                break;
            case 5:
                FolderBrowser browser = (FolderBrowser) target;
                String folderPath = (String) argument;
                // The progress position is the 1-based index of the path in folderPaths, shown
                // against the list size. With paths [a, b, c] and argument "b" this is
                // setProgress(2, 3). A path not in the list gives position 0.
                browser.progressDialog.setProgress(browser.folderPaths.indexOf(folderPath) + 1, browser.folderPaths.size());
                break;
            case 6:
                MeasuringCamera camera = (MeasuringCamera) target;
                String camPath = (String) argument;
                // Same 1-based position rule as the folder browser branch, using the camera's own
                // folderPaths and pageLoader.
                camera.pageLoader.setProgress(camera.folderPaths.indexOf(camPath) + 1, camera.folderPaths.size());
                break;
            case 7:
                TabletMeasuringCamera tabletCam = (TabletMeasuringCamera) target;
                String tabletPath = (String) argument;
                // Same 1-based position rule, applied to the tablet camera's pagerAdapter.
                tabletCam.pagerAdapter.setProgress(tabletCam.folderPaths.indexOf(tabletPath) + 1, tabletCam.folderPaths.size());
                break;
            case 11:
                FloodlightDevicesFragment devicesFragment = (FloodlightDevicesFragment) target;
                CharSequence msg = (CharSequence) argument;
                devicesFragment.showError(msg);
                break;
            case 12:
                FloodlightDevicesFragment devicesList = (FloodlightDevicesFragment) target;
                List deviceList = (List) argument;
                devicesList.updateList(deviceList);
                break;
            case 13:
                FloodlightDevicesFragment fDevicesFragment = (FloodlightDevicesFragment) target;
                FloodlightDevice singleDevice = (FloodlightDevice) argument;
                fDevicesFragment.update(singleDevice);
                break;
            case 14:
                FloodlightGroupSettingsFragment settingsFragment = (FloodlightGroupSettingsFragment) target;
                CharSequence err = (CharSequence) argument;
                settingsFragment.showError(err);
                break;
            case 15:
                FloodlightGroupsFragment groupsFragment = (FloodlightGroupsFragment) target;
                List groupsList = (List) argument;
                groupsFragment.updateGroups(groupsList);
                break;
            case 16:
                FloodlightGroupsFragment errGroupsFragment = (FloodlightGroupsFragment) target;
                CharSequence groupsError = (CharSequence) argument;
                errGroupsFragment.showError(groupsError);
                break;
            case 17:
                FloodlightLockDeviceFragment lockFragment = (FloodlightLockDeviceFragment) target;
                CharSequence lockError = (CharSequence) argument;
                // This branch and several below call a static helper that takes the fragment as
                // its first parameter, instead of calling an instance method.
                FloodlightLockDeviceFragment.applyError(lockFragment, lockError);
                break;
            case 18:
                FloodlightSelectDeviceFragment selectDevFragment = (FloodlightSelectDeviceFragment) target;
                CharSequence selectDeviceError = (CharSequence) argument;
                selectDevFragment.runShowError(selectDeviceError);
                break;
            case 19:
                FloodlightSelectDeviceFragment updatedSelectFragment = (FloodlightSelectDeviceFragment) target;
                FloodlightDevice switchedDevice = (FloodlightDevice) argument;
                updatedSelectFragment.runUpdate(switchedDevice);
                break;
            case 20:
                FloodlightSelectGroupFragment selectGroupFragment = (FloodlightSelectGroupFragment) target;
                List groups = (List) argument;
                selectGroupFragment.runUpdateGroups(groups);
                break;
            case 21:
                FloodlightDeviceTimeControlViewBaseFragment timeControlFragment = (FloodlightDeviceTimeControlViewBaseFragment) target;
                FloodlightDevice connectedDevice = (FloodlightDevice) argument;
                FloodlightDeviceTimeControlViewBaseFragment.dispatchUpdateView(timeControlFragment, connectedDevice);
                break;
            case 22:
                FloodlightDeviceTimeControlViewBaseFragment errTimeControlFragment = (FloodlightDeviceTimeControlViewBaseFragment) target;
                CharSequence timeControlError = (CharSequence) argument;
                FloodlightDeviceTimeControlViewBaseFragment.dispatchShowError(errTimeControlFragment, timeControlError);
                break;
            case 23:
                FloodlightGroupTimeControlViewBaseFragment groupTimeControl = (FloodlightGroupTimeControlViewBaseFragment) target;
                CharSequence errText = (CharSequence) argument;
                FloodlightGroupTimeControlViewBaseFragment.forwardShowError(groupTimeControl, errText);
                break;
            case 24:
                ToolDashboardPresenter presenter = (ToolDashboardPresenter) target;
                Feature feature = (Feature) argument;
                // The presenter and the feature go to a static helper, which decides how the
                // confirm dialog is shown.
                ToolDashboardPresenter.showConfirmDialogForFeature(presenter, feature);
                break;
            case 25:
                de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge rExportBridge = (de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge) target;
                String uriStr = (String) argument;
                // The argument string is placed unchanged between the parentheses, so it becomes
                // the JavaScript argument expression passed to startExport.
                rExportBridge.activity.webView.loadUrl("javascript:startExport(" + uriStr + ")");
                break;
            case 26:
                ExportController exportCtrl = (ExportController) target;
                String exportPath = (String) argument;
                ExportBottomSheet progressDialog = exportCtrl.progressDialog;
                // Throws at once if the export controller has no progress dialog, before any list
                // is read.
                Intrinsics.checkNotNull(progressDialog);
                java.util.List current = (java.util.List) exportCtrl.pathsToExport;
                // A null pathsToExport means the property was never set. The Intrinsics call
                // throws an uninitialized-property exception naming it.
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                // This is the 1-based position of the exported path. For paths [x, y] and argument
                // "y" it is 2, and a missing path gives 0.
                int indexVal = current.indexOf(exportPath) + 1;
                // The field is read and null-checked a second time to get the total count for the
                // dialog.
                java.util.List paths = (java.util.List) exportCtrl.pathsToExport;
                if (paths == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pathsToExport");
                    throw null;
                }
                // For example, exporting the second of two paths shows progress 2 of 2.
                progressDialog.setProgress(indexVal, paths.size());
                break;
            case 27:
                ReportExportBridge standardExportBridge = (ReportExportBridge) target;
                String statUriStr = (String) argument;
                // Same JavaScript call as kind 25, but on a different bridge class, whose activity
                // also holds a web view.
                standardExportBridge.activity.webView.loadUrl("javascript:startExport(" + statUriStr + ")");
                break;
            // Any kind without its own case ends up here. That includes 2, 3, 4, 8, 9, 10, values
            // above 27 and negative values.
            default:
                TaskHolder taskHolder = (TaskHolder) target;
                List pendingDeletes = (List) argument;
                // The files are deleted first. The follow-up runnable is posted only after
                // deleteFiles returns.
                taskHolder.deleteFiles(pendingDeletes);
                Handler secondaryHandler = (Handler) taskHolder.tertiary;
                // The tertiary field is cast to a Handler. A FragmentDispatchRunnable of kind 8 is
                // posted to it with the task holder and true, so the next step runs on that
                // handler's thread once deletion has finished.
                secondaryHandler.post(new FragmentDispatchRunnable(8, taskHolder, true));
                break;
        }
    }
}
