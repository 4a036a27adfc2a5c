package app.listeners;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolInfoFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.AddressScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreen;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.PinAudioOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;

/**
 * One listener class serves many dialogs, and the id picks the action. Ids outside 0–28 fall into
 * the default branch. The which argument matters only to the handlers in cases 10–17.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int id;

    public DialogActionListener(int id) {
        this.id = id;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Reading a static field only makes sure its class is initialized.
        switch (id) {
            // Cases that only read a field and return do not dismiss the dialog themselves.
            case 0: {
                int marker = Home.classInitMarker;
                return;
            }
            case 1: {
                int marker = StorageMigrationActivity.classInitMarker;
                return;
            }
            case 2: {
                int marker = StorageMigrationTabletActivity.classInitMarker;
                return;
            }
            case 3: {
                // This marker is a boolean, unlike the int markers elsewhere, so the local's type
                // has to match it.
                boolean marker = HomeTablet.classInitMarker;
                return;
            }
            case 4: {
                int marker = FolderBrowser.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 5: {
                int marker = MeasuringCamera.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                int marker = PinAudioOverview.classInitMarker;
                return;
            }
            case 7: {
                int marker = TabletMeasuringCamera.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 8: {
                // The value read here is discarded. It is a navigation constant, not a marker.
                int marker = BoschNavigationActivity.NAVDRAWER_ITEM_INVALID;
                return;
            }
            case 9: {
                int marker = SettingsSherlockFragmentActivity.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 10:
                // Cases 10–17 pass the dialog and the pressed button unchanged to static handlers
                // on the fragments.
                ViewBaseFragment.dismissPopupDialog(dialogInterface, which);
                return;
            case 11:
                FloodlightGroupTimeControlViewBaseFragment.dontShowLockedWarningClick(dialogInterface, which);
                return;
            case 12:
                FloodlightGroupTimeControlViewBaseFragment.ignoreLightsChangeClick(dialogInterface, which);
                return;
            case 13:
                FloodlightGroupTimeControlViewBaseFragment.ignoreLockedWarningClick(dialogInterface, which);
                return;
            case 14:
                ToolDevicesFragment.noOpRegisterDialogClick(dialogInterface, which);
                return;
            case 15:
                ToolDevicesFragment.noOpRepairDialogClick(dialogInterface, which);
                return;
            case 16:
                ToolInfoFragment.onFirstDialogClick(dialogInterface, which);
                return;
            case 17:
                ToolInfoFragment.onSecondDialogClick(dialogInterface, which);
                return;
            // Cases 18 and 19 only dismiss. They read no class field.
            case 18:
                dialogInterface.dismiss();
                return;
            case 19:
                dialogInterface.dismiss();
                return;
            case 20: {
                int marker = AddressScreen.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 21: {
                int marker = ConstructionDocuments.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            // Cases 22–24 all read EditProject, but only 23 and 24 dismiss. Case 22 leaves the
            // dialog open.
            case 22: {
                int marker = EditProject.classInitMarker;
                return;
            }
            case 23: {
                int marker = EditProject.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 24: {
                int marker = EditProject.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            // Cases 25–27 follow the same pattern for EditReport: only 26 and 27 dismiss.
            case 25: {
                int marker = EditReport.classInitMarker;
                return;
            }
            case 26: {
                int marker = EditReport.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 27: {
                int marker = EditReport.classInitMarker;
                dialogInterface.dismiss();
                return;
            }
            case 28: {
                int marker = ImageViewer.classInitMarker;
                return;
            }
            // Handles id 29 and any id not listed above.
            default: {
                int marker = ParticipantsScreen.classInitMarker;
                return;
            }
        }
    }
}
