/*
 * Routes taps from the measuring camera's item popup and buttons to actions on the shared
 * MeasuringCamera, with kind fixed per listener. Branch 0 and the default read
 * camera.selectedIndex, so that index must be set before they run. Branches 0, 1 and the default
 * dismiss camera.popupWindow themselves.
 */
package app.measuring.callbacks;

import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;

import app.sheet.items.SheetItem;
import dialogs.BottomSheetDialog;

import java.util.ArrayList;

public final class MeasuringCameraClickListener implements View.OnClickListener {

    public final int kind;
    public final MeasuringCamera camera;

    public MeasuringCameraClickListener(MeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public void onClick(View view) {
        // kind picks the button. 0 deletes, 1 sets renameMode and opens the folder picker, 2 shows
        // the action sheet, 3 starts storage migration and 4 phase-out export. Others rename the
        // selected item.
        switch (kind) {
            case 0:
                camera.showDeleteDialog(camera.selectedIndex);
                camera.popupWindow.dismiss();
                break;
            case 1:
                camera.popupWindow.dismiss();
                // renameMode is set before invalidateOptionsMenu, so the rebuilt menu can reflect
                // it.
                camera.renameMode = true;
                camera.invalidateOptionsMenu();
                camera.showFolderPicker();
                break;
            case 2:
                CameraActionHandler handler = new CameraActionHandler(camera, 1);
                // resources and sheetItems list the same three strings in the same order. Only the
                // export entry can be disabled, following camera.bottomSheetReady.
                int[] resources = new int[]{R.string.add_foto_btn, R.string.new_folder, R.string.export_button};
                ArrayList<SheetItem> sheetItems = new ArrayList<>();
                sheetItems.add(new SheetItem(R.string.add_foto_btn, 0, true));
                sheetItems.add(new SheetItem(R.string.new_folder, 0, true));
                sheetItems.add(new SheetItem(R.string.export_button, 0, camera.bottomSheetReady));

                BottomSheetDialog dialog = BottomSheetDialog.newInstance(resources, handler);
                // The dialog is kept in cameraController so the camera can reach the open sheet
                // later. Picks from the sheet go to a CameraActionHandler of kind 1.
                camera.cameraController = dialog;
                dialog.items = sheetItems;
                dialog.show(camera.getSupportFragmentManager(), "bottom_sheet_fragment");
                break;
            case 3:
                Intent intent = new Intent(camera, StorageMigrationActivity.class);
                intent.putExtra("key_module", 1);
                // The migration result returns to the camera under request code 7, while the
                // export screen below is started without waiting for a result.
                camera.startActivityForResult(intent, 7);
                break;
            case 4:
                Intent exportIntent = new Intent(camera, PhaseOutExportActivity.class);
                camera.startActivity(exportIntent);
                break;
            default:
                // A photo's or a folder's name is put in the name field to be edited.
                if (camera.folderAdapter.isImage(camera.selectedIndex)) {
                    camera.onRenameRequested(camera.selectedIndex);
                } else {
                    camera.enterMoveMode(camera.selectedIndex);
                }

                camera.popupWindow.dismiss();
                break;
        }
    }
}
