/*
 * Runnable posted against the camera activity, with a kind fixed at construction: kind 0 opens the
 * export dialog, and every other kind hides the progress indicator.
 */
package app.measuring.callbacks;

import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

public final class CameraRunnable implements Runnable {

    public final int kind;
    public final TabletMeasuringCamera camera;

    public CameraRunnable(TabletMeasuringCamera camera, int kind) {
        this.kind = kind;
        this.camera = camera;
    }

    @Override
    public final void run() {
        TabletMeasuringCamera camera = this.camera;
        switch (this.kind) {
            case 0:
                camera.showExportDialog();
                return;
            default:
                camera.setProgressVisible(false);
                return;
        }
    }
}
