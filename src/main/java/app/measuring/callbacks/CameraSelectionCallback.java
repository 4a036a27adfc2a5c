/*
 * Answers bottom-sheet choices on the camera activity by index, with a kind fixed at construction
 * selecting which menu it serves. Indexes without an action are ignored.
 */
package app.measuring.callbacks;

import android.content.Intent;

import de.veldalin.bosch.toolbox2.measuringcamera.NewFolder;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import dialogs.ChoiceListener;
import dialogs.CloseListener;

public final class CameraSelectionCallback implements ChoiceListener, CloseListener {

    public final int kind;
    public final TabletMeasuringCamera camera;

    public CameraSelectionCallback(TabletMeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public final void onOptionSelected(int index) {
        TabletMeasuringCamera camera = this.camera;
        switch (this.kind) {
            case 0:
                // Kind 0: index 0 starts the camera and index 1 picks an image; any other index
                // does nothing.
                if (index != 0) {
                    if (index == 1) {
                        camera.pickImage();
                        return;
                    }
                    return;
                }
                camera.startCamera();
                return;
            default:
                // Other kinds follow the sheet built in CameraClickListener: 0 add photo, 1 new
                // folder, 2 export.
                if (index == 0) {
                    camera.showAddPhotoDialog();
                    return;
                }
                if (index == 1) {
                    // NewFolder's result returns to the camera's onActivityResult with request
                    // code 2.
                    camera.startActivityForResult(new Intent(camera, NewFolder.class), 2);
                    return;
                } else {
                    if (index != 2) {
                        return;
                    }
                    camera.showExportDialog();
                    return;
                }
        }
    }

    /**
     * Closing the sheet without a choice has no effect.
     */
    @Override
    public void onClose() {
    }
}
