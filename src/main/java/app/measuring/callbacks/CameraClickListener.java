/*
 * Click handler for the measuring-camera activity; an int kind fixed at construction picks one
 * action. Kind 0 opens the phase-out export screen. Kind 1 shows an add/new-folder/export bottom
 * sheet answered by CameraSelectionCallback kind 1. Kinds 2 to 4 act on the popup's selected item
 * or mode and close the popup. Any other kind starts storage migration for a result.
 */
package app.measuring.callbacks;

import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.phaseoutexport.TabletPhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;

import dialogs.BottomSheetDialog;
import app.sheet.items.SheetItem;

import java.util.ArrayList;

public final class CameraClickListener implements View.OnClickListener {

    public final int kind;
    public final TabletMeasuringCamera camera;

    public CameraClickListener(TabletMeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        TabletMeasuringCamera camera = this.camera;
        switch (this.kind) {
            case 0:
                camera.getClass();
                camera.startActivity(new Intent(camera, TabletPhaseOutExportActivity.class));
                return;
            case 1:
                CameraSelectionCallback callback = new CameraSelectionCallback(camera, 1);
                ArrayList items = new ArrayList();
                items.add(new SheetItem(R.string.add_foto_btn, 0, true));
                items.add(new SheetItem(R.string.new_folder, 0, true));
                // Export is enabled only while camera.exportPending is true; the other two entries
                // are always enabled.
                items.add(new SheetItem(R.string.export_button, 0, camera.exportPending));
                // The id array has the same order as items, so the sheet's indexes 0, 1 and 2
                // reach CameraSelectionCallback as add photo, new folder and export.
                BottomSheetDialog sheet = BottomSheetDialog.newInstance(new int[]{R.string.add_foto_btn, R.string.new_folder, R.string.export_button}, callback);
                camera.exporter = sheet;
                sheet.items = items;
                sheet.show(camera.getSupportFragmentManager(), "bottom_sheet_fragment");
                return;
            case 2:
                if (!camera.adapter.isImage(camera.selectedPosition)) {
                    camera.onRenameRequested(camera.selectedPosition);
                } else {
                    camera.beginRenameAt(camera.selectedPosition);
                }
                camera.popupWindow.dismiss();
                return;
            case 3:
                camera.showItemDialog(camera.selectedPosition);
                camera.popupWindow.dismiss();
                return;
            case 4:
                camera.popupWindow.dismiss();
                // renameMode is set before invalidateOptionsMenu so the rebuilt menu already sees
                // it.
                camera.renameMode = true;
                camera.invalidateOptionsMenu();
                camera.showFolderPicker();
                return;
            default:
                Intent intent = new Intent(camera, StorageMigrationTabletActivity.class);
                intent.putExtra("key_module", 1);
                // The migration screen receives key_module 1, and its result returns to the
                // camera's onActivityResult under request code 7.
                camera.startActivityForResult(intent, 7);
                return;
        }
    }
}
