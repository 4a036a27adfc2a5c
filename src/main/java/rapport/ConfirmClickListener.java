/*
 * Turns a dialog button press into one of many screen actions, chosen by caseId and applied to
 * target. The dialog passes onClick the pressed button or list index as which. Most cases cast
 * target to a screen and open a system settings page from it or start another activity. The three
 * sort cases put which into the screen's sort spinner, its adapter and a static field. Other cases
 * pass the dialog on to a static helper or call a method on target, and every caseId with no case
 * of its own, such as 17 or 19 to 24, goes to the default branch.
 */
package rapport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import dialogs.ChoiceListener;
import dialogs.ChooserDialog;
import app.ui.datepicker.BaseExportDialog;
import app.ui.datepicker.ExportOptionAction;
import androidx.fragment.app.Fragment;

import app.rapport.CreateReportFragment;
import app.rapport.ReportSavedFragment;
import app.warranty2.WarrantyLoginFragment;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.AddressScreen;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.mytools.TabletToolMainActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.SettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.ReportExportBridge;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;


/** Dialog button handler shared by many screens; caseId selects the action run on target. */
public final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Picks the switch branch in onClick; each value fixes the type that target must have.
     */
    public final int caseId;
    /**
     * Is cast to the class that the chosen branch expects, so a mismatched pair throws
     * ClassCastException when the button is pressed, not when the listener is built.
     */
    public final Object target;

    public ConfirmClickListener(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        // The which index is only read by the sort, chooser and forwarding cases; every other case
        // ignores which button was pressed.
        switch (this.caseId) {
            case 0:
                CreateReportFragment createReportFragment = (CreateReportFragment) this.target;
                // Throws NullPointerException here when target is null, before any intent is
                // built; the later getClass calls play the same part.
                createReportFragment.getClass();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI limits the application details settings page to this app, using
                // the package name of the fragment's host activity.
                intent.setData(Uri.parse("package:" + createReportFragment.getActivity().getPackageName()));
                createReportFragment.startActivity(intent);
                return;
            case 1:
                ReportSavedFragment reportSavedFragment = (ReportSavedFragment) this.target;
                reportSavedFragment.getClass();
                // The static tabletSize flag decides which settings screen starts; both screens
                // get the same extra value 1.
                if (BottomPanelActivity.tabletSize) {
                    Intent tabletSettingsIntent = new Intent(reportSavedFragment.getActivity(), TabletSettingsActivity.class);
                    tabletSettingsIntent.putExtra("extra_first_fragment", 1);
                    reportSavedFragment.startActivity(tabletSettingsIntent);
                    return;
                }
                Context context = reportSavedFragment.getActivity();
                Intent settingsIntent = new Intent(context, SettingsActivity.class);
                settingsIntent.putExtra("extra_first_fragment", 1);
                reportSavedFragment.startActivity(settingsIntent);
                return;
            case 2:
                Fragment homeLauncherFragment = (Fragment) this.target;
                homeLauncherFragment.getClass();
                // The new home screen is started before the host activity is finished, so the user
                // lands on it rather than on the screen below.
                homeLauncherFragment.startActivity(new Intent(homeLauncherFragment.getActivity(), ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class));
                homeLauncherFragment.getActivity().finish();
                return;
            case 3:
                Home home = (Home) this.target;
                home.getClass();
                Intent homeDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                homeDetailsIntent.setData(Uri.parse("package:" + home.getPackageName()));
                home.startActivity(homeDetailsIntent);
                return;
            case 4:
                // Targets the phone migration screen; case 5 does the same for the tablet screen.
                StorageMigrationActivity storageMigrationActivity = (StorageMigrationActivity) this.target;
                storageMigrationActivity.getClass();
                // The caller sees success with an empty result intent.
                storageMigrationActivity.setResult(Activity.RESULT_OK, new Intent());
                storageMigrationActivity.finish();
                return;
            case 5:
                StorageMigrationTabletActivity storageMigrationTabletActivity = (StorageMigrationTabletActivity) this.target;
                storageMigrationTabletActivity.getClass();
                storageMigrationTabletActivity.setResult(Activity.RESULT_OK, new Intent());
                storageMigrationTabletActivity.finish();
                return;
            case 6:
                HomeTablet homeTablet = (HomeTablet) this.target;
                boolean hasBlankTiles = HomeTablet.hasBlankTiles;
                homeTablet.getClass();
                Intent homeTabletDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                homeTabletDetailsIntent.setData(Uri.parse("package:" + homeTablet.getPackageName()));
                homeTablet.startActivity(homeTabletDetailsIntent);
                return;
            case 7:
                // Any Context works here, since only its package name and startActivity are used.
                Context targetContext = (Context) this.target;
                Intent appDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                appDetailsIntent.setData(Uri.parse("package:" + targetContext.getPackageName()));
                targetContext.startActivity(appDetailsIntent);
                return;
            case 8:
                FolderBrowser folderBrowser = (FolderBrowser) this.target;
                // For a list dialog, which is the chosen row; for example, which = 2 sets spinner
                // item 2, adapter viewMode 2 and the static sortOrder 2.
                folderBrowser.sortSpinner.setSelection(which);
                folderBrowser.gridAdapter.viewMode = which;
                // The adapter needs its new viewMode before refreshItems rebuilds the items.
                folderBrowser.gridAdapter.refreshItems();
                // sortOrder is static, so the choice is shared by every FolderBrowser instance in
                // the process.
                FolderBrowser.sortOrder = which;
                // The dialog is closed only after the choice has been applied and stored.
                dialogInterface.dismiss();
                return;
            case 9:
                MeasuringCamera measuringCamera = (MeasuringCamera) this.target;
                measuringCamera.sortSpinner.setSelection(which);
                measuringCamera.folderAdapter.viewMode = which;
                measuringCamera.folderAdapter.refreshItems();
                // As in case 8, the static field shares the sort mode across instances; case 11
                // does the same for the tablet camera.
                MeasuringCamera.sortMode = which;
                dialogInterface.dismiss();
                return;
            case 10:
                PinAudioOverview pinAudioOverview = (PinAudioOverview) this.target;
                pinAudioOverview.getClass();
                Intent pinAudioDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                pinAudioDetailsIntent.setData(Uri.parse("package:" + pinAudioOverview.getPackageName()));
                pinAudioOverview.startActivity(pinAudioDetailsIntent);
                return;
            case 11:
                TabletMeasuringCamera tabletMeasuringCamera = (TabletMeasuringCamera) this.target;
                tabletMeasuringCamera.sortSpinner.setSelection(which);
                tabletMeasuringCamera.adapter.viewMode = which;
                tabletMeasuringCamera.adapter.refreshItems();
                TabletMeasuringCamera.sortPosition = which;
                dialogInterface.dismiss();
                return;
            case 12:
                ChooserDialog chooserDialog = (ChooserDialog) this.target;
                // Only reacts while the chooser fragment is attached; otherwise the click is
                // ignored and both dialogs stay open.
                if (chooserDialog.isAdded()) {
                    ChoiceListener choiceListener = chooserDialog.listener;
                    // A missing listener is allowed: the choice is then dropped, but the dialogs
                    // still close.
                    if (choiceListener != null) {
                        choiceListener.onOptionSelected(which);
                    }
                    dialogInterface.dismiss();
                    // Both the platform dialog and the DialogFragment wrapping it are dismissed.
                    chooserDialog.dismiss();
                    return;
                }
                return;
            case 13:
                ((InputMethodManager) ((WarrantyLoginFragment) this.target).getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                return;
            case 14:
                TabletToolMainActivity tabletToolMainActivity = (TabletToolMainActivity) this.target;
                tabletToolMainActivity.getClass();
                Intent tabletBluetoothIntent = new Intent();
                // Opens the system Bluetooth settings page; case 15 does the same from the phone
                // tool screen.
                tabletBluetoothIntent.setAction("android.settings.BLUETOOTH_SETTINGS");
                tabletToolMainActivity.startActivity(tabletBluetoothIntent);
                return;
            case 15:
                ToolMainActivity toolMainActivity = (ToolMainActivity) this.target;
                toolMainActivity.getClass();
                Intent bluetoothIntent = new Intent();
                bluetoothIntent.setAction("android.settings.BLUETOOTH_SETTINGS");
                toolMainActivity.startActivity(bluetoothIntent);
                return;
            case 16:
                BoschNavigationActivity boschNavigationActivity = (BoschNavigationActivity) this.target;
                boschNavigationActivity.getClass();
                Intent navigationDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                navigationDetailsIntent.setData(Uri.parse("package:" + boschNavigationActivity.getPackageName()));
                boschNavigationActivity.startActivity(navigationDetailsIntent);
                return;
            case 18:
                // Cases 18, 26 and 28 forward the dialog and button to a static handler on the
                // target's own class, which decides the reaction.
                FloodlightGroupTimeControlViewBaseFragment.forwardStartTimerAfterWarning((FloodlightGroupTimeControlViewBaseFragment) this.target, dialogInterface, which);
                return;
            case 25:
                ((ReportExportBridge) this.target).activity.finish();
                return;
            case 26:
                TabletRapportMainActivity.onTabDialogConfirmed((TabletRapportMainActivity) this.target, dialogInterface, which);
                return;
            case 27:
                ((ExportOptionAction) this.target).invoke();
                return;
            case 28:
                BaseExportDialog.dismissAndCancel((BaseExportDialog) this.target, dialogInterface);
                return;
            default:
                // Any caseId not matched above lands here, so target must then be an
                // AddressScreen, which opens the system location source settings.
                AddressScreen addressScreen = (AddressScreen) this.target;
                addressScreen.getClass();
                addressScreen.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
        }
    }
}
